/*
 * Three-state checkbox whose state is checked, unchecked or indeterminate, where getState returns
 * null for indeterminate. toggle moves from indeterminate to unchecked and from unchecked to
 * checked; from checked it goes to indeterminate if allowed, or otherwise to unchecked. Every
 * change goes through notifyStateChanged, which the notifying flag guards against re-entry and
 * against calls made while super restores saved state. A custom indeterminate attribute is merged
 * into the drawable state, so the tinted checkmark picks its color per state, and the
 * indeterminate flag is saved and restored through lib3c_check_box_state.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import ccc71.sm.R;
import lib3c.ui.widgets.data.lib3c_check_box_state;

public class lib3c_check_box extends AppCompatCheckBox {
    /**
     * Merged into the drawable state only while getState is null.
     */
    public static final int[] indeterminateStateSet = {R.attr.state_indeterminate};

    public transient OnStateChangedListener stateListener;
    /**
     * Set while the listener runs and while super restores its state, so nested or restore-driven
     * changes produce no extra callbacks.
     */
    public transient boolean notifying;
    public boolean indeterminate;
    /**
     * Decides whether toggle on a checked box goes to indeterminate; setIndeterminate(true) also
     * switches it on.
     */
    public boolean allowIndeterminate;

    public boolean preventTouch = false;
    public ColorFilter colorFilter;

    @SuppressLint("PrivateResource")
    public lib3c_check_box(Context context) {
        super(context);

        // make the text a bit smaller on buttons
        super.setTextSize(AppPrefs.getFontSize() * 0.7f);

        // Set theme default button drawable
        applyStyle(context, null);
    }

    @SuppressLint("PrivateResource")
    public lib3c_check_box(Context context, AttributeSet attrs) {
        super(context, attrs);

        // make the text a bit smaller on buttons
        super.setTextSize(AppPrefs.getFontSize() * 0.7f);

        // Parse style
        applyStyle(context, attrs);
    }

    @SuppressLint("PrivateResource")
    public lib3c_check_box(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // make the text a bit smaller on buttons
        super.setTextSize(AppPrefs.getFontSize() * 0.7f);

        // Set theme default button drawable
        applyStyle(context, attrs);
    }

    public final void applyStyle(Context context, AttributeSet attributeSet) {
        // Set theme default button drawable
        int checkMarkDrawableId = R.drawable.btn_checkmark;

        // Colors for states: disabled, indeterminate, checked, default
        Context wrapper = this.getContext();
        // The first matching row wins, so the disabled state takes precedence over indeterminate
        // and checked, and the wildcard catches the rest. For example, enabled and checked gives
        // activatedColor, while disabled and checked gives disabledColor.
        int[][] statesColor = new int[][] {
                { -android.R.attr.state_enabled },
                { R.attr.state_indeterminate },
                { android.R.attr.state_checked },
                StateSet.WILD_CARD
        };
        int normalColor = AndroidCompat.getThemeColor(wrapper, R.attr.colorControlNormal, 0xFF444444);
        int activatedColor = AndroidCompat.getThemeColor(wrapper, R.attr.colorControlActivated, 0xFF00FFFF);
        int indeterminateColor = AndroidCompat.getThemeColor(wrapper, R.attr.colorControlIndeterminate, activatedColor);
        TypedValue typedValue = new TypedValue();
        float disabledAlpha = 0.25f;
        if (wrapper.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true)) {
            disabledAlpha = typedValue.getFloat();
        }
        // Only the alpha of the normal color is scaled: 0xFF444444 with 0.25 becomes alpha
        // round(255 * 0.25) = 64, or 0x40444444.
        int disabledColor = Color.argb(Math.round(Color.alpha(normalColor) * disabledAlpha), Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
        int defaultColor = normalColor;
        int[] colors = new int[] {
                disabledColor,
                indeterminateColor,
                activatedColor,
                defaultColor,
        };
        ColorStateList stateList = new ColorStateList(statesColor, colors);

        // Apply the state list to the drawable
        Drawable checkMarkDrawable = ContextCompat.getDrawable(this.getContext(), checkMarkDrawableId);
        checkMarkDrawable = DrawableCompat.wrap(checkMarkDrawable);
        DrawableCompat.setTintList(checkMarkDrawable, stateList);
        // setButtonDrawable then applies its own tint or color filter to the same drawable.
        setButtonDrawable(checkMarkDrawable);

        // Set custom params
        TypedArray styled = context.obtainStyledAttributes(attributeSet, R.styleable.lib3c_check_box);

        // The styled array is recycled in finally, even if reading an attribute throws.
        try {
            boolean indeterminateFlag = styled.getBoolean(R.styleable.lib3c_check_box_indeterminate, false);
            if (indeterminateFlag)
                setIndeterminate(true);

            boolean allowFlag = styled.getBoolean(R.styleable.lib3c_check_box_allow_indeterminate, false);
            if (allowFlag)
                setAllowIndeterminate(true);
        } finally {
            styled.recycle();
        }
    }

    public final void notifyStateChanged() {
        if (notifying)
            return;

        // Notify the listener
        notifying = true;
        if (stateListener != null)
            stateListener.onStateChanged(this, getState());
        this.notifying = false;
    }

    public Boolean getState() {
        if (this.indeterminate)
            return null;
        else
            return this.isChecked();
    }

    @Override
    public int[] onCreateDrawableState(int extra) {
        // One extra slot is reserved so mergeDrawableStates has room for the indeterminate state.
        final int[] drawableState = super.onCreateDrawableState(extra + 1);
        if (this.getState() == null)
            mergeDrawableStates(drawableState, indeterminateStateSet);
        return drawableState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The saved state must be a lib3c_check_box_state, as written by onSaveInstanceState; any
        // other Parcelable fails the cast.
        lib3c_check_box_state ss = (lib3c_check_box_state) state;

        notifying = true;
        super.onRestoreInstanceState(ss.getSuperState());
        notifying = false;

        indeterminate = ss.indeterminate;
        refreshDrawableState();

        // A restored unchecked box stays silent, while a checked or indeterminate box notifies the
        // listener once.
        if (indeterminate || isChecked()) {
            notifyStateChanged();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        lib3c_check_box_state ss = new lib3c_check_box_state(superState);

        ss.indeterminate = this.indeterminate;

        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unhandled, so the box cannot be toggled by touch while
        // this is set.
        if (preventTouch)
            return false;
        else
            return super.onTouchEvent(event);
    }

    public void setAllowIndeterminate(boolean allowIndeterminate) {
        this.allowIndeterminate = allowIndeterminate;
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        // Below API 21, the matrix zeroes the source RGB and adds the usage color's channels as
        // constants while keeping alpha. For 0xFF33B5E5 that is red 51, green 181 and blue 229.
        // The filter is built once and cached.
        if (Build.VERSION.SDK_INT < 21) {
            if (colorFilter == null) {
                // Create a color filter that paints the checkmark in the usage color
                int usageColor = isInEditMode() ? 0xFF33B5E5 : AppPrefs.getUsageColor();
                float red = (int) (usageColor >> 16) & 0xFF;
                float green = (int) (usageColor >> 8) & 0xFF;
                float blue = (int) usageColor & 0xFF;
                float[] matrix = {
                        0,  0,  0,  0,  red,
                        0,  0,  0,  0,  green,
                        0,  0,  0,  0,  blue,
                        0,  0,  0,  1,    0
                };
                colorFilter = new ColorMatrixColorFilter(matrix);
            }
            d.setColorFilter(colorFilter);
        } else {
            // Colors
            ColorStateList colors = new ColorStateList(
                    new int[][]{
                            { -android.R.attr.state_enabled },
                            { 0 },
                    },
                    new int[]{
                            0xFF888888,
                            isInEditMode() ? 0xFF33B5E5 : AppPrefs.getUsageColor(),
                    }
            );

            d.setTintList(colors);
        }

        super.setButtonDrawable(d);
    }

    @Override
    public void setChecked(boolean checked) {
        // For example, an indeterminate box that is already unchecked, given setChecked(false),
        // has statesChanged false but was_i true, so it still notifies with false.
        boolean statesChanged = this.isChecked() != checked;
        boolean was_i = this.indeterminate;

        super.setChecked(checked);

        if (this.indeterminate) {
            this.indeterminate = false;
            this.refreshDrawableState();
        }

        if (was_i || statesChanged) {
            notifyStateChanged();
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        // Repeating the current value does nothing and sends no notification; clearing the flag
        // leaves allowIndeterminate as it is.
        if (this.indeterminate != indeterminate) {
            this.indeterminate = indeterminate;
            if (indeterminate)
                allowIndeterminate = true;
            this.refreshDrawableState();

            notifyStateChanged();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public void setPreventTouch(boolean preventTouch) {
        this.preventTouch = preventTouch;
    }

    /**
     * The constructors call super.setTextSize to set the size, because this override discards
     * every later call.
     */
    @Override
    public void setTextSize(float size) {
        // Ignore external text size changes, the size is set in the constructors
    }

    @Override
    public void toggle() {
        // With allowIndeterminate set, repeated toggles cycle unchecked, checked, indeterminate
        // and back to unchecked.
        if (indeterminate) {
            setChecked(false);
        } else if (! isChecked()) {
            setChecked(true);
        } else {
            if (allowIndeterminate) {
                setIndeterminate(true);
            } else {
                super.toggle();
            }
        }
    }

    /**
     * A null checked value means the box is indeterminate.
     */
    public interface OnStateChangedListener {
        void onStateChanged(lib3c_check_box checkbox, @Nullable Boolean checked);
    }
}
