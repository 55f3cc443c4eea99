package lib3c.app.sqlite.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AskDialog;
import app.core.AndroidCompat;
import app.core.BackgroundTask;
import app.core.BaseActivity;
import app.core.DatabaseCleaner;
import app.core.DialogType;
import ccc71.sm.R;
import app.core.MenuResIds;
import app.core.PackageIconCache;
import app.core.PackageUtils;
import app.core.StringIds;
import app.core.ViewIds2;

import java.util.ArrayList;

import lib3c.app.sqlite.widgets.sql_results_page;
import lib3c.lib3c;

/**
 * Activity that shows the rows of a single SQLite table and lets the user
 * create, edit or delete rows.
 */
public class sqlite_table_editor extends BaseActivity implements
                                                      AdapterView.OnItemClickListener,
                                                      sql_results_page.SelectionListener {

    /**
     * Path of the database file, from the sqlite.path extra; every query in this class runs
     * against it.
     */
    public String dbPath;

    /**
     * Primary-key column names, always starting with rowid after a load; handed to the results
     * page and to the row editor as sqlite.indexes.
     */
    public ArrayList<String> indexes = new ArrayList<>();

    public ArrayList<String> columns = new ArrayList<>();

    public ArrayList<String> types = new ArrayList<>();

    /**
     * Schema default value for each entry of columns, with rowid's default empty; the new-row
     * action sends these as the starting data.
     */
    public ArrayList<String> values = new ArrayList<>();

    /**
     * Filled from the schema's notnull field, true for rowid, and sent to the row editor as
     * sqlite.notnull.
     */
    public ArrayList<Boolean> editable = new ArrayList<>();
    /**
     * Loaded rows, each aligned with columns, so index 0 of every array holds the rowid that
     * menu_edit matches on.
     */
    public ArrayList<String[]> rows = new ArrayList<>();

    public String tableName;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint({"SetTextI18n", "SdCardPath"})
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Intent intent = getIntent();
        // Without an intent there is nothing to open, so the activity closes before any layout is
        // set.
        if (intent == null) {
            // Massive fail
            finish();
            return;
        }

        Context context = getApplicationContext();

        dbPath = intent.getStringExtra("sqlite.path");
        tableName = intent.getStringExtra("sqlite.table");
        // count and rows are only shown in the header and are never checked against the loaded
        // data.
        int count = intent.getIntExtra("sqlite.columns", 0);
        long rows = intent.getLongExtra("sqlite.rows", 0);

        String app_reported_package = intent.getStringExtra("app.package");
        String app_reported_name = intent.getStringExtra(DatabaseCleaner.TAG);
        if (app_reported_package == null) {
            // try to resolve package from file path
            if (dbPath.startsWith("/data/data/")) {
                // "/data/data/" is 11 characters, so "/data/data/pkg.name/databases/x.db" becomes
                // "pkg.name/databases/x.db", then "pkg.name" at the first slash; any other path
                // leaves the package null.
                int idx = 0;
                app_reported_package = dbPath.substring(11);
                idx = app_reported_package.indexOf("/");
                if (idx != -1) {
                    app_reported_package = app_reported_package.substring(0, idx);
                }
            }
        }

        setContentView(R.layout.table_editor);

        TextView tv = findViewById(ViewIds2.db_name);
        // File name without ".db", then the table, e.g. "notes.db" and "items" give "notes -
        // items"; replace removes every ".db" in the name.
        tv.setText(AndroidCompat.fileOf(dbPath).getName().replace(".db", "") + " - " + tableName);

        tv = findViewById(ViewIds2.db_tables);
        tv.setText(context.getString(StringIds.text_column_count, count) + ", " + context.getString(StringIds.text_row_count, rows));

        // When the package resolves, its icon is shown and its label fills in a missing app name;
        // otherwise the image view is left untouched.
        ApplicationInfo app = PackageUtils.getApplicationInfo2(context, app_reported_package);
        if (app != null) {
            // Get package icon and load it
            PackageIconCache icons = new PackageIconCache(context);
            if (app_reported_name == null) app_reported_name = icons.getLabel(app);
            BitmapDrawable icon = icons.getIcon(app);
            ImageView imageView = findViewById(ViewIds2.img);
            imageView.setImageDrawable(icon);
            icons.close();
        }

        tv = findViewById(ViewIds2.app_name);
        // Stays null when there is neither an extra nor a resolvable package label.
        tv.setText(app_reported_name);
    }

    /**
     * New lists are filled in the background, then stored in the fields and handed to the results
     * page in onPostExecute. This runs on every resume and after a delete, so changes
     * made in the row editor show up.
     */
    public final void loadTable() {
        // start from empty lists; they replace the fields once loaded
        final ArrayList<String> columns = new ArrayList<>();
        final ArrayList<String> types = new ArrayList<>();
        final ArrayList<String[]> tableRows = new ArrayList<>();
        final ArrayList<String> indexes = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        final ArrayList<Boolean> editable = new ArrayList<>();

        // doInBackground fills only the local lists, so the fields the UI reads are not changed
        // while the load runs; onPostExecute installs all six lists together and updates the
        // views.
        new BackgroundTask(10) {
            @Override
            public Object doInBackground(Object[] params) {
                // add rowid
                StringBuilder cols = new StringBuilder("rowid");
                // rowid always sits at position 0 of every list and of each selected row, and is
                // marked editable with an empty default.
                columns.add("rowid");
                types.add("bigint");
                indexes.add("rowid");
                values.add("");
                editable.add(true);

                // try to add all columns from table info
                ArrayList<String> schema = lib3c.sqlQuery(dbPath, "pragma table_info(" + quoteIdentifier(tableName) + ");");
                if (schema != null && schema.size() > 0) {
                    for (String columnInfo : schema) {
                        String split[] = columnInfo.split("\u001f");
                        if (split.length == 6) {
                            // Column name and type
                            String name = split[1];
                            String type = split[2];
                            columns.add(name);
                            types.add(type);
                            values.add(split[4]);
                            editable.add(split[3].equals("1"));
                            // pk is the column's 1-based position in the primary key, so with a
                            // composite key only the first key column is added.
                            if (split[5].equals("1")) indexes.add(name);

                            // cols already starts with rowid, so a comma precedes every added
                            // column.
                            if (cols.length() != 0) cols.append(",");
                            // For blob and clob columns, compared case-insensitively, the declared
                            // type is selected as a string literal instead of the column, so such
                            // a cell shows e.g. 'BLOB'; embedded quotes are doubled.
                            if (type.toLowerCase().equals("blob") || type.toLowerCase().equals("clob")) cols.append("'").append(type.replace("'", "''")).append("'");
                            else cols.append(quoteIdentifier(name));
                        }
                    }
                }

                // Example: table items with columns id and note gives SELECT rowid,"id","note"
                // FROM "items";
                String sql = "SELECT " + cols + " FROM " + quoteIdentifier(tableName) + ";";
                ArrayList<String> rows = lib3c.sqlQuery(dbPath, sql);
                // A null result ends the load without rows, but onPostExecute still installs the
                // columns.
                if (rows == null) return null;
                for (String row : rows) {
                    String split[];

                    // Hack for weird columns odd output for datatypes
                    boolean fix = false;
                    if (row.endsWith("\u001f")) {
                        fix = true;
                        row += "X";
                    }

                    split = row.split("\u001f");

                    // Hack for weird columns odd output for datatypes
                    if (fix) {
                        split[split.length - 1] = split[split.length - 1].substring(0, split[split.length - 1].length() - 1);
                    }

                    // Only rows whose field count equals columns, rowid included, are kept; any
                    // other row is dropped.
                    if (split.length == columns.size()) tableRows.add(split);
                    else {
                        // rows with an unexpected column count are skipped
                        (row + "OK").split("\u001f");
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // The fields are replaced by reference, so the old lists keep their old contents
                // wherever they are still held.
                sqlite_table_editor.this.columns = columns;
                sqlite_table_editor.this.types = types;
                sqlite_table_editor.this.rows = tableRows;
                sqlite_table_editor.this.indexes = indexes;
                sqlite_table_editor.this.values = values;
                sqlite_table_editor.this.editable = editable;
                sql_results_page res = findViewById(ViewIds2.sql_results);
                res.setOnSelectionChanged(sqlite_table_editor.this);
                res.setOnItemClick(sqlite_table_editor.this);
                res.setColumns(columns, indexes);
                res.setData(tableRows);
                setTitle(StringIds.activity_table_editor);
                // Rebuilds the menu so its items match the results page's selection after a
                // reload.
                invalidateOptionsMenu();
            }
        }.executeOnAltPool(new Void[0]);
    }

    /**
     * Wraps the name in double quotes and doubles inner ones, e.g. my"tab gives "my""tab"; a null
     * name becomes "null" through String.valueOf.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume is what refreshes the list when the row editor returns.
        loadTable();
    }

    @Override
    public void onBackPressed() {
        sql_results_page res = findViewById(ViewIds2.sql_results);
        // Back first clears any selection and the up arrow; it leaves the activity only when
        // nothing is selected.
        if (res.getSelectedRows().size() != 0) {
            res.clearSelection();
            setHomeUpEnabled(false);
        } else super.onBackPressed();
    }

    @Override
    public String getHelpUrl() {
        return "https://docs.example/android/?q=node/2763";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home with a selection acts like back; every other case falls through to the superclass
        // result.
        if (itemId == android.R.id.home) {
            sql_results_page res = findViewById(ViewIds2.sql_results);
            if (res.getSelectedRows().size() != 0) {
                res.clearSelection();
                setHomeUpEnabled(false);
                return true;
            }
        } else if (itemId == ViewIds2.menu_new) {
            // Reuses the launching intent, so extras such as sqlite.path and sqlite.table travel
            // along, while the class and the column data are overwritten.
            Intent intent = getIntent();
            intent.setClass(getApplicationContext(), sqlite_row_editor.class);
            intent.putExtra("sqlite.indexes", indexes);
            intent.putExtra("sqlite.columns", columns);
            intent.putExtra("sqlite.types", types);
            intent.putExtra("sqlite.data", values.toArray(new String[0]));
            intent.putExtra("sqlite.notnull", editable);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Log.e("3c.app.sqlite", "Failed to start row editor", e);
            }
        } else if (itemId == ViewIds2.menu_delete) {
            sql_results_page res = findViewById(ViewIds2.sql_results);
            final ArrayList<String> selectedRows = res.getSelectedRows();
            // On confirmation, one statement covers all selected ids, e.g. ids 3 and 7 in table
            // items give delete from "items" where rowid in (3,7); and the table is then loaded
            // again.
            new AskDialog(this, DialogType.DELETE_CALL_BACKUP, getString(StringIds.text_confirm_rows_delete, selectedRows.size()), confirmed -> {
                if (confirmed) {
                    StringBuilder rowids = new StringBuilder();
                    for (String rowid : selectedRows) {
                        if (rowids.length() != 0) rowids.append(",");
                        rowids.append(rowid);
                    }
                    rowids.insert(0, "delete from " + quoteIdentifier(tableName) + " where rowid in (");
                    rowids.append(");");
                    lib3c.sqlQuery(dbPath, rowids.toString());
                    loadTable();
                }
            }, true, false, false);
        } else if (itemId == ViewIds2.menu_edit) {
            sql_results_page res = findViewById(ViewIds2.sql_results);
            final ArrayList<String> selectedRows = res.getSelectedRows();
            // menu_edit is kept only when exactly one row is selected, so the first entry is that
            // row's id; if no loaded row matches it, nothing opens.
            String rowid = selectedRows.get(0);
            for (String[] rowData : rows) {
                if (rowData[0].equals(rowid)) {
                    Intent intent = getIntent();
                    intent.setClass(getApplicationContext(), sqlite_row_editor.class);
                    intent.putExtra("sqlite.indexes", indexes);
                    intent.putExtra("sqlite.columns", columns);
                    intent.putExtra("sqlite.types", types);
                    intent.putExtra("sqlite.data", rowData);
                    intent.putExtra("sqlite.notnull", editable);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("3c.app.sqlite", "Failed to start row editor", e);
                    }
                    break;
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuResIds.menu_sqlite_edit, menu);

        // Set item visibility
        sql_results_page res = findViewById(ViewIds2.sql_results);
        ArrayList<String> rows = res.getSelectedRows();
        // Selection count decides the menu: 0 keeps only new, 1 keeps edit and delete, 2 or more
        // keeps only delete; a null list counts as 0.
        int selected = (rows != null ? rows.size() : 0);
        if (selected == 0) {
            // disable edit & delete
            menu.removeItem(ViewIds2.menu_delete);
            menu.removeItem(ViewIds2.menu_edit);
        } else if (selected == 1) {
            // disable create
            menu.removeItem(ViewIds2.menu_new);
        } else {
            menu.removeItem(ViewIds2.menu_edit);
            menu.removeItem(ViewIds2.menu_new);
        }

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the clicked view's tag, not from rows by position, and is sent with
        // the same extras as the edit action.
        String[] rowData = (String[])view.getTag();
        Intent intent = getIntent();
        intent.setClass(getApplicationContext(), sqlite_row_editor.class);
        intent.putExtra("sqlite.indexes", indexes);
        intent.putExtra("sqlite.columns", columns);
        intent.putExtra("sqlite.types", types);
        intent.putExtra("sqlite.data", rowData);
        intent.putExtra("sqlite.notnull", editable);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e("3c.app.sqlite", "Failed to start row editor", e);
        }
    }
}
