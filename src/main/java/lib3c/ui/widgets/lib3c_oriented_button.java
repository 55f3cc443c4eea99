/*
 * Keeps one primary compound drawable and places it to the left of the text in landscape and above
 * it otherwise. The setter overrides record whatever drawable is given in the left/start or top
 * slot, while onConfigurationChanged repositions it through the superclass setter, so moving it
 * leaves that record unchanged.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class lib3c_oriented_button extends lib3c_button {
    public Drawable primaryDrawable;

    public lib3c_oriented_button(Context context) {
        this(context, null);
    }

    public lib3c_oriented_button(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable[] drawables = getCompoundDrawables();
        // The left drawable is preferred over the top one; the right and bottom slots are not
        // tracked.
        primaryDrawable = drawables[0] != null ? drawables[0] : drawables[1];
        if (primaryDrawable != null) {
            Configuration cfg = context.getResources().getConfiguration();
            if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)
                super.setCompoundDrawables(primaryDrawable, null, null, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no primary drawable the else branch runs and sets all four slots to null.
        if (primaryDrawable != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            super.setCompoundDrawables(primaryDrawable, null, null, null);
        else
            super.setCompoundDrawables(null, primaryDrawable, null, null);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // onConfigurationChanged calls super directly and bypasses this override, so only outside
        // callers update the record.
        primaryDrawable = left != null ? left : top;
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        primaryDrawable = start != null ? start : top;
    }
}
