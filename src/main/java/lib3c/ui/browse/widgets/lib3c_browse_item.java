package lib3c.ui.browse.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppPrefs;
import app.core.HueDrawables;
import app.core.ThemeUtils;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * A custom list elements for browser widgets
 */
@SuppressWarnings("unused")
public class lib3c_browse_item extends LinearLayout {

    /**
     * Only the three-argument constructor creates icon and label. With the other constructors they
     * stay null, and the setters below throw.
     */
    public AppCompatImageView icon = null;
    public TextView label = null;

    public int defaultTextColor;

    /**
     * Constructor
     * @param context the context to get everything from
     */
    public lib3c_browse_item(final Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context the context to get everything from
     * @param attrs the view attributes
     */
    public lib3c_browse_item(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     * @param context the context to get everything from
     * @param icon the filetype icon (drawable)
     * @param name the file name
     */
    public lib3c_browse_item(final Context context, final int icon, final String name) {
        super(context);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float pad = metrics.density;

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Create the icon
        this.icon = new AppCompatImageView(context);
        this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Icon theme B tints the icon through HueDrawables. Other themes use the plain resource.
        if (AppPrefs.isIconThemeB()) {
            HueDrawables.setHueIcon(context, this.icon, icon, 0);
        } else {
            this.icon.setImageResource(icon);
        }

        // Pad the icon
        this.icon.setPadding((int) (5*pad), (int) (5*pad), (int) (5*pad), (int) (5*pad));

        // Force the view to be the desired size
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 42,
                getResources().getDisplayMetrics());
        // Fixed 42dp square, whatever the drawable's own size.
        addView(this.icon, new LinearLayout.LayoutParams(size, size));
        ((LayoutParams) this.icon.getLayoutParams()).gravity = Gravity.CENTER;

        // Create the name label
        label = new lib3c_text_view(context);
        label.setSingleLine();
        // Middle ellipsis keeps both the start and the end of a long name visible.
        label.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Enter data
        label.setText(name);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // Let the label fill the remaining space
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Remember the default text color
        defaultTextColor = label.getTextColors().getDefaultColor();
    }

    public void setIcon(Bitmap iconBitmap) {

        // Clears hue state before a plain bitmap is shown, since setIcon(int) may have applied a
        // hue icon.
        HueDrawables.clearHueTag(icon);
        icon.setImageBitmap(iconBitmap);
    }

    public void setIcon(int iconRes) {

        Context context = getContext();

        if (AppPrefs.isIconThemeB()) {
            HueDrawables.setHueIcon(context, icon, iconRes, 0);
        } else {
            icon.setImageResource(iconRes);
        }
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    /**
     * Restores the colour captured in the constructor, undoing setTextColor.
     */
    public void setDefaultTextColor() {
        label.setTextColor(defaultTextColor);
    }

    public void setTextItalic(boolean value) {
        ThemeUtils.toggleItalic(label, value);
    }

    public void setTextSize(float size) {
        label.setTextSize(size);
    }

    public void setFileName(String filename) {
        label.setText(filename);
    }
}
