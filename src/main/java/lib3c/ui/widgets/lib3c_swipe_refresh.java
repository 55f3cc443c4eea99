/*
 * A swipe-to-refresh layout whose spinner colors come from the app's usage color and theme.
 * Outside edit mode, it also sets shadow colors on Android P and later.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppPrefs;

public class lib3c_swipe_refresh extends SwipeRefreshLayout {
    public lib3c_swipe_refresh(@NonNull Context context) {
        this(context, null);
    }

    public lib3c_swipe_refresh(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            boolean isLightTheme = AppPrefs.isLightTheme();
            int fg = AppPrefs.getUsageColor();
            // The spinner cycles through usage color, then black on light themes or white on dark
            // ones, then usage color again.
            setColorSchemeColors(fg, isLightTheme ? 0xFF000000 : 0xFFFFFFFF, fg);
            // Halves an opaque usage color's alpha for the spinner's disc background.
            setProgressBackgroundColorSchemeColor(fg & 0x80FFFFFF);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Integer.MIN_VALUE as ARGB is 0x80000000, a half-transparent black.
                setOutlineAmbientShadowColor(Integer.MIN_VALUE);
                setOutlineSpotShadowColor(0x40000000);
            }
        }
    }
}
