/*
 * A plain view that draws a rectangle filled with the app's usage color at reduced alpha, as a
 * divider. Its size is whatever the parent's measure specs allow.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppPrefs;

public class lib3c_separator_view extends View {
    @SuppressWarnings("unused")
    public lib3c_separator_view(Context context) {
        this(context, null);
    }

    public lib3c_separator_view(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set theme
        setColor(isInEditMode() ? 0x8033B5E5 : (0x80FFFFFF & AppPrefs.getUsageColor()));

        // Remove the default state list animator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the state list animator keeps pressed or elevation animations off the
            // separator.
            setStateListAnimator(null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // EXACTLY and AT_MOST both take the full offered size; only UNSPECIFIED falls back to the
        // suggested minimum.
        int w = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : widthSize;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int h = heightMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumHeight() : heightSize;

        setMeasuredDimension(w, h);
    }

    public void setColor(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        // A new drawable is built on each call, so colors set later replace the background.
        setBackground(drawable);
    }
}
