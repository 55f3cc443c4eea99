/*
 * A switch themed from app preferences: on Android M and later its thumb is tinted with the usage
 * color. Outside edit mode, its text is 70% of the app font size, and 15 dp of extra vertical
 * padding is added.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import app.core.AppPrefs;

public class lib3c_switch extends Switch {
    public lib3c_switch(Context context) {
        this(context, null);
    }

    public lib3c_switch(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Set theme color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setThumbTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
            }

            // Set font size to be tiny
            setTextSize(AppPrefs.getFontSize() * 0.7f);

            // Set padding to be decent
            int paddingH = 0;
            if (attrs != null) {
                // Reads the android:padding attribute in pixels, giving 0 when attrs is absent.
                TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.padding });
                paddingH = a.getDimensionPixelSize(0, 0);
                a.recycle();
            }
            // Adds 15 dp to the vertical padding. At density 2 with android:padding of 8 px, that
            // gives 38 px top and bottom and 8 px left and right.
            int paddingV = paddingH + (int)(15 * getContext().getResources().getDisplayMetrics().density);
            setPadding(paddingH, paddingV, paddingH, paddingV);
        }
    }
}
