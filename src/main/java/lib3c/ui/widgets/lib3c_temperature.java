/*
 * Temperature picker made of a value label, minus and plus buttons and a seek bar between them,
 * all built in code. Seek bar progress is in units of step, offset by minValue, so a position maps
 * to (progress + minValue) * step. Dragging only updates the label; on release, button clicks and
 * drags all go through applyTemperature. That method rounds to a multiple of step and optionally
 * lets the listener adjust the value in a BackgroundTask before it is shown. While tracking is
 * true, outside setTemperature calls are ignored so they do not move the bar under the user's
 * finger.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppPrefs;
import app.core.BackgroundTask;
import ccc71.sm.R;
import app.core.ViewIds2;
public class lib3c_temperature extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Range bounds are in step units, not degrees; with step 10 a range of 0 to 100 covers values
     * 0 to 1000.
     */
    public int minValue = 0;
    public int maxValue = 100;
    /**
     * Last value applied; raw units, divided by step for display and seek bar position.
     */
    public float temperature;
    /**
     * Value currently under the user's drag, committed by onStopTrackingTouch.
     */
    public float lastValue;
    public boolean tracking = false;
    public AppCompatImageView plusButton;
    public AppCompatImageView minusButton;
    public TextView valueLabel;
    public SeekBar seekBar;
    public int step = 1;
    public OnTemperatureChangedListener listener;

    public lib3c_temperature(Context context) {
        this(context, null);
    }

    public lib3c_temperature(Context context, AttributeSet attrs) {
        super(context, attrs);

        boolean lightTheme = !isInEditMode() && AppPrefs.isLightTheme();

        setOrientation(HORIZONTAL);

        valueLabel = new lib3c_text_view(context);
        valueLabel.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(5, 0, 2, 0);
        addView(valueLabel, params);

        minusButton = new AppCompatImageView(context);
        minusButton.setId(ViewIds2.button_minus);
        minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (lightTheme)
            minusButton.setImageResource(R.drawable.holo_minus_light);
        else
            minusButton.setImageResource(R.drawable.holo_minus);

        minusButton.setOnClickListener(this);
        LayoutParams buttonParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The same params object is reused for the plus button, so both get 5dp margins.
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        buttonParams.setMargins(margin, margin, margin, margin);
        buttonParams.gravity = Gravity.CENTER;
        addView(minusButton, buttonParams);

        seekBar = new lib3c_seek_bar(context);

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setMax(maxValue - minValue);
        params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        params.setMargins(4, 0, 4, 0);
        params.gravity = Gravity.CENTER;
        addView(seekBar, params);

        plusButton = new AppCompatImageView(context);
        plusButton.setId(ViewIds2.button_plus);
        plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (lightTheme)
            plusButton.setImageResource(R.drawable.holo_plus_light);
        else
            plusButton.setImageResource(R.drawable.holo_plus);

        plusButton.setOnClickListener(this);
        addView(plusButton, buttonParams);

        minusButton.setVisibility(VISIBLE);
        plusButton.setVisibility(VISIBLE);

        // Shows a sample value in the layout editor, where AppPrefs is avoided.
        if (isInEditMode())
            setTemperature(32.5f);
    }

    public float getTemperature() {
        return temperature;
    }

    @Override
    public void onClick(View v) {
        float tmp = temperature;
        int nid = v.getId();
        if (nid == ViewIds2.button_plus)
            tmp += step;
        else if (nid == ViewIds2.button_minus)
            tmp -= step;
        applyTemperature(tmp);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts progress back to raw units: with minValue 20, step 10 and progress 5 the value
        // is 250, displayed as 25.
        float tmp = (progress + minValue) * step;
        // Only user drags update the label here; programmatic setProgress from setTemperature is
        // ignored because setTemperature sets the label itself.
        if (tmp != lastValue && fromUser) {
            lastValue = tmp;
            valueLabel.setText(AppPrefs.formatTemperature(getContext(), (int) (tmp / step)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        lastValue = temperature;
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        applyTemperature(lastValue);
    }

    /**
     * Sets step, the factor between raw values and displayed or seek bar units; the bar is not
     * repositioned until the next setTemperature.
     */
    public void setDisplayDivider(int divider) {
        if (step != divider) {
            step = divider;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        valueLabel.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    public void setOnTemperatureChanged(OnTemperatureChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        seekBar.setMax(maxValue - minValue);
        // Re-applies the current value so the bar matches the new range.
        setTemperature(temperature);
    }

    public void setTemperature(float temp) {
        if (!tracking) {
            temperature = temp;
            // Position is temp/step minus minValue truncated: temp 325 with step 10 and minValue 0
            // gives progress 32.
            seekBar.setProgress((int) (temp / step - minValue));
            if (isInEditMode()) {
                valueLabel.setText((float) (int) (temp / step) + "\u00B0C");
            } else {
                valueLabel.setText(AppPrefs.formatTemperature(getContext(), (int) (temp / step)));
            }
        }
    }

    public void setTextSize(float ts) {
        valueLabel.setTextSize(ts);
    }

    /**
     * Rounds toward zero to a multiple of step, so 47 with step 5 becomes 45. With a listener,
     * adjustTemperature runs in doInBackground and may change the value, and onPostExecute clears
     * tracking and shows the result. Without one the rounded value is shown directly.
     */
    public final void applyTemperature(float tmp) {
        if (listener != null) {
            new BackgroundTask(10) {
                public float l_tmp = (int) (tmp / step) * step;

                @Override
                public Object doInBackground(Object[] params) {
                    l_tmp = listener.adjustTemperature(lib3c_temperature.this, l_tmp);
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    tracking = false;
                    setTemperature(l_tmp);
                }
            }.executeOnAltPool(new Void[0]);
        } else {
            tracking = false;
            setTemperature((int) (tmp / step) * step);
        }
    }

    public interface OnTemperatureChangedListener {

        float adjustTemperature(lib3c_temperature picker, float temp);
    }

}
