/*
 * A grid view that sets its own layout height to the sum of its row heights, so every row is laid
 * out at once instead of scrolling. The column count is kept in numColumns. The height is
 * recomputed whenever the adapter, the column count or the configuration changes.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import app.core.AndroidCompat;

public class lib3c_full_size_grid_view extends GridView {
    public int numColumns = 1;

    public lib3c_full_size_grid_view(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // Field initializers run only after the super constructor returns, so the column count
            // is read from the android:numColumns attribute here, with 1 as the default passed to
            // parseIntOrDefault.
            numColumns = AndroidCompat.parseIntOrDefault(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns"), 1);
        }
    }

    public lib3c_full_size_grid_view(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            numColumns = AndroidCompat.parseIntOrDefault(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns"), 1);
        }
    }

    public lib3c_full_size_grid_view(Context context) {
        super(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // make sure view resize after orientation change
        setGridViewHeight();
    }

    /**
     * Measures only the first item of each row with an unspecified size and adds up their heights,
     * treating items in a row as equally tall. Example: 7 items in 3 columns measures items 0, 3
     * and 6. Without an adapter nothing changes.
     */
    public void setGridViewHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            int cols = numColumns;
            if (cols <= 0) {
                Log.w("3c.ui", "Grid view columns undefined, using 1");
                cols = 1;
            }
            int totalHeight = 0;
            int items = adapter.getCount();
            for (int i = 0; i < items; i += cols) {
                View listItem = adapter.getView(i, null, this);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams par = getLayoutParams();
            if (par != null) {
                par.height = totalHeight;
                setLayoutParams(par);
            }
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
        setGridViewHeight();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setGridViewHeight();
    }
}
