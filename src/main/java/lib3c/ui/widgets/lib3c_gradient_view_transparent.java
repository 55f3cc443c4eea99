/*
 * A view whose background is a three-stop gradient, running top-left to bottom-right, built from
 * the usage color. The drawable and its color are static, so instances share one GradientDrawable.
 * It is rebuilt only when a new instance sees a different color.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.core.AndroidCompat;
import app.core.AppPrefs;

public class lib3c_gradient_view_transparent extends View
{
    public static GradientDrawable gradient;
    public static int color;

    public lib3c_gradient_view_transparent(Context context) { this(context, null); }

    public lib3c_gradient_view_transparent(Context context, AttributeSet set) {
        super(context, set);

        // In the layout editor AppPrefs is not read, so a fixed color is used.
        int newColor = isInEditMode() ? 0xff33b5e5 : AppPrefs.getUsageColor();
        if (gradient == null || newColor != color) {
            color = newColor;
            int endColor = AndroidCompat.darkenColor(color, 64, 127);
            int trailColor = AndroidCompat.darkenColor(color, -16, 127);
            gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                    color,
                    endColor,
                    trailColor});
        }
        // Views created before a rebuild keep the drawable they were given; only later instances
        // get the new one.
        setBackground(gradient);
    }
}
