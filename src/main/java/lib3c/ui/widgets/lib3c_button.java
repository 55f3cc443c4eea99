/*
 * Button that applies app preferences: a smaller font, a theme-chosen background with padding and
 * text color, and the hiding of compound drawables. The drawablesHidden flag is set in the
 * constructor and in setText whenever the icon-theme-zero preference is on and the button has
 * text. Every compound drawable setter override checks both the preference and the flag, and
 * clears all four drawables instead of setting them while hiding applies.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import app.core.ThemeUtils;

public class lib3c_button extends lib3c_raw_button {
    /**
     * True only if the preference was on and the text was non-empty at the last constructor or
     * setText call.
     */
    public boolean drawablesHidden;

    public lib3c_button(Context context) {
        this(context, null);
    }

    @SuppressLint("RestrictedApi")
    public lib3c_button(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (AppPrefs.isIconThemeZero(context) && getText() != null && getText().length() != 0) {
            drawablesHidden = true;
            // Drawables inflated from XML are already set by the super constructor, so they are
            // cleared here directly.
            super.setCompoundDrawables(null, null, null, null);
        }

        // make the text a bit smaller on buttons
        setTextSize(AppPrefs.getFontSize() * 0.7f);

        // set theme background
        int drawable = ThemeUtils.getButtonStyle(context);
        // Negative keeps the default background, 0 makes it transparent, and n of 1 or more picks
        // buttonDrawables[n - 1]; for example, style 3 uses index 2.
        if (drawable >= 0) {
            if (drawable == 0)
                setBackgroundColor(Color.TRANSPARENT);
            else {
                Log.w("3c.ui", "Changing button background to " + (drawable - 1));
                setBackgroundResource(ThemeUtils.buttonDrawables[drawable - 1]);

                // Tint styles 13 and 14 with the usage color
                if (drawable >= 13 && drawable <= 14) {
                    // MULTIPLY blends the usage color into the drawable's own shading rather than
                    // replacing it.
                    setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                    setSupportBackgroundTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
                }
            }

            // 6dp of horizontal and 8dp of vertical padding; at density 2.0 this is 12px and 16px.
            // It is applied only when a theme style is chosen.
            float density = getContext().getResources().getDisplayMetrics().density;
            int wPadding = (int) (6.0f * density);
            int hPadding = (int) (8.0f * density);

            setPadding(wPadding, hPadding, wPadding, hPadding);

            // color matches to light/dark theme
            boolean colored = ((drawable - 1) % 2) != 0;
            // For drawable 0, (-1) % 2 is -1, so colored is true; style 1 gives false and style 2
            // gives true. Text color changes only when colored matches the light theme, with light
            // text for colored and dark text for uncolored; otherwise the default text color
            // stays.
            if (colored == AppPrefs.isLightTheme()) {
                if (colored) {
                    setTextColor(AndroidCompat.getColorCompat(getContext(), android.R.color.primary_text_light));
                } else {
                    setTextColor(AndroidCompat.getColorCompat(getContext(), android.R.color.primary_text_dark));
                }
            }
        }
    }

    /**
     * The preference is checked on each call as well as the flag, so switching the preference off
     * lets drawables through even while the flag is still set.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (AppPrefs.isIconThemeZero(getContext()) && drawablesHidden) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            super.setCompoundDrawables(left, top, right, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (AppPrefs.isIconThemeZero(getContext()) && drawablesHidden) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (AppPrefs.isIconThemeZero(getContext()) && drawablesHidden) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        if (AppPrefs.isIconThemeZero(getContext()) && drawablesHidden) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            // Any exception from the relative variant is swallowed and the drawables are left as
            // they were.
            try {
                super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (AppPrefs.isIconThemeZero(getContext()) && drawablesHidden) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            try {
                super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (AppPrefs.isIconThemeZero(getContext()) && drawablesHidden) {
            super.setCompoundDrawables(null, null, null, null);
        } else {
            try {
                super.setCompoundDrawablesRelative(start, top, end, bottom);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // The flag is recomputed on every text change. Clearing it only lets later setter calls
        // through; drawables removed earlier stay removed until they are set again.
        if (AppPrefs.isIconThemeZero(getContext()) && text != null && text.length() != 0) {
            drawablesHidden = true;
            super.setCompoundDrawables(null, null, null, null);
        } else {
            drawablesHidden = false;
        }
    }
}
