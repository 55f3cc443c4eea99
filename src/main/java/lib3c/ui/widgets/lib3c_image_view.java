/*
 * Image view that applies the app's icon theme to both layout-declared and programmatically set
 * icons. With icon theme B on, theme A shows the plain resource under a usage-color filter, and
 * otherwise the hue icon helper sets the drawable. Without theme B, or in edit mode, images load
 * normally.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.HueDrawables;
import app.core.AppPrefs;

public class lib3c_image_view extends AppCompatImageView
{
    public lib3c_image_view(Context context)
    {
        this(context, null);
    }

    public lib3c_image_view(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode() && AppPrefs.isIconThemeB() && attrs != null)
        {
            String id = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
            if (id == null) id = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "srcCompat");
            // A compiled layout reference reads as @ plus the decimal resource id, which is parsed
            // here.
            if (id != null && id.startsWith("@"))
            {
                int col = Integer.parseInt(id.substring(1));
                if (AppPrefs.isIconThemeA()) {
                    setImageResource(col);
                    setColorFilter(AppPrefs.getUsageColor());
                } else {
                    HueDrawables.setHueIcon(context, this, col, 0);
                }
            }
        }
    }

    @Override
    public void setImageResource(int col)
    {
        // Resource id 0 skips theming and goes straight to the default handling.
        if (!isInEditMode() && AppPrefs.isIconThemeB() && col != 0)
        {
            if (AppPrefs.isIconThemeA()) {
                super.setImageResource(col);
                setColorFilter(AppPrefs.getUsageColor());
            } else {
                HueDrawables.setHueIcon(getContext(), this, col, 0);
            }
        }
        else
        {
            super.setImageResource(col);
        }
    }
}
