/*
 * A bold text view whose size and color come from AppPrefs, with fixed values in the layout
 * editor. The color is reapplied on every enabled change, at reduced alpha when disabled.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.AppPrefs;

public class lib3c_header extends AppCompatTextView
{
    public lib3c_header(Context context) { this(context, null); }

    public lib3c_header(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode()) {
            // Goes to the base class directly because this class ignores setTextSize(float). The
            // two-argument setTextSize(unit, size) is not overridden and still applies.
            super.setTextSize(AppPrefs.getFontSize());
            setTextColor(AppPrefs.getUsageColor());
        } else {
            // fake layout
            setTextSize(14.0f);
            setTextColor(0xff33b5e5);
        }
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Reapplying the color through setEnabled gives a view that starts disabled the dimmed
        // color.
        setEnabled(isEnabled());
    }

    /**
     * Enabled views get the full usage color. Disabled ones mask it with 0x80ffffff, which keeps
     * the RGB and turns a fully opaque alpha into 0x80.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (isEnabled())
            if (!isInEditMode())
                setTextColor(AppPrefs.getUsageColor());
            else
                setTextColor(0xff33b5e5);
        else if (!isInEditMode())
            setTextColor(AppPrefs.getUsageColor() & 0x80ffffff);
        else
            setTextColor(0x8033b5e5);
    }

    @Override
    public void setTextSize(float size) {
    }
}
