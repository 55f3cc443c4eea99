/*
 * A grid view that, with more than one column, evens out item heights row by row as rows scroll
 * into view. onScrollChanged compares the first visible position with firstPosition and hands the
 * new one to setRowHeight, which adjusts only the children that just appeared. After a column or
 * configuration change, firstPosition is restored as the selection.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class lib3c_grid_view extends GridView
{
    public int firstPosition;
    public int numColumns = 1;

    public lib3c_grid_view(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public lib3c_grid_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public lib3c_grid_view(Context context) {
        super(context);
    }

    /**
     * The gap between the stored and new first position picks the children to fix: scrolling
     * forward handles the last children, scrolling back the first ones. Example: 2 columns,
     * firstPosition 4, new position 6 and 10 children make children 8 and 9 one row. Each row's
     * minimum heights are reset and every child is measured at half the grid width. The tallest
     * height then becomes the minimum for all of them.
     */
    private void setRowHeight(int newItemPos) {
        if (getAdapter() != null) {
            int start = 0;
            int end = 0;

            if ((firstPosition - newItemPos) < 0) {
                start = getChildCount() + (firstPosition - newItemPos);
                end = getChildCount();
            } else if ((firstPosition - newItemPos) > 0) {
                end = firstPosition - newItemPos;
            } else {
                return;
            }

            for (int i = start; i < end; i += numColumns) {
                int h = 0;

                for (int j = i; j < (i + numColumns); j++) {
                    View rowItem = getChildAt(j);
                    if (rowItem != null) {
                        rowItem.setMinimumHeight(0);
                        rowItem.measure(
                                MeasureSpec.makeMeasureSpec(getWidth() / 2, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        );

                        if (rowItem.getMeasuredHeight() > h) {
                            h = rowItem.getMeasuredHeight();
                        }
                    }
                }

                if (h > 0) for (int j = i; j < (i + numColumns); j++) {
                    View rowItem = getChildAt(j);
                    if (rowItem != null)
                        rowItem.setMinimumHeight(h);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (numColumns > 1) {
            setSelection(firstPosition);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (numColumns > 1) {
            int lastPos = getFirstVisiblePosition();
            if (firstPosition != lastPos) {
                setRowHeight(lastPos);
                firstPosition = lastPos;
            }
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
        if (numColumns > 1) {
            setSelection(firstPosition);
        }
    }
}
