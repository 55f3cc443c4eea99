/*
 * Backs a list of saved search strings with a database cursor and lets each row be deleted. Two
 * cursors are kept apart: the cursor field is the unfiltered source, while the adapter's own
 * current cursor is what the list shows, either that source or a FilteredCursor that runQuery
 * wraps around it. Because a FilteredCursor's close does nothing, the source is closed explicitly
 * in onClick and releaseCursors, and changeCursor never closes it.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Lists the saved searches of one list. Filtering runs in memory over the unfiltered cursor, which
 * is the one passed to the constructor until a delete requeries it.
 */
public class SearchHistoryAdapter extends CursorAdapter implements FilterQueryProvider, View.OnClickListener {
    public TextView textView;
    public Context context;
    public String listId;
    /**
     * Unfiltered source that every filter wraps; it is replaced only after a delete.
     */
    public Cursor cursor;

    /**
     * Create a new adapter for the saved searches of a list
     *
     * @param context the application context
     * @param list_id identifier of the list whose searches are shown
     */
    public SearchHistoryAdapter(Context context, Cursor cursor, String list_id) {
        super(context, cursor, false); // no auto-requery

        this.context = context;
        this.listId = list_id;
        this.cursor = cursor;

        setFilterQueryProvider(this);
        Log.w("3c.ui.utils", "Creating " + this);
    }

    @SuppressLint("RestrictedApi")
    public String getSearchString(int position) {
        if (mCursor != null) {
            // no need to rerun a query, just get the string
            mCursor.moveToPosition(position);
            return mCursor.getString(mCursor.getColumnIndex("search_string"));
        }

        return "";
    }

    @SuppressLint("RestrictedApi")
    public void releaseCursors() {
        Cursor old = mCursor;
        try {
            super.swapCursor(null);
        } catch(Throwable ignored){}

        if (cursor != old && cursor != null)
            cursor.close();
        if (old != null)
            old.close();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor != null) {
            String searchString = cursor.getString(cursor.getColumnIndex("search_string"));
            ((TextView) view.findViewById(ViewIds2.text)).setText(searchString);
            applyDropShadow(view, cursor.getPosition(), cursor.getCount());
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        try {
            Cursor old = mCursor;
            if (cursor != mCursor)
                super.swapCursor(cursor);
            if (old != null && old != this.cursor && old != cursor)
                old.close();
            notifyDataSetChanged();
        } catch (Throwable e) {
            Log.w("3c.ui.utils", "Failed to set filter " + cursor, e);
        }
    }

    /**
     * Picks one of four backgrounds by place in the list: a single row gets the plain shadow, the
     * first of several the parent shadow, the last the child shadow, and any row in between the
     * childs shadow. With three rows, positions 0, 1 and 2 get parent, childs and child.
     */
    public final void applyDropShadow(View view, int position, int count) {
        if (position == 0) {
            if (position == count-1)
                //noinspection deprecation
                view.setBackgroundResource(AppPrefs.isLightTheme() ? R.drawable.drop_shadow_light : R.drawable.drop_shadow_dark);
            else
                //noinspection deprecation
                view.setBackgroundResource(AppPrefs.isLightTheme() ? R.drawable.drop_shadow_parent_light : R.drawable.drop_shadow_parent_dark);
        } else if (position == count - 1)
            //noinspection deprecation
            view.setBackgroundResource(AppPrefs.isLightTheme() ? R.drawable.drop_shadow_child_light : R.drawable.drop_shadow_child_dark);
        else
            //noinspection deprecation
            view.setBackgroundResource(AppPrefs.isLightTheme() ? R.drawable.drop_shadow_childs_light : R.drawable.drop_shadow_childs_dark);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.at_search_item, parent, false);
        // Overwritten by every new row; the delete button keeps its own row's TextView as its tag,
        // so onClick reads the right text.
        this.textView = view.findViewById(ViewIds2.text);

        AppCompatImageView button = view.findViewById(ViewIds2.img);
        button.setTag(textView);
        button.setOnClickListener(this);

        ThemeUtils.styleViews(context, (ViewGroup) view);
        if (cursor != null)
            applyDropShadow(view, cursor.getPosition(), cursor.getCount());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Deletes the clicked string and requeries the whole list with an empty filter.
        // changeCursor runs while the field still points at the old source, so it skips that
        // source, which is then closed once below.
        TextView textView = (TextView) v.getTag();
        String search = textView.getText().toString();
        SearchHistoryDatabase db = new SearchHistoryDatabase(context);
        Log.w("3c.ui.utils", "Removing " + search + " from search list for id " + listId);
        db.deleteSearch(listId, search);
        Cursor cursor = db.searchHistory(listId, "");
        db.close();
        changeCursor(cursor);
        Cursor previous = this.cursor;
        this.cursor = cursor;
        if (previous != null)
            previous.close();
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        if (constraint == null)
            return cursor;

        if (cursor != null) {
            FilteredCursor filteredCursor = new FilteredCursor(cursor, constraint.toString(), 1);
            Log.w("3c.ui.utils", "Created filter cursor " + filteredCursor + " from " + cursor + " and " + constraint.toString());
            return filteredCursor;
        }

        return null;
    }

    /**
     * Implements an in-memory cursor filter based on the case insensitive matching on a given column of the underlying cursor.
     */
    public static class FilteredCursor extends CursorWrapper {
        public int   count;
        public int   column;
        /**
         * Index within the filtered rows, not the wrapped cursor's position.
         */
        public int   position;
        /**
         * Maps a filtered index to a row index in the wrapped cursor; sized to the full row count,
         * with only the first count entries used.
         */
        public int[] positions;
        public String query;

        public FilteredCursor(Cursor cursor, String text, int column_id) {
            super(cursor);
            query = text.toLowerCase();
            column = column_id;

            // An empty query keeps every row, in its own order.
            if (query.length() == 0) {
                count = super.getCount();
                position = 0;
                positions = new int[count];

                for (int i = 0; i < count; i++) {
                    positions[i] = i;
                }
            } else {
                // Scans every row and records the indexes whose lowercased value contains the
                // query, using position as the write index before resetting it. With rows Apple,
                // grape, Plum and query AP, rows 0 and 1 match, so positions starts 0, 1 and count
                // becomes 2.
                count = super.getCount();
                position = 0;
                positions = new int[count];
                for (int i = 0; i < count; i++) {
                    super.moveToPosition(i);
                    String value = getString(column).toLowerCase();
                    if (value.contains(query)) {
                        positions[position++] = i;
                    }
                }
                count = position;
                position = 0;
                super.moveToFirst();

            }
        }

        @Override
        public void close() {
            // leaves the wrapped cursor open
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public boolean move(int offset) {
            return moveToPosition(position + offset);
        }

        @Override
        public boolean moveToFirst() {
            return moveToPosition(0);
        }

        @Override
        public boolean moveToLast() {
            return moveToPosition(count - 1);
        }

        @Override
        public boolean moveToNext() {
            return moveToPosition(position + 1);
        }

        @Override
        public boolean moveToPosition(int position) {
            if (position >= count || position < 0) {
                return false;
            }

            int offset = positions[position];
            this.position = position;
            return super.moveToPosition(offset);
        }

        @Override
        public boolean moveToPrevious() {
            return moveToPosition(position - 1);
        }
    }
}
