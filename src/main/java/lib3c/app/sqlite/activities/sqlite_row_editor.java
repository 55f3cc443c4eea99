/*
 * Shows one row of a SQLite table as a list of column name and value cells. When editing is
 * allowed, a dialog changes a cell and writes an UPDATE keyed on the row's rowid. Columns, types,
 * key columns and values arrive as parallel intent extras, and position 0 is the rowid. An empty
 * rowid marks a row not yet in the database: onPause inserts it and stores the new rowid, so later
 * edits become UPDATEs. The list is rebuilt from the values array in onResume and after each edit.
 */
package lib3c.app.sqlite.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.ChildListAdapter;
import app.core.PackageUtils;
import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.StringIds;
import app.core.ThemeUtils;
import app.core.BaseActivity;
import app.core.DatabaseCleaner;
import app.core.ThemedDialogBuilder;
import app.core.AndroidCompat;
import app.core.PackageIconCache;

import java.util.ArrayList;

import lib3c.lib3c;
import lib3c.ui.widgets.lib3c_edit_text;

public class sqlite_row_editor extends BaseActivity implements AdapterView.OnItemClickListener {
    public String dbPath;
    public String tableName;
    /**
     * Parallel to types and values by position; entry 0 is expected to be "rowid".
     */
    public ArrayList<String> columns;
    public ArrayList<String> types;
    /**
     * Column names drawn in bold in the list; may be null when the extra is absent.
     */
    public ArrayList<String> indexes;
    /**
     * Row values as strings; values[0] is the rowid, or empty for a row still to be inserted.
     * Edits change this array in place.
     */
    public String[] values;
    /**
     * Defaults to true when the intent has no "sqlite.edit" extra.
     */
    public boolean editable;

    /**
     * Cell list adapter
     */
    public static class RowAdapter extends ChildListAdapter {
        public ArrayList<String> columns;
        public ArrayList<String> indexes;
        public ArrayList<String> types;
        public String[] values;
        public Context context;

        public RowAdapter(Context context, ArrayList<String> columns, ArrayList<String> indexes, ArrayList<String> types, String[] values) {
            this.context = context;
            this.values = values;
            this.columns = columns;
            // A null index list is replaced by an empty one so createChildView can call contains()
            // without a null check.
            this.indexes = indexes == null ? new ArrayList<>() : indexes;
            this.types = types;
        }

        /*
         * Get a view for each child
         */
        @SuppressLint("SetTextI18n")
        @Override
        public View createChildView(int position, View view, ViewGroup parent) {
            // With no types list, cells show the bare column name instead of "name (type)".
            String type = types == null ? null : types.get(position);
            String column = columns.get(position);
            boolean key = indexes.contains(column);
            String value = values[position];

            // Reuses a recycled cell view when the list supplies one and inflates only when it is
            // null.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.edit_item_cell, parent, false);
            }

            TextView contentView = view.findViewById(ViewIds2.content);
            TextView nameView = view.findViewById(ViewIds2.name);

            if (type != null)
                nameView.setText(column + " (" + type + ")");
            else
                nameView.setText(column);
            if (key)
                nameView.setTypeface(Typeface.DEFAULT_BOLD);
            else
                nameView.setTypeface(Typeface.DEFAULT);
            contentView.setText(value);

            // The tag carries column, type, key flag and value in that order; onItemClick reads
            // them by these positions.
            view.setTag(new Object[]{
                    column,
                    type,
                    key,
                    value
            });

            return view;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Count comes from columns, so values needs at least as many entries or the cell
            // lookup indexes past its end.
            return columns.size();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return values[position];
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    public String getHelpUrl() {
        return "https://docs.example/android/?q=node/2764";
    }

    /**
     * Reload DB list
     */
    public final void reloadList() {
        ListView tableView = findViewById(ViewIds2.lv_tables);
        Bundle state = ThemeUtils.saveListPosition(tableView);
        // Each reload builds a new adapter over the same shared lists, with the scroll position
        // saved before and restored after.
        tableView.setAdapter(new RowAdapter(getApplicationContext(), columns, indexes, types, values));
        if (editable)
            tableView.setOnItemClickListener(this);
        ThemeUtils.restoreListPosition(tableView, state);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long rows = 0L;
        Intent intent = getIntent();
        if (intent != null) {
            Context context = getApplicationContext();
            editable = intent.getBooleanExtra("sqlite.edit", true);
            dbPath = intent.getStringExtra("sqlite.path");
            tableName = intent.getStringExtra("sqlite.table");
            indexes = intent.getStringArrayListExtra("sqlite.indexes");
            columns = intent.getStringArrayListExtra("sqlite.columns");
            types = intent.getStringArrayListExtra("sqlite.types");
            values = intent.getStringArrayExtra("sqlite.data");
            rows = intent.getLongExtra("sqlite.rows", 0L);

            String packageName = intent.getStringExtra("app.package");
            String appName = intent.getStringExtra(DatabaseCleaner.TAG);

            // layout for header
            setContentView(R.layout.row_editor);

            // get DB info
            TextView dbName = findViewById(ViewIds2.db_name);
            dbName.setText(AndroidCompat.fileOf(dbPath).getName().replace(".db", "") + " - " + tableName);

            // set app name
            TextView appView = findViewById(ViewIds2.app_name);
            appView.setText(appName);

            // get column and row counts
            TextView dbTables = findViewById(ViewIds2.db_tables);
            // The rowid column is not counted: columns [rowid, a, b] give 2.
            int numColumns = columns.size();
            if (numColumns > 0 && columns.get(0).equals("rowid"))
                numColumns--;
            dbTables.setText(context.getString(StringIds.text_column_count, numColumns) + ", " + context.getString(StringIds.text_row_count, rows));

            // get App info
            ApplicationInfo appInfo = PackageUtils.getApplicationInfo2(context, packageName);
            if (appInfo != null) {
                PackageIconCache iconCache = new PackageIconCache(context);
                // get app icon
                BitmapDrawable appIcon = iconCache.getIcon(appInfo);
                // set app icon
                ImageView imageView = findViewById(ViewIds2.img);

                imageView.setImageDrawable(appIcon);
                // The icon cache is closed only after the icon has been read from it.
                iconCache.close2();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editable)
            return;

        Object[] tag = (Object[]) view.getTag();
        String column = (String) tag[0];
        String type = (String) tag[1];
        boolean key = (Boolean) tag[2];
        String value = (String) tag[3];
        // The first column (rowid) cannot be changed and blobs cannot be edited
        int index = columns.indexOf(column);
        if (index == 0) // rowid
            return;
        // types.get() feeds this call, so a row with no types list reaches it with a null type.
        if (type.equalsIgnoreCase("blob"))
            return;

        // User wants to change something, first, create the popup
        Context context = getApplicationContext();
        lib3c_edit_text editText = new lib3c_edit_text(context);

        // Now, depending upon the type, make the input sensible
        int effectiveType = -1;
        // default is grouped with the text types, so any unlisted type gets a text
        // keyboard. Date types keep the default input type.
        switch (type.toLowerCase()) {
            case "int":
            case "integer":
            case "tinyint":
            case "smallint":
            case "mediumint":
            case "bigint":
            case "unsigned big int":
            case "int2":
            case "int8":
                effectiveType = 1;
                break;
            case "text":
            case "character":
            case "varchar":
            case "varying character":
            case "nchar":
            case "native character":
            case "nvarchar":
            default:
                effectiveType = 0;
                break;
            case "real":
            case "double":
            case "double precision":
            case "float":
            case "numeric":
            case "decimal":
                effectiveType = 2;
                break;
            case "boolean":
                effectiveType = 3;
                break;
            case "date":
            case "datetime":
                effectiveType = 4;
                break;
        }
        // Boolean gets plain digits, with no sign or decimal point. Date types keep the edit
        // field's default input type.
        switch (effectiveType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 4:
                break;
        }

        // Set value text and show dialog
        editText.setText(value);

        ThemedDialogBuilder dialog = AndroidCompat.createThemedContext(this);
        dialog.withMessageText(column + " (" + type + ")");
        dialog.withCancelable(true);
        dialog.withView(editText);
        dialog.withPositiveButton(android.R.string.ok, (dialog1, which) -> {
            // Update value
            String text = editText.getText().toString();
            // An empty rowid means the row is not in the database yet, so only the in-memory value
            // changes, and onPause inserts it later.
            if (values[0].length() != 0) {
                try {
                    long rowId = Long.parseLong(values[0].trim());
                    StringBuilder update = new StringBuilder();
                    update.append("UPDATE ").append(quoteIdentifier(tableName));
                    update.append(" SET ").append(quoteIdentifier(column));
                    // The value is always written as a string literal with single quotes doubled,
                    // so it's becomes 'it''s'.
                    update.append(" = '").append(text.replace("'", "''")).append("'");
                    update.append(" WHERE rowid = ").append(rowId);

                    // query DB
                    lib3c.sqlQuery(dbPath, update.toString());
                } catch (NumberFormatException e) {
                    // rowid is not a number, no row to update
                }
            }
            // Updating the array before reloadList is what makes the new value appear in the
            // rebuilt list.
            values[index] = text;

            // update list item
            reloadList();
        });
        dialog.withNegativeButton(android.R.string.cancel, null);
        dialog.createDialog(true);
        ThemeUtils.focusAndShowKeyboard(context, editText);
    }

    @Override
    public void onPause() {
        super.onPause();

        // An empty values[0] marks a new row; each pause while it stays empty runs the insert.
        if (values[0].length() == 0) {
            // This is the new row, add it to db
            StringBuilder cols = new StringBuilder();
            StringBuilder vals = new StringBuilder();
            // Taking the smaller length keeps the loop inside both arrays. Starting at 1 leaves
            // out the rowid so SQLite assigns it. For example, columns [rowid, a, b] and values
            // ["", "1", "x"] give INSERT INTO "t" ("a","b") VALUES ('1','x');
            int num = Math.min(columns.size(), values.length);
            for (int i = 1; i < num; i++) {
                if (cols.length() != 0)
                    cols.append(",");
                cols.append(quoteIdentifier(columns.get(i)));
                if (vals.length() != 0)
                    vals.append(",");
                vals.append("'").append(values[i] == null ? null : values[i].replace("'", "''")).append("'");
            }

            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO ").append(quoteIdentifier(tableName));
            insert.append(" (").append(cols.toString()).append(")");
            insert.append(" VALUES (").append(vals.toString()).append(");");

            // query DB
            lib3c.sqlQuery(dbPath, insert.toString());

            // Get the rowid of the inserted row
            long lastId = lib3c.sqlQueryLong(dbPath, "SELECT last_insert_rowid()");
            // -1 is taken as no rowid. On success the stored rowid makes later edits UPDATE this
            // row and stops later pauses from inserting it again.
            if (lastId != -1)
                values[0] = String.valueOf(lastId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is first built here rather than in onCreate, and it is rebuilt on every return
        // to the screen.
        reloadList();
    }

    /**
     * Wraps a table or column name in double quotes and doubles any inner quote: my"tab becomes
     * "my""tab". A null name becomes "null".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }
}
