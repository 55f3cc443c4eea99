/*
 * Text label whose size and color come from app preferences. The size is the font-size preference
 * times 0.7, and the color falls back to black or white by theme. setTextSize is a no-op, so
 * outside callers cannot change the size; the constructor calls super directly instead.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ccc71.sm.R;
import app.core.AppPrefs;

public class lib3c_label extends AppCompatTextView
{
    public lib3c_label(Context context)
    {
        this(context, null);
    }

    @SuppressLint("PrivateResource")
    public lib3c_label(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode()) {
            // Set text size in sp depending on AppPrefs
            super.setTextSize(AppPrefs.getFontSize() * 0.7f);

            // Set text color from theme unless there's an override in attributes
            int col = 0;
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextAppearance, 0, 0);
                // A text color of 0 from the attributes counts as no override.
                col = a.getColor(R.styleable.TextAppearance_android_textColor, 0);
                a.recycle();
            }

            // The disabled state is listed first so it matches before the catch-all second entry.
            ColorStateList list = new ColorStateList(
                    new int[][]{ new int[]{-android.R.attr.state_enabled}, new int[]{0}, },
                    new int[]{ 0x80808080, col == 0 ? AppPrefs.isLightTheme() ? Color.BLACK : Color.WHITE : col });
            setTextColor(list);
        }
    }

    @Override
    public void setTextSize(float size)
    {
        // Never do this
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
    }
}
