/*
 * Lists a database's tables off the main thread through the root sqlite3 queries of lib3c. It
 * gathers each table's name, column count and row count into three parallel lists, then gives them
 * to the fragment's list view if the fragment is still shown.
 */
package app.core;

import java.util.ArrayList;

import lib3c.lib3c;
import lib3c.ui.widgets.lib3c_list_view;

/**
 * Loads the tables of the fragment's database with their column and row counts, then shows them.
 */
public class SqliteTablesLoader extends BackgroundTask<Void, Void, Void> {
    public final SqliteTablesFragment fragment;
    public final String dbPath;
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<Integer> columns = new ArrayList<>();
    public final ArrayList<Long> rows = new ArrayList<>();

    public SqliteTablesLoader(SqliteTablesFragment fragment) {
        super(10);
        this.fragment = fragment;
        this.dbPath = fragment.dbPath;
    }

    @Override
    public Void doInBackground(Void... params) {
        ArrayList<String> tables = lib3c.sqlQuery(dbPath, "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;");
        if (tables == null) return null;
        for (String table : tables) {
            // Names are wrapped in double quotes, and inner quotes are doubled, so my"t becomes
            // "my""t" and is read as one identifier.
            String quoted = "\"" + table.replace("\"", "\"\"") + "\"";
            ArrayList<String> info = lib3c.sqlQuery(dbPath, "pragma table_info(" + quoted + ");");
            names.add(table);
            columns.add(info != null ? info.size() : 0);
            // sqlQueryLong gives -1 when the count cannot be read, so such a table shows -1 rows.
            rows.add(lib3c.sqlQueryLong(dbPath, "SELECT count(*) FROM " + quoted + ";"));
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (fragment.container == null || !fragment.isAdded()) return;
        lib3c_list_view lv = fragment.container.findViewById(ViewIds2.lv_tables);
        if (lv == null) return;
        lv.setAdapter(new SqliteTablesFragment.SqliteTableListAdapter(fragment.getAppContext(), dbPath, names, columns, rows));
        lv.setOnItemClickListener(fragment);
    }
}
