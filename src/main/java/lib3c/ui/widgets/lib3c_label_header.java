/*
 * Bold header label in the usage color, sized at 0.7 times the font-size preference. Its
 * setTextSize override does nothing, so the constructor calls super to set the size and later
 * callers cannot change it.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.AppPrefs;

public class lib3c_label_header extends AppCompatTextView
{
    public lib3c_label_header(Context context)
    {
        this(context, null);
    }

    public lib3c_label_header(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode()) {
            // Set text size in sp depending on AppPrefs
            super.setTextSize(AppPrefs.getFontSize() * 0.7f);
            setTextColor(AppPrefs.getUsageColor());
        } else {
            // Fixed color for the layout preview, where preferences are not read.
            setTextColor(0xff33b5e5);
        }

        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    @Override
    public void setTextSize(float size)
    {
        // Never do this
    }
}
