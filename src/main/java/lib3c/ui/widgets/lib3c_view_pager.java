/*
 * ViewPager that can fit its height to content. When wrapContentIndex is set, onMeasure takes the
 * tallest child after that index and gives that height to the pager and to each child up to the
 * index. Touch events that make the pager throw IllegalArgumentException are logged through
 * AndroidCompat and reported as unhandled.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.core.AndroidCompat;

@SuppressWarnings("unused")
public class lib3c_view_pager extends ViewPager
{
    /**
     * -1 turns the wrap-content measuring off; changed through setWrapContent.
     */
    public int wrapContentIndex = -1;

    public lib3c_view_pager(Context context)
    {
        this(context, null);
    }

    public lib3c_view_pager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Use supplied wrap content index if possible
        if (wrapContentIndex != -1)
        {
            int me = 0;
            int count = getChildCount();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Iterate over remainder children to determine the desired wrap content height
            for (int idx = wrapContentIndex + 1; idx < count; ++idx)
            {
                View view = getChildAt(idx);
                if (view != null)
                {
                    // Each later child is measured with the pager's own specs, and its height then
                    // follows the height mode.
                    view.measure(widthMeasureSpec, heightMeasureSpec);

                    int behavior = MeasureSpec.getMode(heightMeasureSpec);
                    int ss = MeasureSpec.getSize(heightMeasureSpec);
                    int csize = 0;
                    // EXACTLY forces the spec size, AT_MOST caps the measured height and
                    // UNSPECIFIED keeps it. Children of 300 and 450 under AT_MOST 400 give 300 and
                    // 400, so me ends at 400.
                    if (behavior == MeasureSpec.EXACTLY)
                    {
                        csize = ss;
                    }
                    else
                    {
                        csize = view.getMeasuredHeight();
                        if (behavior == MeasureSpec.AT_MOST)
                        {
                            int ssp = Math.min(csize, ss);
                            csize = ssp;
                        }
                    }
                    if (csize > me) me = csize;
                }
            }

            // If no later child yields a height, super's measurement stands.
            if (me != 0)
            {
                setMeasuredDimension(getMeasuredWidth(), me);

                // Apply the measured height to the children up to the index
                for (int idx = 0; idx <= wrapContentIndex; ++idx)
                {
                    View child = getChildAt(idx);
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    // Writing the height into the layout params makes later measures of these
                    // children use it.
                    params.height = me;
                    child.setLayoutParams(params);
                }
            }
        }
        else
        {
            // super already set these values, so the measurement is unchanged.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            AndroidCompat.logCrashReport(e, true);
            // Returning false reports the event as not handled.
            return false;
        }
    }

    /**
     * Set the index of the last child whose height is set to the tallest height of the children after it
     * @param index The child index, or -1 to disable
     */
    public void setWrapContent(int index)
    {
        // Takes effect on the next measure pass; nothing here requests a layout.
        wrapContentIndex = index;
    }
}
