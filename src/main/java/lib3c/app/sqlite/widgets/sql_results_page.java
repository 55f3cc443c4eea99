/*
 * A LinearLayout that shows query results as a row of column header labels above a ListView,
 * keeping every cell's width in step with its column header. setColumns builds the header labels,
 * each sized to its measured text, and setData puts a new ResultsAdapter on the list; that adapter
 * widens a header whenever a cell needs more room and refreshes the list so earlier rows follow.
 * Rows are selected by the text of their first cell, held in the adapter's selectedRows list. A
 * data-set observer added in setData reacts to every change by updating the selection title on the
 * listener. setColumns has to run before setData, because cells look up header labels by column
 * index.
 */
package lib3c.app.sqlite.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.core.ChildListAdapter;
import ccc71.sm.R;
import app.core.AppPrefs;
import app.core.StringIds;
import app.core.ThemeUtils;
import app.core.ViewIds2;

import java.util.ArrayList;

import lib3c.app.sqlite.activities.sqlite_table_editor;
import lib3c.ui.widgets.lib3c_label;
import lib3c.ui.widgets.lib3c_text_view;

public class sql_results_page extends LinearLayout {
    /**
     * Set through setOnSelectionChanged. The observer in setData casts it to sqlite_table_editor,
     * so only an instance of that activity can be stored here.
     */
    public SelectionListener selectionListener = null;
    /**
     * Copied into each adapter when setData creates it, so clearing it in hideSelectItemInfo only
     * affects adapters built by later setData calls.
     */
    public boolean selectable = true;

    /**
     * Has no methods; it only types the listener that the observer casts and drives.
     */
    public interface SelectionListener {

    }

    public sql_results_page(final Context context) {
        this(context, null);
    }

    public sql_results_page(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        // Attaches the inflated layout to this view, so every later findViewById here (ll_headers,
        // lv_tables, select_item_info) depends on this call.
        LayoutInflater.from(getContext()).inflate(R.layout.sql_results_page, this, true);
    }

    /**
     * After this, getRowCount returns -1 and getData returns an empty list until setData runs
     * again.
     */
    public void clearResults() {
        final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);
        final LinearLayout headers = (LinearLayout) findViewById(ViewIds2.ll_headers);
        tables.setAdapter(null);
        headers.removeAllViews();
    }

    /**
     * notifyDataSetChanged also fires the observer registered in setData, which resets the title
     * when a listener is set.
     */
    public void clearSelection() {
        final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);
        if (tables != null) {
            ListAdapter adapter = tables.getAdapter();
            if (adapter instanceof ResultsAdapter) {
                ResultsAdapter tableAdapter = (ResultsAdapter) adapter;
                tableAdapter.selectedRows.clear();
                tableAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removing the info view means later lookups of select_item_info return null, so the observer
     * in setData no longer clicks it.
     */
    public void hideSelectItemInfo() {
        selectable = false;

        // And info
        View info = findViewById(ViewIds2.select_item_info);
        if (info != null) {
            ViewGroup parent = (ViewGroup) info.getParent();
            parent.removeView(info);
        }
    }

    /**
     * No header is bolded.
     */
    public void setColumns(final ArrayList<String> columns) {
        setColumns(columns, new ArrayList<String>());
    }

    /**
     * Returns the adapter's own rows list, not a copy. The cast assumes any adapter on the list is
     * a ResultsAdapter.
     */
    public ArrayList<String[]> getData() {
        final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);
        if (tables != null) {
            ResultsAdapter adapter = (ResultsAdapter) tables.getAdapter();
            if (adapter != null) {
                return adapter.rows;
            }
        }
        return new ArrayList<String[]>();
    }

    public int getRowCount() {
        final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);
        if (tables != null) {
            ResultsAdapter adapter = (ResultsAdapter) tables.getAdapter();
            if (adapter != null) {
                return adapter.getCount();
            }
        }
        // -1 means no adapter is set, which is different from a loaded result with 0 rows.
        return -1;
    }

    /**
     * Returns the adapter's live selection list of first-cell texts, so edits by the caller only
     * show after a notifyDataSetChanged.
     */
    public ArrayList<String> getSelectedRows() {
        final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);
        if (tables != null) {
            ListAdapter adapter = tables.getAdapter();
            if (adapter instanceof ResultsAdapter) {
                return ((ResultsAdapter) adapter).selectedRows;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Each label gets its measured width as a fixed layout width. The adapter later compares cell
     * widths against these values and only ever makes them larger. The 10 px margins match the
     * cell margins so columns line up.
     */
    public void setColumns(final ArrayList<String> columns, final ArrayList<String> bold) {
        final LinearLayout headers = (LinearLayout) findViewById(ViewIds2.ll_headers);
        headers.removeAllViews();

        for (String column : columns) {
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.setMargins(10, 10, 10, 10);

            lib3c_label tv = new lib3c_label(getContext());
            tv.setText(column);
            tv.setMaxLines(1);
            if (bold.contains(column)) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // measure(0, 0) passes UNSPECIFIED specs, so the label reports its natural one-line
            // width.
            tv.measure(0, 0);
            tvParams.width = tv.getMeasuredWidth();
            headers.addView(tv, tvParams);
        }
    }

    public void setData(ArrayList<String[]> rows) {
        final LinearLayout headers = (LinearLayout) findViewById(ViewIds2.ll_headers);
        final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);

        // setAdapter scrolls the list back to the top, so the position is saved first and restored
        // after the new adapter is in place.
        Bundle pos = ThemeUtils.saveListPosition(tables);

        // A fresh adapter starts with an empty selection, so each setData call drops any selection
        // made before.
        ResultsAdapter adapter = new ResultsAdapter(getContext(), rows, headers, selectable);
        tables.setAdapter(adapter);
        // Fires on every notifyDataSetChanged of this adapter: selection toggles, clearSelection,
        // and the column-widening refreshes in createChildView.
        tables.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);
                if (tables != null) {
                    ListAdapter adapter = tables.getAdapter();
                    if (adapter instanceof ResultsAdapter) {
                        ResultsAdapter tableAdapter = (ResultsAdapter) adapter;
                        int size = tableAdapter.selectedRows.size();
                        if (size != 0) {
                            // Force hide info
                            View info = findViewById(ViewIds2.select_item_info);
                            if (info != null) {
                                info.performClick();
                            }
                        }

                        // Update title
                        if (selectionListener != null) {
                            sqlite_table_editor editor = (sqlite_table_editor) selectionListener;
                            // For example, with 3 selected rows the title becomes text_table_count
                            // formatted with 3 and the home-up button is shown; with none, the
                            // default title returns and home-up is off.
                            if (size == 0) {
                                editor.setTitle(StringIds.activity_table_editor);
                                editor.setHomeUpEnabled(false);
                            } else {
                                editor.setTitle(editor.getString(StringIds.text_table_count, size));
                                editor.setHomeUpEnabled(true);
                            }

                            // Update options menu
                            editor.invalidateOptionsMenu();
                        }
                    }
                }
            }
        });

        // Binding rows can widen header labels, so the header row is laid out again.
        headers.requestLayout();

        ThemeUtils.restoreListPosition(tables, pos);
    }

    /**
     * Has no effect if the list view is not found.
     */
    public void setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        final ListView tables = (ListView) findViewById(ViewIds2.lv_tables);
        if (tables != null) {
            tables.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setOnSelectionChanged(final SelectionListener handler) {
        selectionListener = handler;
    }

    /**
     * Binds each result row into a row layout of text cells, sizing each cell against the matching
     * header label in headerLayout. It also toggles selection by the first cell's text through
     * clicks and touches. On a new row view it creates the cells; on a reused one it rewrites them
     * in place.
     */
    public static class ResultsAdapter extends ChildListAdapter implements OnTouchListener {
        public Context              context        = null;
        public ArrayList<String[]>  rows           = null;
        public LinearLayout         headerLayout   = null;
        /**
         * Half the screen width in pixels: on a 1080 px wide screen, cells are capped at 540 px.
         */
        public int                  maxColumnWidth = 0;
        /**
         * Keys are first-cell texts, so rows that share the same first value are selected and
         * unselected together.
         */
        public ArrayList<String>    selectedRows   = new ArrayList<>();
        public boolean              selectable = true;

        public ResultsAdapter(Context context, ArrayList<String[]> rows, LinearLayout headerLayout, boolean selectable) {
            this.context = context;
            this.rows = rows;
            this.headerLayout = headerLayout;
            this.selectable = selectable;
            this.maxColumnWidth = context.getResources().getDisplayMetrics().widthPixels >> 1;
        }

        @Override
        public View createChildView(final int position, View convertView, final ViewGroup parent) {
            final String[] row = rows.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.edit_item_row, parent, false);
            }

            // Current columns
            final LinearLayout rowLayout = (LinearLayout) convertView.findViewById(ViewIds2.row);

            // Columns whose header had to be widened to fit this row
            ArrayList<Integer> extend = new ArrayList<>();

            // If new, set the labels
            if (rowLayout.getChildCount() == 0) {
                // Each row needs no more cells than there are header labels, because
                // headerLayout.getChildAt(i) is read for every cell index.
                for (int i = 0; i < row.length; i++) {
                    String column = row[i];

                    // TextView params, with equal margins all around
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvParams.setMargins(10, 10, 10, 10);

                    // Format text view
                    lib3c_text_view tv = new lib3c_text_view(context);
                    tv.setMaxLines(1);                          // For measuring
                    tv.setEllipsize(TextUtils.TruncateAt.END); // For measuring
                    tv.setText(column);

                    // Add to row
                    rowLayout.addView(tv, tvParams);

                    // Set to max width we want, this will ellipsis text to fit
                    int currentWidth;
                    tv.measure(0, 0);

                    // Selected rows get a tinted drawable on the first cell. The disabled tint
                    // keeps at most 0x80 alpha: 0xFF3366CC & 0x80ffffff gives 0x803366CC.
                    if (i == 0 && selectedRows.contains(row[0])) {
                        tv.setBackgroundResource(R.drawable.row_selection);
                        tv.setSupportBackgroundTintList(new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_enabled}, // enabled
                                        new int[]{}
                                },
                                new int[]{
                                        AppPrefs.getUsageColor(), // enabled
                                        AppPrefs.getUsageColor() & 0x80ffffff,
                                }
                        ));
                    } else {
                        tv.setBackground(null);
                    }

                    // The first cell's tag is its text, which onClick uses as the selection key.
                    if (i == 0) {
                        // Add on click to allow select as well (only to first column)
                        if (selectable) {
                            tv.setOnClickListener(this);
                        }
                        tv.setFocusable(false);
                        tv.setTag(column);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        if (selectable) {
                            tv.setOnClickListener(null);
                        }
                        tv.setFocusable(false);
                        tv.setClickable(false);
                        tv.setGravity(Gravity.START);
                        tv.setTypeface(Typeface.DEFAULT);
                    }

                    // Clamped to maxColumnWidth: a 700 px measurement with a 540 px cap becomes
                    // 540, and the END ellipsis shortens the text to fit.
                    currentWidth = tvParams.width = tv.getMeasuredWidth();
                    if (currentWidth > maxColumnWidth) {
                        currentWidth = tvParams.width = maxColumnWidth;
                    }

                    // Get appropriate width for this column
                    View hv = headerLayout.getChildAt(i);
                    // Header 200 px and cell 300 px: the header grows to 300 and the column is
                    // recorded in extend. Header 400 px: the cell is stretched to 400 so it lines
                    // up.
                    int headerWidth = hv.getLayoutParams().width;
                    if (headerWidth < tvParams.width) {
                        extend.add(i);
                        hv.getLayoutParams().width = tvParams.width;
                    } else {
                        tvParams.width = headerWidth;
                    }
                }
            } else {
                // Only cells present in both the row and the view are rewritten. Extra cells left
                // from an earlier, longer row keep their old text.
                final int count = Math.min(row.length, rowLayout.getChildCount());
                for (int i = 0; i < count; i++) {
                    lib3c_text_view tv = (lib3c_text_view) rowLayout.getChildAt(i);
                    if (tv == null) {
                        Log.e("3c.app.sqlite", "Cannot display column " + i + " in " + row.length + " vs " + rowLayout.getChildCount());
                        continue;
                    }
                    tv.setText(row[i]);
                    // Resetting to WRAP_CONTENT makes the measurement reflect the new text rather
                    // than the width set on the last bind.
                    tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

                    int currentWidth;
                    // Ellipsizing is turned off so the measurement gives the full text width; it
                    // is turned back on after measuring.
                    tv.setEllipsize(null); // For measuring
                    tv.measure(0, 0);

                    if (i == 0 && selectedRows.contains(row[0])) {
                        tv.setBackgroundResource(R.drawable.row_selection);
                        tv.setSupportBackgroundTintList(new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_enabled}, // enabled
                                        new int[]{}
                                },
                                new int[]{
                                        AppPrefs.getUsageColor(), // enabled
                                        AppPrefs.getUsageColor() & 0x80ffffff,
                                }
                        ));
                    } else {
                        tv.setBackground(null);
                    }

                    if (i == 0) {
                        // Add on click to allow select as well (only to first column)
                        if (selectable) {
                            tv.setOnClickListener(this);
                        }
                        tv.setFocusable(false);
                        tv.setTag(row[0]);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        if (selectable) {
                            tv.setOnClickListener(null);
                        }
                        tv.setFocusable(false);
                        tv.setClickable(false);
                        tv.setGravity(Gravity.START);
                        tv.setTypeface(Typeface.DEFAULT);
                    }

                    // Unlike the new-view branch, the capped width is not written to the cell.
                    // When the header is narrower, the header grows and the cell stays
                    // WRAP_CONTENT.
                    currentWidth = tv.getMeasuredWidth();
                    if (currentWidth > maxColumnWidth) {
                        currentWidth = maxColumnWidth;
                    }

                    tv.setEllipsize(TextUtils.TruncateAt.END);

                    // Get appropriate width for this column
                    View hv = headerLayout.getChildAt(i);
                    int headerWidth = hv.getLayoutParams().width;
                    if (headerWidth < currentWidth) {
                        extend.add(i);
                        hv.getLayoutParams().width = currentWidth;
                    } else {
                        tv.getLayoutParams().width = headerWidth;
                    }
                }
            }

            // Selection color
            if (selectedRows.contains(row[0])) {
                // The row background keeps at most 0x40 alpha of the usage color, lighter than the
                // first-cell tint.
                rowLayout.setBackgroundColor(AppPrefs.getUsageColor() & 0x40ffffff);
            } else {
                rowLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            rowLayout.requestLayout();

            // Rebinding visible rows lets earlier rows pick up the widened header. This stops
            // because header widths only grow and a cell never asks for more than maxColumnWidth.
            if (extend.size() != 0) {
                // Some column got wider, refresh all rows to match
                notifyDataSetChanged();
                extend.clear();

                headerLayout.requestLayout();
            }

            // Gives click handlers that receive the row view access to the row's cell values.
            convertView.setTag(row);

            return convertView;
        }

        @Override
        public int getCount() {
            // rows must not be null, so setData needs a list, even an empty one.
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows are reordered.
            return position;
        }

        /**
         * Only String tags, which come from first cells, toggle selection: add if absent, remove
         * if present. Other tags go to ChildListAdapter's handling.
         */
        @Override
        public void onClick(View v) {
            Object data = v.getTag();
            if (data instanceof String) {
                String tag = (String) data;
                if (!selectedRows.contains(tag)) {
                    selectedRows.add(tag);
                } else {
                    selectedRows.remove(tag);
                }
                notifyDataSetChanged();
            } else {
                super.onClick(v);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When any row is selected, every touch is taken over as a toggle on release.
            // Otherwise only touches over the first cell are. Returning true keeps the touched
            // view's own touch handling from running.
            if (selectable) {
                ViewGroup group = v.findViewById(ViewIds2.row);
                if (group != null) {
                    View child0 = group.getChildAt(0);

                    // While rows are selected, or when touching the first cell, handle the touch here
                    if (selectedRows.size() != 0 || event.getX() - v.getLeft() < child0.getWidth() - child0.getLeft()) {
                        // Toggle selection when released
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            onClick(child0);
                        }
                        return true;
                    }
                }
            }

            // No capture
            return false;
        }
    }
}
