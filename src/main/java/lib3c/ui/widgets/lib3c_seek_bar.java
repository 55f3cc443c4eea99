/*
 * Seek bar whose progress and thumb drawables are colored with the usage color preference. On API
 * 21 and up each drawable is tinted directly. Below that, initFilters builds two color-matrix
 * filters on first need: a flat tint for the enabled state and a darker gray form of it for
 * disabled. The setters pick one of these filters by isEnabled() at the time the drawable is set.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.core.AppPrefs;

public class lib3c_seek_bar extends AppCompatSeekBar {

    /**
     * Tint filter used below API 21
     */
    public ColorFilter tintFilter;

    /**
     * Grayed-out filter for the disabled state below API 21
     */
    public ColorFilter mFilter;

    public lib3c_seek_bar(Context context) {
        this(context, null);
    }

    public lib3c_seek_bar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds both filters from the usage color, or a fixed color in edit mode. The tint matrix
     * zeroes every RGB coefficient and puts the color's channels in the offset column, so each
     * pixel takes that color and keeps its own alpha: color 0xFF102030 gives offsets 16, 32, 48.
     */
    public final void initFilters() {
        // Make sure the drawable is tinted
        int color;
        if (!isInEditMode()) {
            color = AppPrefs.getUsageColor();
        } else {
            color = 0xff33b5e5;
        }

        // Replace RGB with the tint color, keep alpha
        float[] tintMatrix = new float[]
                {
                        0f, 0f, 0f, 0f, (0x00ff0000 & color) >> 16,
                        0f, 0f, 0f, 0f, (0x0000ff00 & color) >> 8,
                        0f, 0f, 0f, 0f, (0x000000ff & color),
                        0f, 0f, 0f, 1f, 0f
                };
        tintFilter = new ColorMatrixColorFilter(tintMatrix);

        // Disabled = usage color combined with a gray matrix
        ColorMatrix colorMatrix = new ColorMatrix();
        ColorMatrix color2Matrix = new ColorMatrix(tintMatrix);
        // Each output channel becomes 0.2 × (R+G+B); after the tint above that is 0.2 × (16+32+48)
        // = 19.2 for all three channels, a dark gray that keeps alpha.
        ColorMatrix gray2Matrix = new ColorMatrix(new float[]
                {
                        0.2f, 0.2f, 0.2f, 0, 0,
                        0.2f, 0.2f, 0.2f, 0, 0,
                        0.2f, 0.2f, 0.2f, 0, 0,
                        0, 0, 0, 1f, 0
                });
        // setConcat(a, b) has the same effect as applying b and then a, so the tint matrix runs
        // before the gray matrix.
        colorMatrix.setConcat(gray2Matrix, color2Matrix);
        mFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setProgressDrawable(@NonNull Drawable drawable) {
        if ((Build.VERSION.SDK_INT >= 21)) {
            drawable.setTint(!isInEditMode() ? AppPrefs.getUsageColor() : 0xff33b5e5);
        } else {
            // Filters are built on first use, so no constructor has to call initFilters.
            if (tintFilter == null)
                initFilters();
            drawable.setColorFilter(isEnabled() ? tintFilter : mFilter);
        }
        super.setProgressDrawable(drawable);
    }

    @Override
    public void setThumb(Drawable drawable) {
        if ((Build.VERSION.SDK_INT >= 21)) {
            drawable.setTint(!isInEditMode() ? AppPrefs.getUsageColor() : 0xff33b5e5);
        } else {
            if (tintFilter == null)
                initFilters();
            drawable.setColorFilter(isEnabled() ? tintFilter : mFilter);
        }
        super.setThumb(drawable);
    }
}
