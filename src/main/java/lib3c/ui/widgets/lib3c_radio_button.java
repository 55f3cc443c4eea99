package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.core.AppPrefs;

/**
 * A theme aware radio button helper class
 * 
 */
@SuppressWarnings("RedundantSuppression")
public class lib3c_radio_button extends AppCompatRadioButton {
    /**
     * Tint filter used below API 21
     */
    public          ColorFilter         tintFilter;

    /**
     * Class constructor
     * 
     * @param context the context
     * @param attrs the XML attributes
     */
    @SuppressLint("PrivateResource")
    public lib3c_radio_button(Context context, AttributeSet attrs) {
        // Calls to setTypeface after this one still override the default typeface.
        super(context, attrs);

        // Use the default, non-bold typeface
        this.setTypeface(
                Typeface.DEFAULT,
                Typeface.NORMAL);
    }

    /**
     * Class constructor
     * 
     * @param context the context
     */
    public lib3c_radio_button(Context context) {
        this(context, null);
    }

    /**
     * Class constructor
     *
     * @param context the context
     * @param defStyle the style to use
     * @param attrs the XML attributes
     */
    @SuppressLint("PrivateResource")
    public lib3c_radio_button(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the one-argument setTextSize is dropped, so the text keeps the size it already has. The
     * two-argument overload still applies.
     */
    @Override
    public void setTextSize(float size) {
        // Always use default size
    }

    @Override
    public void setButtonDrawable(@NonNull Drawable drawable) {
        // Make sure the drawable is tinted
        int color;
        if (!isInEditMode()) {
            color = AppPrefs.getUsageColor();
        } else {
            color = 0xff33b5e5;
        }
        if (Build.VERSION.SDK_INT < 21) {
            // The filter is built once, from the color at the first call. Usage color changes
            // after that don't reach drawables set later below API 21.
            if (tintFilter == null) {
                // Replace RGB with the tint color, keep alpha
                float[] tintMatrix = new float[]
                        {
                                0f, 0f, 0f, 0f, (0x00ff0000 & color) >> 16,
                                0f, 0f, 0f, 0f, (0x0000ff00 & color) >> 8,
                                0f, 0f, 0f, 0f, (0x000000ff & color),
                                0f, 0f, 0f, 1f, 0f
                        };
                // Each RGB row ignores the input and adds its channel as a constant in 0..255. For
                // example, 0xff33b5e5 gives 51, 181 and 229, and the last row passes alpha
                // through.
                tintFilter = new ColorMatrixColorFilter(tintMatrix);
            }
            // Set drawable filter (below API 21)
            drawable.setColorFilter(tintFilter);
        } else {
            // The disabled spec comes first because the first matching entry wins. The { 0 } spec
            // matches every state, so it acts as the enabled fallback.
            drawable.setTintList(new ColorStateList(
                    new int[][]
                            {
                                new int[] { -android.R.attr.state_enabled },
                                new int[] { 0 },
                            },
                    new int[]
                            {
                                Color.GRAY,
                                color
                            }));
        }
        super.setButtonDrawable(drawable);
    }
}
