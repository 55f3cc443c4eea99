/*
 * Lists the tables of one SQLite database, showing each table's column and row counts. The
 * database path, package and uid come from the fragment arguments in onCreate. A
 * SqliteTablesLoader runs when the view is created and again on each filter refresh. Each row is
 * tagged with its path, table name and counts, and tapping it opens the table editor with those
 * values plus the package and uid. The optimize menu item runs DatabaseCleaner maintenance in the
 * background and reports whether it succeeded.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import lib3c.app.sqlite.activities.sqlite_table_editor;

public class SqliteTablesFragment extends SearchFilterFragment implements AdapterView.OnItemClickListener
{
    /**
     * These stay null when the fragment has no arguments.
     */
    public String dbPath;
    public String packageName;
    public String appUid;

    /**
     * The three lists run in parallel: index i of each describes the same table.
     */
    public static class SqliteTableListAdapter extends ChildListAdapter
    {
        public Context context;
        public String dbPath;
        public ArrayList<String> tableNames;
        public ArrayList<Long> rowCounts;
        public ArrayList<Integer> columnCounts;

        public SqliteTableListAdapter(Context context, String path, ArrayList<String> tableNames, ArrayList<Integer> columnCounts, ArrayList<Long> rowCounts) {
            this.context = context;
            this.dbPath = path;
            this.tableNames = tableNames;
            this.columnCounts = columnCounts;
            this.rowCounts = rowCounts;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View createChildView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.edit_item_table, parent, false);
            }
            String table = tableNames.get(position);

            TextView tvName = convertView.findViewById(ViewIds2.name);
            tvName.setText(table);

            TextView tvCounts = convertView.findViewById(ViewIds2.counts);
            // The two counts are formatted separately and joined with ", ".
            tvCounts.setText(context.getString(StringIds.text_column_count, columnCounts.get(position)) + ", " +
                    context.getString(StringIds.text_row_count, rowCounts.get(position)));

            // Set up the tag
            convertView.setTag(new Object[] {dbPath, table, columnCounts.get(position), rowCounts.get(position) });

            return convertView;
        }

        @Override
        public int getCount() {
            return tableNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position out of range instead of throwing.
            if (position >= 0 && position < tableNames.size())
                return tableNames.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void refreshFilterText()
    {
        super.refreshFilterText();

        // Each filter change starts a fresh load instead of filtering the rows on screen.
        new SqliteTablesLoader(this).executeOnAltPool(new Void[0]);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handle arguments
        Bundle args = getArguments();
        if (args != null) {
            dbPath = args.getString("sqlite.path");
            packageName = args.getString("app.package");
            // The uid is read under the key DatabaseCleaner.TAG, and onItemClick passes it on
            // under the same key.
            appUid = args.getString(DatabaseCleaner.TAG);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflate the menu
        inflater.inflate(MenuResIds.menu_sqlite_manage, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createContainerView(inflater, container, R.layout.db_table_list);

        // Initialize the loader
        new SqliteTablesLoader(this).executeOnAltPool(new Void[0]);

        return this.container;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();

        // Ignores clicks on rows without the array tag, or whose first two items are not strings.
        if (!(tag instanceof Object[]))
            return;
        Object[] array = (Object[]) tag;
        if (!(array[0] instanceof String) || !(array[1] instanceof String))
            return;

        String dbPath = (String) array[0];
        String tableName = (String) array[1];
        // These casts match the Integer and Long boxes the adapter put in the tag.
        Integer columnCount = (Integer) array[2];
        Long rowCount = (Long) array[3];

        Intent intent = new Intent(getAppContext(), sqlite_table_editor.class);
        intent.putExtra("sqlite.path", dbPath);
        intent.putExtra("sqlite.table", tableName);
        intent.putExtra("sqlite.columns", columnCount);
        intent.putExtra("sqlite.rows", rowCount);

        intent.putExtra("app.package", packageName);
        intent.putExtra(DatabaseCleaner.TAG, appUid);

        // A failure to start the editor is logged, and the fragment stays as it was.
        try {
            startActivity(intent);
        }
        catch (Exception e) {
            Log.e("3c.app.sqlite", "Failed to start table editor", e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ViewIds2.menu_optimize) {
            new BackgroundTask(10) {
                // Written in doInBackground and read in onPostExecute, which runs after the work
                // is done.
                public boolean success;

                @Override
                public Object doInBackground(Object[] params) {
                    DatabaseCleaner cleaner = new DatabaseCleaner();
                    // The fragment's dbPath field is read on the background thread.
                    success = cleaner.runMaintenance(SqliteTablesFragment.this.dbPath);
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    if (!success) {
                        AndroidCompat.showFragmentMessage(SqliteTablesFragment.this, StringIds.text_op_failed, false);
                    }
                    else {
                        AndroidCompat.showFragmentMessage(SqliteTablesFragment.this, StringIds.text_boosted_db, false);
                    }
                }
            }.executeOnAltPool(new Void[0]);
        }

        // The base class still handles every item, including optimize.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getHelpUrl() {
        return "https://help.example/android/?q=node/2760";
    }
}
