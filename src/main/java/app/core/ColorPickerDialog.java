/*
 * Shows a color chooser made of a wheel, a gradient, an alpha strip and four 0..255 sliders for
 * red, green, blue and alpha, and reports the chosen color to an OnColorChangedListener. A change
 * in any one picker widget is pushed into the other two and into currentColor, which also tints
 * the OK swatch; slider changes are rebuilt into an ARGB int by applyRgbValues and pushed back the
 * same way. onCreate inflates the layout, looks up and configures every widget, and only then
 * applies initialColor, so the widget fields stay null until the dialog is created. OK, the middle
 * button or a wheel selection report a color and close; cancel closes without reporting.
 */
package app.core;

import ccc71.sm.R;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import lib3c.ui.widgets.lib3c_color_alpha;
import lib3c.ui.widgets.lib3c_color_gradient;
import lib3c.ui.widgets.lib3c_color_view;
import lib3c.ui.widgets.lib3c_seek_value_bar;

import core.ValueBarCallback;

/**
 * Dialog wrapper for the color picker widgets
 *
 * @see lib3c_color_view
 */
public class ColorPickerDialog extends ThemedDialog implements View.OnClickListener, lib3c_seek_value_bar.ValueChangedListener, lib3c_seek_value_bar.ValueChangingListener, ValueBarCallback {
    /**
     * Receives the color the user confirms; inside onCreate the same interface also carries live
     * updates between the widgets.
     */
    public interface OnColorChangedListener {
        /**
         * Called when a color is picked or changed
         *
         * @param color The color that was selected
         */
        void onColorChanged(int color);
    }

    public interface OnColorSelectedListener {
        /**
         * Called by the color picker widget when a color is selected in it
         *
         * @param color The color that was selected
         */
        void onColorSelected(int color);
    }

    /**
     * May stay null; every call through it is guarded, and the dialog then just closes.
     */
    public OnColorChangedListener    listener      = null;
    /**
     * Color applied to all widgets when the dialog opens, and painted on the cancel swatch.
     */
    public int                       initialColor;
    /**
     * Last color pushed to the sliders; holds 0 until onCreate forces initialColor in.
     */
    public int                       currentColor;
    public lib3c_color_view          colorWheel;
    public lib3c_color_gradient      colorGradient;
    public lib3c_color_alpha         colorAlpha;
    /**
     * Null means no middle choice was offered, so the middle button then reports nothing.
     */
    public Integer                   middleColor;
    public lib3c_seek_value_bar      redBar;
    public lib3c_seek_value_bar      greenBar;
    public lib3c_seek_value_bar      blueBar;
    public lib3c_seek_value_bar      alphaBar;

    /**
     * Construct a new color picker dialog for the specified activity
     *
     * @param activity the activity that calls this dialog
     * @param listener the listener that will be informed of the selected color
     * @param color    the initially selected color
     */
    public ColorPickerDialog(Activity activity, OnColorChangedListener listener, int color) {
        super(activity);
        this.listener = listener;
        initialColor = color;
    }

    /**
     * Does nothing when the color is unchanged unless force is set. onCreate forces because
     * currentColor still holds 0 at that point, and an initialColor of 0 would otherwise leave the
     * sliders and the OK swatch unset.
     */
    public final void setCurrentColor(int color, boolean force) {
        if (currentColor == color && !force)
            return;

        currentColor = color;

        redBar.setValue(Color.red(color));
        greenBar.setValue(Color.green(color));
        blueBar.setValue(Color.blue(color));
        alphaBar.setValue(Color.alpha(color));

        findViewById(ViewIds2.color_ok).setBackgroundColor(color);
    }

    /**
     * Rebuilds the color from the four sliders and gives it to all three picker widgets before
     * updating currentColor; any exception from the bars or widgets is swallowed.
     */
    public final void applyRgbValues() {
        try {
            int red = redBar.getValue();
            int green = greenBar.getValue();
            int blue = blueBar.getValue();
            int alpha = alphaBar.getValue();

            // A fully transparent current color is made opaque here, before setCurrentColor
            // compares against it.
            if (Color.alpha(currentColor) == 0)
                currentColor = 0xff000000 | currentColor;

            // Each channel lies in 0..255 from the ranges set in onCreate, so the shifted values
            // do not overlap and adding them equals OR-ing them: alpha 255, red 16, green 32, blue
            // 64 gives 0xFF102040.
            int color = (alpha << 24) + (red << 16) + (green << 8) + blue;
            colorGradient.setInitialColor(color);
            colorWheel.setInitialColor(color);
            colorAlpha.setInitialColor(color);
            setCurrentColor(color, false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onValueChange() {
        // All four sliders register this dialog, so a change on any of them lands here.
        applyRgbValues();
    }

    /**
     * Adds an optional third choice. A non-zero text id shows the middle swatch and button, labels
     * the button and stores the color for onClick; a text id of 0 leaves everything untouched. The
     * views are looked up, so this belongs after onCreate; if the swatch is not found, the color
     * is still stored. Returns this for chaining.
     */
    public ColorPickerDialog setMiddleColor(int textId, int color) {
        if (textId != 0) {
            View vButton = findViewById(ViewIds2.color_middle);
            if (vButton != null) {
                vButton.setVisibility(View.VISIBLE);
                vButton.setBackgroundColor(color);
                Button button = (Button) findViewById(ViewIds2.button_middle);
                button.setVisibility(View.VISIBLE);
                button.setText(textId);
            }
            this.middleColor = color;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // OK reports currentColor, the middle button reports middleColor only when one was set,
        // and cancel closes without reporting.
        int id = v.getId();
        if (id == ViewIds2.button_ok) {
            if (listener != null) {
                listener.onColorChanged(currentColor);
            }
            dismiss();
        } else if (id == ViewIds2.button_cancel) {
            dismiss();
        } else if (id == ViewIds2.color_wheel) {
            if (listener != null) {
                listener.onColorChanged(currentColor);
            }
            dismiss();
        } else if (id == ViewIds2.button_middle) {
            if (middleColor != null && listener != null) {
                listener.onColorChanged(middleColor);
            }
            dismiss();
        } else if (id == ViewIds2.color_gradient) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Picking a color on the wheel confirms it at once, like OK.
        OnColorSelectedListener onColorSelectedListener = color -> {
            // Color has been selected
            if (listener != null) {
                listener.onColorChanged(color);
            }
            dismiss();
        };

        // Each updater forwards a change from one widget to the other two and to the sliders,
        // leaving out the source widget; this one serves the gradient.
        OnColorChangedListener colorControl = color -> {
            colorWheel.setInitialColor(color);
            colorAlpha.setInitialColor(color);
            setCurrentColor(color, false);
        };

        OnColorChangedListener wheelUpdater = color -> {
            colorGradient.setInitialColor(color);
            colorAlpha.setInitialColor(color);
            setCurrentColor(color, false);
        };

        OnColorChangedListener alphaUpdater = color -> {
            colorGradient.setInitialColor(color);
            colorWheel.setInitialColor(color);
            setCurrentColor(color, false);
        };

        setContentView(R.layout.color_dialog);

        // let the dialog wrap its content width
        ViewParent rootView = findViewById(ViewIds2.color_dialog).getParent().getParent();
        // Applied only when that grandparent is a ViewGroup with layout params; otherwise the
        // default width stays.
        if (rootView instanceof ViewGroup) {
            ViewGroup.LayoutParams layoutParams = ((ViewGroup) rootView).getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        this.colorWheel = findViewById(ViewIds2.color_wheel);
        this.colorGradient = findViewById(ViewIds2.color_gradient);
        this.colorAlpha = findViewById(ViewIds2.color_alpha);

        this.redBar = findViewById(ViewIds2.color_red);
        this.greenBar = findViewById(ViewIds2.color_green);
        this.blueBar = findViewById(ViewIds2.color_blue);
        this.alphaBar = findViewById(ViewIds2.color_a);

        this.redBar.setDialogContext(ownerActivity);
        this.greenBar.setDialogContext(ownerActivity);
        this.blueBar.setDialogContext(ownerActivity);
        this.alphaBar.setDialogContext(ownerActivity);

        // Each slider covers one channel byte in whole steps with no unit text, which is the range
        // applyRgbValues relies on.
        this.redBar.setUnit("");
        this.redBar.setValueRange(0, 255);
        this.redBar.setStep(1);

        this.greenBar.setUnit("");
        this.greenBar.setValueRange(0, 255);
        this.greenBar.setStep(1);

        this.blueBar.setUnit("");
        this.blueBar.setValueRange(0, 255);
        this.blueBar.setStep(1);

        this.alphaBar.setUnit("");
        this.alphaBar.setValueRange(0, 255);
        this.alphaBar.setStep(1);

        this.colorWheel.setOnColorSelectedListener(onColorSelectedListener);
        this.colorWheel.setOnColorChangeUpdater(wheelUpdater);
        this.colorGradient.setOnColorChangeUpdater(colorControl);
        this.colorAlpha.setOnColorChangeUpdater(alphaUpdater);

        // All three widgets start from the same color, so they agree before the first change.
        this.colorGradient.setInitialColor(initialColor);
        this.colorWheel.setInitialColor(initialColor);
        this.colorAlpha.setInitialColor(initialColor);
        findViewById(ViewIds2.color_cancel).setBackgroundColor(initialColor);

        findViewById(ViewIds2.button_cancel).setOnClickListener(this);
        findViewById(ViewIds2.button_ok).setOnClickListener(this);
        findViewById(ViewIds2.button_middle).setOnClickListener(this);

        redBar.setOnValueChanged(this);
        greenBar.setOnValueChanged(this);
        blueBar.setOnValueChanged(this);
        alphaBar.setOnValueChanged(this);

        redBar.setOnValueChanging(this);
        greenBar.setOnValueChanging(this);
        blueBar.setOnValueChanging(this);
        alphaBar.setOnValueChanging(this);

        setTitle("Pick a Color");
        // Runs last, after the bars are configured, and forced so the sliders and OK swatch show
        // initialColor even when it equals the default 0.
        setCurrentColor(initialColor, true);
    }
}
