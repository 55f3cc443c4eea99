/*
 * A list view that sets its layout height to the total height of all its items, so the whole list
 * is laid out without scrolling. The height is recomputed each time an adapter is set.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class lib3c_full_size_list_view extends ListView {
    public lib3c_full_size_list_view(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public lib3c_full_size_list_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public lib3c_full_size_list_view(Context context) {
        super(context);
    }

    /**
     * Each item is created through the adapter and measured with an unspecified size; divider
     * heights are not added. With no adapter or no items, the height becomes 0.
     */
    public void setListViewHeight() {
        int totalHeight = 0;
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            int items = adapter.getCount();
            for (int i = 0; i < items; i++) {
                View listItem = adapter.getView(i, null, this);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams par = getLayoutParams();
        if (par != null) {
            par.height = totalHeight;
            setLayoutParams(par);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setListViewHeight();
    }
}
