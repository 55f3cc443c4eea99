/*
 * Button that themes its compound (icon) drawables and grays them and its text out when disabled.
 * Constructors pass the XML attributes to loadAttributes, which reads the theme color and the
 * drawable resource ids and hands them to the int-based setters. Those setters record the ids,
 * build tinted, hue-shifted or plain drawables depending on themeColor and the icon theme, and
 * install them. The Drawable-based setters re-tint for the enabled state after installing, and
 * setEnabled repeats that tint. setThemeColor replays the recorded ids, so an int-based setter
 * must have run for a color change to reach the icons.
 */
package lib3c.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.core.DrawableUtils;
import app.core.HueDrawables;
import app.core.AppPrefs;

public class lib3c_raw_button extends AppCompatButton {
    /**
     * Color used to theme compound drawables; 0 means untinted, which is the value unless the icon
     * theme B preference is on or setThemeColor supplies one.
     */
    public              int                     themeColor;
    /**
     * Resource ids last passed to an int-based compound setter, ordered left/start, top,
     * right/end, bottom, where 0 leaves that side empty; null until such a setter runs, and
     * setThemeColor rebuilds from it.
     */
    public              int[]                   compoundResIds;
    /**
     * True when compoundResIds holds start/end ids, so setThemeColor replays them through the
     * relative setter instead of the left/right one.
     */
    private             boolean                 compoundRelative;

    /**
     * Class constructor
     * 
     * @param context the context
     * @param attrs the XML attributes
     */
    public lib3c_raw_button(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Class constructor
     * 
     * @param context the context
     */
    public lib3c_raw_button(Context context) {
        super(context);
        // Without attributes only the theme color, the disabled text color and the typeface are
        // applied; compoundResIds stays null.
        loadAttributes(null);
    }

    public final void loadAttributes(AttributeSet attrs) {
        // Update theme color
        if (!isInEditMode() && AppPrefs.isIconThemeB()) {
            // Only icon theme B sets a color here, and never in edit mode; otherwise themeColor
            // keeps its prior value (0 for a new view) and the drawables load untinted.
            themeColor = AppPrefs.getUsageColor();
        }

        // Get compound resources from attributes
        if (attrs != null) {
            String drawable;
            this.compoundResIds = new int[4];
            drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableLeft");
            if ((drawable != null) && (drawable.startsWith("@"))) {
                try {
                    @DrawableRes
                    int drawableResId = Integer.parseInt(drawable.substring(1));
                    this.compoundResIds[0] = drawableResId;
                } catch (NumberFormatException ignored) {
                }
            }
            drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableTop");
            if ((drawable != null) && (drawable.startsWith("@"))) {
                try {
                    @DrawableRes
                    int drawableResId = Integer.parseInt(drawable.substring(1));
                    this.compoundResIds[1] = drawableResId;
                } catch (NumberFormatException ignored) {
                }
            }
            drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableRight");
            if ((drawable != null) && (drawable.startsWith("@"))) {
                try {
                    @DrawableRes
                    int drawableResId = Integer.parseInt(drawable.substring(1));
                    this.compoundResIds[2] = drawableResId;
                } catch (NumberFormatException ignored) {
                }
            }
            drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableBottom");
            if ((drawable != null) && (drawable.startsWith("@"))) {
                try {
                    @DrawableRes
                    int drawableResId = Integer.parseInt(drawable.substring(1));
                    this.compoundResIds[3] = drawableResId;
                } catch (NumberFormatException ignored) {
                }
            }

            // Start/end win: if either is set the relative setter is used with top and bottom from
            // the absolute attributes, and any drawableLeft/Right ids are dropped. Either setter
            // replaces compoundResIds with the ids it was given.
            int start = getDrawableAttribute(attrs, "drawableStart");
            int end = getDrawableAttribute(attrs, "drawableEnd");

            // Update compound drawables
            if ((start != 0) || (end != 0))
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                        start,
                        compoundResIds[1],
                        end,
                        compoundResIds[3]);
            else
                setCompoundDrawablesWithIntrinsicBounds(
                        compoundResIds[0],
                        compoundResIds[1],
                        compoundResIds[2],
                        compoundResIds[3]);
        }

        // Gray out the text color when disabled
        int color = getTextColors().getDefaultColor();
        // A state list uses its first matching spec, and the {0} spec matches any state, so the
        // current default color shows when enabled and GRAY when disabled. This is the
        // ColorStateList overload, so the int override below doesn't wrap it again.
        setTextColor(new ColorStateList(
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

        // Use the default, non-bold typeface
        this.setTypeface(
                Typeface.DEFAULT,
                Typeface.NORMAL);
    }

    /**
     * Returns the id parsed from an '@<number>' attribute in the android namespace, or 0 when the
     * attribute is missing, lacks the '@' or isn't a decimal number.
     */
    private static int getDrawableAttribute(AttributeSet attrs, String name) {
        String drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", name);
        if ((drawable != null) && (drawable.startsWith("@"))) {
            try {
                return Integer.parseInt(drawable.substring(1));
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * Update the drawables tint and colors on enabled state change
     * @param enabled true to enable it
     */
    public void updateCompoundTint(boolean enabled) {
        // Tint images for the enabled state
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables returns the four sides in left, top, right, bottom order, so index
        // i maps straight back to the matching super argument.
        for (int i = 0, n = drawables.length; i < n; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null) {

                // mutate gives this drawable its own state, so the color filter doesn't spread to
                // other drawables loaded from the same resource.
                Drawable mutate = drawable.mutate();
                if (enabled) {
                    mutate.setColorFilter(null);
                } else {
                    // SRC_ATOP paints gray over the opaque pixels and flattens the icon to gray,
                    // while MULTIPLY only darkens its colors; the flat gray is used just for a
                    // light theme with icon theme A.
                    mutate.setColorFilter(Color.GRAY,
                            AppPrefs.isLightTheme() && AppPrefs.isIconThemeA() ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
                }
                drawables[i] = mutate;
            }
        }
        // Goes to super because this class's setCompoundDrawables calls updateCompoundTint, and
        // going through it would recurse without end.
        super.setCompoundDrawables(
                drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Uses super to drop the drawables without running the re-tint pass of the override.
        super.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void setCompoundDrawables(
            @Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Installs first, then tints what getCompoundDrawables returns, so drawables set from any
        // caller match isEnabled().
        super.setCompoundDrawables(left, top, right, bottom);
        updateCompoundTint(isEnabled());
    }

    @TargetApi(17)
    @Override
    public void setCompoundDrawablesRelative(
            @Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        // Installed before tinting so the loop can read them back in start, top, end, bottom
        // order; the second super call installs the mutated copies.
        super.setCompoundDrawablesRelative(start, top, end, bottom);

        // Tint images for the enabled state
        boolean enabled = isEnabled();
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (int i = 0, n = drawables.length; i < n; i++) {
            if (drawables[i] != null) {
                Drawable mutate = drawables[i].mutate();
                if (enabled) {
                    mutate.setColorFilter(null);
                } else {
                    mutate.setColorFilter(Color.GRAY,
                            AppPrefs.isLightTheme() && AppPrefs.isIconThemeA() ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
                }
                drawables[i] = mutate;
            }
        }
        super.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @TargetApi(17)
    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(
            @DrawableRes int start, @DrawableRes int top, @DrawableRes int end, @DrawableRes int bottom) {
        // Recorded before building so setThemeColor can rebuild these sides later with another
        // color.
        compoundResIds = new int[] { start, top, end, bottom };
        compoundRelative = true;
        // With a theme color, icon theme A gets tinted bitmap copies and other themes get
        // hue-shifted drawables; a 0 id leaves its slot null, so start=0 with a nonzero top gives
        // only a top icon.
        if (themeColor != 0) {
            Drawable[] compounds = new Drawable[4];
            if (AppPrefs.isIconThemeA()) {
                if (start != 0)
                    compounds[0] = DrawableUtils.getTintedBitmapDrawable(getContext(), start, themeColor);
                if (top != 0)
                    compounds[1] = DrawableUtils.getTintedBitmapDrawable(getContext(), top, themeColor);
                if (end != 0)
                    compounds[2] = DrawableUtils.getTintedBitmapDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    compounds[3] = DrawableUtils.getTintedBitmapDrawable(getContext(), bottom, themeColor);
            } else {
                if (start != 0)
                    compounds[0] = HueDrawables.getHueDrawable(getContext(), start, themeColor);
                if (top != 0)
                    compounds[1] = HueDrawables.getHueDrawable(getContext(), top, themeColor);
                if (end != 0)
                    compounds[2] = HueDrawables.getHueDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    compounds[3] = HueDrawables.getHueDrawable(getContext(), bottom, themeColor);
            }
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    compounds[0], compounds[1], compounds[2], compounds[3]);
        } else {
            // No theme color: each resource is loaded as-is.
            Drawable[] compounds = new Drawable[4];
            if (start != 0)
                compounds[0] = DrawableUtils.getDrawable(getContext(), start);
            if (top != 0)
                compounds[1] = DrawableUtils.getDrawable(getContext(), top);
            if (end != 0)
                compounds[2] = DrawableUtils.getDrawable(getContext(), end);
            if (bottom != 0)
                compounds[3] = DrawableUtils.getDrawable(getContext(), bottom);
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    compounds[0], compounds[1], compounds[2], compounds[3]);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
            @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        compoundResIds = new int[] { left, top, right, bottom };
        compoundRelative = false;
        // In edit mode plain drawables are loaded even when a theme color is set.
        if (isInEditMode() || (themeColor == 0)) {
            Drawable[] compounds = new Drawable[4];
            if (left != 0)
                compounds[0] = DrawableUtils.getDrawable(getContext(), left);
            if (top != 0)
                compounds[1] = DrawableUtils.getDrawable(getContext(), top);
            if (right != 0)
                compounds[2] = DrawableUtils.getDrawable(getContext(), right);
            if (bottom != 0)
                compounds[3] = DrawableUtils.getDrawable(getContext(), bottom);
            super.setCompoundDrawablesWithIntrinsicBounds(
                    compounds[0], compounds[1], compounds[2], compounds[3]);
        } else {
            Drawable[] compounds = new Drawable[4];
            if (AppPrefs.isIconThemeA()) {
                if (left != 0)
                    compounds[0] = DrawableUtils.getTintedBitmapDrawable(getContext(), left, themeColor);
                if (top != 0)
                    compounds[1] = DrawableUtils.getTintedBitmapDrawable(getContext(), top, themeColor);
                if (right != 0)
                    compounds[2] = DrawableUtils.getTintedBitmapDrawable(getContext(), right, themeColor);
                if (bottom != 0)
                    compounds[3] = DrawableUtils.getTintedBitmapDrawable(getContext(), bottom, themeColor);
            } else {
                if (left != 0)
                    compounds[0] = HueDrawables.getHueDrawable(getContext(), left, themeColor);
                if (top != 0)
                    compounds[1] = HueDrawables.getHueDrawable(getContext(), top, themeColor);
                if (right != 0)
                    compounds[2] = HueDrawables.getHueDrawable(getContext(), right, themeColor);
                if (bottom != 0)
                    compounds[3] = HueDrawables.getHueDrawable(getContext(), bottom, themeColor);
            }
            super.setCompoundDrawablesWithIntrinsicBounds(
                    compounds[0], compounds[1], compounds[2], compounds[3]);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-applies the gray or cleared filter to the drawables already installed, so they follow
        // the new state.
        updateCompoundTint(enabled);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        // Wraps the single color in the disabled-gray state list: setTextColor(Color.WHITE) shows
        // white when enabled and GRAY when disabled.
        super.setTextColor(new ColorStateList(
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

    @TargetApi(17)
    public void setThemeColor(@ColorInt int color) {
        this.themeColor = color;
        // Rebuilds from the recorded ids through the setter that recorded them, so the new color
        // reaches the icons; passing 0 rebuilds them untinted.
        if (compoundResIds != null && compoundRelative)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundResIds[0], compoundResIds[1], compoundResIds[2], compoundResIds[3]);
        else if (compoundResIds != null)
            setCompoundDrawablesWithIntrinsicBounds(
                compoundResIds[0], compoundResIds[1], compoundResIds[2], compoundResIds[3]);
        else {
            // Update compounds from compounds
            @SuppressWarnings("ConstantConditions") Drawable[] compounds = getCompoundDrawables();
            // No recorded ids: the current Drawable objects are reinstalled with intrinsic bounds
            // through the Drawable overload, which this class doesn't override, so they aren't
            // reloaded from resources.
            setCompoundDrawablesWithIntrinsicBounds(
                    compounds[0], compounds[1], compounds[2], compounds[3]);
        }
    }
}
