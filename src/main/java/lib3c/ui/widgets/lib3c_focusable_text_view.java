/*
 * A lib3c_text_view that gets a faint translucent grey background while it has focus and a
 * transparent one when it does not, so focus is visible.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class lib3c_focusable_text_view extends lib3c_text_view {
    public lib3c_focusable_text_view(Context context) {
        super(context);
    }

    public lib3c_focusable_text_view(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public lib3c_focusable_text_view(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Set on every focus change, so any background set earlier is replaced.
            setBackgroundColor(0x20202020);
        } else {
            setBackgroundColor(0);
        }
    }
}
