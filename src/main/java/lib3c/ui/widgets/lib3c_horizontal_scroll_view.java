/*
 * Horizontal scroller that hands horizontal drags to its parent when it cannot scroll further that
 * way, and reports scroll changes to an optional listener. onInterceptTouchEvent records the last
 * touch point and decides on each move whether the gesture passes through. onTouchEvent then
 * refuses every non-down event while passThrough is set or while the child fits. Both methods read
 * getChildAt(0), so the view needs a child before touches arrive.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class lib3c_horizontal_scroll_view extends HorizontalScrollView
{
    public interface OnScrollViewListener
    {
        void onScrolled(lib3c_horizontal_scroll_view v, int l, int t, int oldl, int oldt);
    }

    /**
     * Last touch position. It is reset on each down and updated on each move, so dx and dy are
     * per-event deltas rather than totals since the down.
     */
    public float lastX;
    public float lastY;
    public boolean passThrough = false;
    public OnScrollViewListener scrollListener;

    public lib3c_horizontal_scroll_view(Context context)
    {
        this(context, null);
    }

    public lib3c_horizontal_scroll_view(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_DOWN)
        {
            // save x and y
            lastX = ev.getX();
            lastY = ev.getY();
            passThrough = false;
        }
        else if (action == MotionEvent.ACTION_MOVE)
        {
            // check direction
            float dx = ev.getX() - lastX;
            float dy = ev.getY() - lastY;
            lastX = ev.getX();
            lastY = ev.getY();

            // Only moves that are more horizontal than vertical are judged; vertical ones fall
            // through to the default handling.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx != 0 && getChildAt(0).getWidth() <= getWidth()) {
                    passThrough = true;
                    return false;
                }
                // A leftward drag (dx < 0) at the right end, or a rightward drag at the left edge,
                // cannot scroll. For example, width 300, scrollX 200 and child width 500 give 300
                // + 200 >= 500, so a leftward drag passes through.
                if (dx != 0 && ((dx < 0 && getWidth() + getScrollX() >= getChildAt(0).getWidth()) || (dx > 0 && getScrollX() <= 0))) {
                    passThrough = true;
                    return false;
                }

                // The view can scroll in this direction, so the parent is asked not to steal the
                // rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                passThrough = false;
            }
        }

        // handle gesture
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
        {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN)
        {
            // Do not handle touch if we pass through to parent
            if (passThrough) {
                return false;
            }

            // Nothing to scroll if the child fits
            if (getChildAt(0).getWidth() <= getWidth()) {
                return false;
            }
        }

        return super.onTouchEvent(ev);
    }

    public void setOnScrollViewListener(OnScrollViewListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }
}
