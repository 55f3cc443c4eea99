package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.AndroidCompat;
import app.core.BackgroundTask;
import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.AppPrefs;
import app.core.StringResources2;
import app.core.ThemedDialogBuilder;
import app.core.ThemeUtils;
import core.ValueBarCallback;
import java.lang.ref.WeakReference;

/**
 * A horizontal row made of a hidden label, a minus button, a seek bar, a plus button, a value
 * button and, once setDefaultValue runs, a reset button. The seek bar's progress counts steps
 * above minValue.
 */
public class lib3c_seek_value_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Interface for background value providers
     * 
     * 
     */
    public interface BackgroundValueProvider {
        /**
         * Get seek value bar value (on background thread)
         * 
         * @param view the seek value bar
         * @param value the desired new value
         * @return the value to apply
         */
        int provideValue(lib3c_seek_value_bar view, int value);
    }

    /**
     * Listener notified once a value has been applied
     */
    public interface ValueChangedListener {
    }

    /**
     * Listener notified while the value is dragged
     */
    public interface ValueChangingListener {
    }

    // Values
    public int value;
    /**
     * Holds the last dragged value until the touch ends and it is applied.
     */
    public int pendingValue;
    public int defaultValue;
    public int minValue = 0;
    public int maxValue = 100;
    public String unit = "ms";
    public int step = 25;

    // Type check
    public boolean darkTheme;

    // Views
    public TextView valueLabel;
    public AppCompatImageView minusButton;
    public SeekBar seekBar;
    public AppCompatImageView plusButton;
    public Button valueButton;

    // Dialog content
    public WeakReference<Activity> activityRef;

    // Background value changing
    public BackgroundValueProvider valueProvider;

    // Callbacks
    public ValueChangedListener valueChangedListener;

    // Callbacks
    public ValueChangingListener valueChangingListener;
    /**
     * Only cleared when a background apply finishes.
     */
    public boolean updating;
    
    /**
     * Class constructor
     * 
     * @param context the context
     * @param attrs the XML attributes
     */
    public lib3c_seek_value_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lib3c_seek_value_bar, 0, 0);
            CharSequence ta_unit = ta.getText(R.styleable.lib3c_seek_value_bar_unit);
            if (ta_unit != null) this.unit = (String) ta_unit;
            this.minValue = ta.getInt(R.styleable.lib3c_seek_value_bar_min, 0);
            this.maxValue = ta.getInt(R.styleable.lib3c_seek_value_bar_max, 100);
            // Step defaults to 100 when read from XML, but stays at 25 when no attributes are
            // given.
            this.step = ta.getInt(R.styleable.lib3c_seek_value_bar_step, 100);
            ta.recycle();
        }
        
        // True when the light theme is on, which selects the _light icon variants. It is always
        // false in edit mode.
        this.darkTheme = (isInEditMode() ? false : AppPrefs.isLightTheme());
        
        this.setOrientation(LinearLayout.HORIZONTAL);

        this.valueLabel = new lib3c_text_view(context);
        this.valueLabel.setVisibility(View.GONE);
        this.valueLabel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textLayout.gravity = Gravity.CENTER;
        textLayout.setMargins(5, 0, 2, 0);
        this.addView(valueLabel, textLayout);

        this.minusButton = new AppCompatImageView(context);
        this.minusButton.setId(ViewIds2.button_minus);
        this.minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (darkTheme) {
            this.minusButton.setImageResource(R.drawable.holo_minus_light);
        } else {
            this.minusButton.setImageResource(R.drawable.holo_minus);
        }
        this.minusButton.setOnClickListener(this);
        LinearLayout.LayoutParams imgLay2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = (int) ((getResources().getDisplayMetrics().density) * 5);
        imgLay2.setMargins(padding, padding, padding, padding);
        imgLay2.gravity = Gravity.CENTER;
        this.addView(this.minusButton, imgLay2);

        this.seekBar = new lib3c_seek_bar(context);
        this.seekBar.setPadding(0, 0, 0, 0);
        // Progress counts steps, so each key press moves the bar by one step.
        this.seekBar.setKeyProgressIncrement(1);
        this.seekBar.setOnSeekBarChangeListener(this);
        LinearLayout.LayoutParams seekLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        seekLay.setMargins(4, 0, 4, 0);
        seekLay.gravity = Gravity.CENTER;
        this.addView(this.seekBar, seekLay);

        this.plusButton = new AppCompatImageView(context);
        this.plusButton.setId(ViewIds2.button_plus);
        this.plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (darkTheme) {
            this.plusButton.setImageResource(R.drawable.holo_plus_light);
        } else {
            this.plusButton.setImageResource(R.drawable.holo_plus);
        }
        this.plusButton.setOnClickListener(this);
        this.addView(this.plusButton, imgLay2);

        this.valueButton = new lib3c_button(context);
        this.valueButton.setGravity(Gravity.CENTER);
        this.valueButton.setOnClickListener(this);
        // An id of 0 matches none of the button IDs, so a tap on the value button falls through to
        // the input dialog in onClick.
        this.valueButton.setId(0);
        LinearLayout.LayoutParams valueLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        valueLayout.gravity = Gravity.CENTER;
        this.addView(this.valueButton, valueLayout);

        if (isInEditMode()) {
            // Gives the layout preview a midpoint value, for example 50 for a range of 0..100.
            setValue((maxValue + minValue) / 2);
        }
    }

    /**
     * Class constructor
     * 
     * @param context the context
     */
    public lib3c_seek_value_bar(Context context) {
        this(context, null);
    }

    /**
     * Get the attached seek bar value
     *
     * @return the progress
     */
    public int getValue() {
        return this.value;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        int value = this.value;
        int id = v.getId();
        // Reset shows the default at once and then still goes through applyValue below, so
        // providers and listeners see it.
        if (id == ViewIds2.button_reset) {
            value = this.defaultValue;
            setValue(value);
        } else if (id == ViewIds2.button_plus) {
            value += this.step;
            // Plus and minus clamp the result to the range.
            if (value > this.maxValue) value = this.maxValue;
        } else if (id == ViewIds2.button_minus) {
            value -= this.step;
            if (value < this.minValue) value = this.minValue;
        } else if (this.activityRef != null) {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                // Create an EditText view to get the value
                final EditText text = new lib3c_edit_text(activity);
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                text.setText(String.valueOf(value));

                // Show the dialog
                ThemedDialogBuilder builder = AndroidCompat.createThemedContext(activity);
                builder.withMessage(StringResources2.text_select_value);
                builder.withCancelable(true);
                builder.withView(text);
                builder.withPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // Empty or non-numeric input throws and is ignored, leaving the value
                        // unchanged. Numbers outside the range are clamped to it.
                        int textValue = Integer.parseInt(text.getText().toString());
                        if (textValue > maxValue)
                            textValue = maxValue;
                        else if (textValue < minValue)
                            textValue = minValue;

                        // Set on handler
                        applyValue(textValue);
                    } catch (NumberFormatException ignored) {
                    }
                });
                builder.withNegativeButton(android.R.string.cancel, null);
                builder.createDialog(true);

                // Focus after the dialog is created and focusable
                ThemeUtils.focusAndShowKeyboard(getContext(), text);
            }

            // Don't do the rest
            return;
        }

        // Set on handler
        applyValue(value);
    }

    /**
     * With a provider or a changed listener set, the value is resolved on a background task and
     * shown in onPostExecute. Otherwise it is shown immediately. A provider may return a different
     * value, and that value is shown instead. Listeners must implement ValueBarCallback or the
     * cast throws.
     */
    public final void applyValue(final int value) {
        // Slower update via callback
        if (this.valueProvider != null || this.valueChangedListener != null) {
            new BackgroundTask(10)
            {
                public int result;
                @Nullable
                @Override
                public Object doInBackground(Object[] voids) {
                    if (valueProvider != null)
                        result = valueProvider.provideValue(lib3c_seek_value_bar.this, value);
                    else
                        result = value;
                    return null;
                }

                @Override
                public void onPostExecute(Object aVoid) {
                    updating = false;
                    if (result != value) {
                        // Set to what was returned
                        lib3c_seek_value_bar.this.setValue(result);
                    } else {
                        // Set to what was set
                        lib3c_seek_value_bar.this.setValue(value);
                    }
                    // Listeners are expected to be ValueBarCallback instances
                    if (valueChangedListener != null)
                        ((ValueBarCallback) valueChangedListener).onValueChange();
                }
            }.executeOnAltPool(new Void[0]);
        } else {
            // Immediate update
            setValue(value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress counts steps above minValue. For example, minValue 100, step 25 and
            // progress 3 give 175.
            progress = Math.round((float) (progress * this.step) / this.step) * this.step;
            this.setValue(pendingValue = minValue + progress);
            // Listeners are expected to be ValueBarCallback instances
            if (valueChangingListener != null)
                ((ValueBarCallback) valueChangingListener).onValueChange();
        }
    }

    /**
     * Get invoked on start of touch
     * 
     * @param seekBar the seek bar
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Start from the current value in case the touch ends without a drag
        this.pendingValue = this.value;
    }

    /**
     * Get invoked on end of touch
     * 
     * @param seekBar the seek bar
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Dragging only updates the display, and the dragged value is applied once the touch ends.
        this.applyValue(pendingValue);
    }

    /**
     * Set the default value for this bar Will create a default value button if it wasn't created before.
     * 
     * @param defaultValue the default value
     */
    public void setDefaultValue(int defaultValue) {
        // A trailing AppCompatImageButton means the reset button already exists. Later calls then
        // return early and don't change defaultValue either.
        int index = this.getChildCount();
        if (index != 0) {
            View v = this.getChildAt(index - 1);
            if (v instanceof AppCompatImageButton) {
                return;
            }
        }
        this.defaultValue = defaultValue;
        AppCompatImageButton reset = new AppCompatImageButton(this.getContext());
        if (this.darkTheme) {
            reset.setImageResource(R.drawable.content_undo_light);
        } else {
            reset.setImageResource(R.drawable.content_undo);
        }
        reset.setOnClickListener(this);
        reset.setId(ViewIds2.button_reset);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER;
        this.addView(reset, layout);
        // Style the views including the new button
        ThemeUtils.styleViews(this.getContext(), this);
    }

    /**
     * Set the calling context for dialog display
     *
     * @param activity the context to set
     */
    public void setDialogContext(Activity activity) {
        // Keeps the first activity for as long as it is alive. It is held weakly so this view
        // doesn't keep the activity alive.
        if (this.activityRef == null || this.activityRef.get() == null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child views are enabled and disabled along with the bar.
        this.minusButton.setEnabled(enabled);
        this.plusButton.setEnabled(enabled);
        this.seekBar.setEnabled(enabled);
        this.valueButton.setEnabled(enabled);
    }

    /**
     * Set the value changed listener
     * 
     * @param provider the listener to set
     */
    public void setOnValueChanged(ValueChangedListener provider) {
        this.valueChangedListener = provider;
    }

    /**
     * Set the background value provider
     * 
     * @param provider the provider to set
     */
    public void setOnValueChangedBackground(BackgroundValueProvider provider) {
        this.valueProvider = provider;
    }

    /**
     * Set the value changing listener
     * 
     * @param provider the listener to set
     */
    public void setOnValueChanging(ValueChangingListener provider) {
        this.valueChangingListener = provider;
    }

    /**
     * Set the value step for this bar
     * 
     * @param step the value to set
     */
    public void setStep(int step) {
        // A step of 0 is ignored because step is a divisor in the progress math. The seek bar
        // maximum isn't recomputed until setValueRange or setValue runs.
        if (step != 0)
            this.step = step;
    }

    /**
     * Set the value unit for this bar
     * 
     * @param unit the value to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Set the current value for this bar
     * 
     * @param value the value to set
     */
    @SuppressLint("SetTextI18n")
    public void setValue(String value) {
        // Shows the text as given, with no unit, and doesn't change value or move the seek bar.
        this.valueButton.setText(value);
        this.valueLabel.setText(value);
    }

    /**
     * Set the value range for this bar
     * 
     * @param minValue the minimum value to set
     * @param maxValue the maximum value to set
     */
    public void setValueRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // When both bounds are 0 the seek bar is left untouched. Progress uses integer division:
        // for example, min 0, max 100, step 25 and value 60 give a max of 4 and a progress of 2.
        if (minValue != 0 || maxValue != 0) {
            this.seekBar.setMax((this.maxValue - this.minValue) / this.step);
            this.seekBar.setProgress((this.value - this.minValue) / this.step);
        }
    }

    /**
     * Set the current value for this bar
     * 
     * @param value the value to set
     */
    @SuppressLint("SetTextI18n")
    public void setValue(int value) {
        this.value = value;
        this.valueButton.setText(this.value + this.unit);
        this.valueLabel.setText(this.value + this.unit);
        // Values below minValue update the text but leave the seek bar where it was.
        if ((this.minValue != 0 || this.maxValue != 0) && this.value >= this.minValue) {
            this.seekBar.setMax((this.maxValue - this.minValue) / this.step);
            this.seekBar.setProgress((this.value - this.minValue) / this.step);
        }
    }
}
