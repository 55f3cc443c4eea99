/*
 * List view that routes item clicks to a ChildListAdapter's own listener field instead of the
 * list's when that adapter is set. The last listener is kept, so setOnItemClickListener and
 * setAdapter give the same result in either call order.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.core.ChildListAdapter;

/**
 * A ListView implementation that handles proper click listeners on list items
 */
public class lib3c_list_view extends ListView
{
    public AdapterView.OnItemClickListener itemClickListener;

    public lib3c_list_view(Context context) {
        this(context, null);
    }

    public lib3c_list_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        ListAdapter adapter = getAdapter();
        if (adapter instanceof ChildListAdapter) {
            ((ChildListAdapter)adapter).itemClickListener = listener;
        } else {
            super.setOnItemClickListener(listener);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Call super
        super.setAdapter(adapter);

        // A new adapter receives the stored listener: a ChildListAdapter through its field, and
        // any other adapter through the list itself.
        if (adapter instanceof ChildListAdapter) {
            if (itemClickListener != null) ((ChildListAdapter)adapter).itemClickListener = itemClickListener;
        } else if (itemClickListener != null) {
            super.setOnItemClickListener(itemClickListener);
        }
    }
}
