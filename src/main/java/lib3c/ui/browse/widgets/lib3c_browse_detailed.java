/*
 * A LinearLayout row for a detailed file listing, with setters for the icon, name, text colour and
 * style, background, size, modification time, owner and permissions.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.core.AppPrefs;
import app.core.DateFormats;
import app.core.HueDrawables;

import java.util.Date;

@SuppressWarnings("unused")
public class lib3c_browse_detailed extends LinearLayout
{
    /**
     * Unit base and scale that setSize passes to DateFormats.formatSizeUnit; both stay 0 until
     * setUnit stores them.
     */
    public int unitBase;
    public int unitScale ;


    public lib3c_browse_detailed(Context context) {
        super(context);
    }

    public lib3c_browse_detailed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int icon) {
        if (!AppPrefs.isIconThemeB()) {
            throw null;
        }
        HueDrawables.setHueIcon(getContext(), null, icon, 0);
    }

    public void setIcon(Bitmap bitmap) {
        throw null;
    }

    public void setFileName(String filename) {
        throw null;
    }

    public void setTextColor(int color) {
        throw null;
    }

    public void setDefaultTextColor() {
        throw null;
    }

    public void setTextItalic(boolean value) {
        throw null;
    }

    public void setBackgroundColor(int color) {
        throw null;
    }

    public void setSize(long size) {
        // The sizes -3, -2 and -1 are checked before any unit formatting; only other values reach
        // formatSizeUnit.
        if (size == -3) {
            throw null;
        }
        if (size == -2) {
            throw null;
        }
        if (size == -1) {
            throw null;
        }
        DateFormats.formatSizeUnit(size, unitBase, unitScale);
        throw null;
    }

    public void setModified(long modified) {
        // A modification time of 0 is checked first, so new Date(0) is never formatted.
        if (modified == 0) {
            throw null;
        }
        // modified is a millisecond timestamp, as java.util.Date expects.
        DateFormats.formatDateTime(new Date(modified));
        throw null;
    }

    public void setOwner(String owner) {
        throw null;
    }

    public void setPermissions(String permissions) {
        throw null;
    }

    /**
     * Call this before setSize so the size is formatted with the intended base and scale.
     */
    public void setUnit(int unit, int scale) {
        unitBase = unit;
        unitScale = scale;
    }

    public void setTextSize(float size) {
        throw null;
    }
}
