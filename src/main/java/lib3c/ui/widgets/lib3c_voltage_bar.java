/*
 * Voltage control row: a value button, minus and plus buttons, and a seek bar under a frequency
 * and voltage label. The shown value lives in currentVoltage and is set through setMV, which also
 * moves the seek bar (progress is the offset from minVoltage) and refreshes the label. Plus,
 * minus, the text dialog and the end of a drag all go through requestVoltage. When a
 * VoltageListener is set, requestVoltage computes the voltage in a background task, applies it,
 * then shows the result. When lib3c.rootOk is false the buttons are hidden and the controls
 * disabled.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.AndroidCompat;
import app.core.BackgroundTask;
import app.core.DateFormats;
import app.core.ThemedDialogBuilder;
import app.core.AppPrefs;
import app.core.ResourceIds;
import app.core.StringIds;
import app.core.ThemeUtils;
import ccc71.sm.R;
import app.core.ViewIds2;
import lib3c.lib3c;

@SuppressWarnings({"unused", "WeakerAccess"})
public class lib3c_voltage_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
    // Static, so setMicroV on any bar changes the drag cap of every bar; onProgressChanged limits
    // one drag update to jumpStep * 1000.
    public static int jumpStep = 25;

    public TextView label;
    public AppCompatImageView minusButton;
    public AppCompatImageView plusButton;
    public Button valueButton;
    public SeekBar seekBar;

    public int frequency;
    public int baseVoltage;
    public int currentVoltage;
    public boolean busy;
    public int minVoltage;
    public int maxVoltage;

    // Change per plus or minus press and the rounding unit of the seek bar; setMicroV switches it
    // between 25 and 12500.
    public int step = 25;
    public Activity activity;

    public VoltageListener listener;
    // Voltage followed during a drag: seeded from currentVoltage at touch start and requested at
    // release.
    public int dragVoltage;

    // requestVoltage calls computeVoltage in the task's doInBackground and applyVoltage in its
    // onPostExecute, passing both the requested voltage.
    public interface VoltageListener
    {
        int computeVoltage(lib3c_voltage_bar caller, int voltage);

        void applyVoltage(lib3c_voltage_bar caller, int voltage);
    }

    public lib3c_voltage_bar(Context context)
    {
        this(context, null);
    }

    @SuppressWarnings("ConstantConditions")
    public lib3c_voltage_bar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Get default theme
        boolean lightTheme = AppPrefs.isLightTheme();

        // Basic layout
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Main layout
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);

        // Main label
        label = new lib3c_label(context);
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        main.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Seek layout
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // Minus
        minusButton = new AppCompatImageView(context);
        minusButton.setId(ViewIds2.button_minus);
        minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (lightTheme)
            minusButton.setImageResource(R.drawable.holo_minus_light);
        else
            minusButton.setImageResource(R.drawable.holo_minus);
        minusButton.setOnClickListener(this);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Margins
        final float scale = getResources().getDisplayMetrics().density;
        // 5 dp margins in pixels; both buttons share this LayoutParams object, so a change to it
        // affects both.
        int pixel = (int) (5 * scale);
        buttonLayout.setMargins(pixel, pixel, pixel, pixel);
        buttonLayout.gravity = Gravity.CENTER;

        // Seek bar
        seekBar = new lib3c_seek_bar(context);
        if (!lib3c.rootOk) {
            seekBar.setEnabled(false);
        }
        seekBar.setPadding(0, 0, 0, 0);
        // Keyboard arrows move the bar by one voltage step.
        seekBar.setKeyProgressIncrement(step);
        seekBar.setOnSeekBarChangeListener(this);

        // Layout
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        vlp.setMargins(4, 0, 4, 0);
        vlp.gravity = Gravity.CENTER;
        layout.addView(seekBar, vlp);

        // Plus
        plusButton = new AppCompatImageView(context);
        plusButton.setId(ViewIds2.button_plus);
        plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (lightTheme)
            plusButton.setImageResource(R.drawable.holo_plus_light);
        else
            plusButton.setImageResource(R.drawable.holo_plus);
        plusButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 10);
        main.addView(layout, layoutParams);

        valueButton = new AppCompatButton(context);
        valueButton.setGravity(Gravity.CENTER);
        valueButton.setOnClickListener(this);
        // onClick sends every view whose id is neither button id down the text-input branch.
        valueButton.setId(0);
        if (!lib3c.rootOk) {
            minusButton.setVisibility(View.GONE);
            plusButton.setVisibility(View.GONE);
            seekBar.setEnabled(false);
            valueButton.setEnabled(false);
        }

        // Value button, minus button, main layout, then plus button
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(valueButton, params);

        addView(minusButton, buttonLayout);
        addView(main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        addView(plusButton, buttonLayout);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        // Enable / disable sub-views
        label.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        valueButton.setEnabled(enabled);
    }

    // Only the label is resized; the value button keeps its size.
    public void setTextSize(float f)
    {
        label.setTextSize(f);
    }

    public void setMicroV(boolean value)
    {
        // True gives step 12500 and sets jumpStep to 12500 for all bars, so one drag update may
        // then move up to 12500000.
        step = value ? 25 * 500 : 25;
        jumpStep = step;
    }

    public void setActivityContext(Activity activity)
    {
        this.activity = activity;
    }

    public void setTitle(int fr, int base)
    {
        setTitle(fr, base, 0);
    }

    @SuppressLint("SetTextI18n")
    public void setTitle(int fr, int base, int current)
    {
        // With base 0 only the frequency shows, and the stored frequency and base stay as they
        // were.
        if (base == 0)
        {
            // Show only frequency
            label.setText(DateFormats.formatFrequency(fr));
        }
        else
        {
            this.baseVoltage = base;
            this.frequency = fr;
            if (current != 0 && current != base)
            {
                // The offset shows as base plus or minus its size: base 1000 and current 975 give
                // the base, ' - ' and 25, each formatted.
                int plus = current - base;
                if (plus < 0)
                {
                    label.setText(DateFormats.formatFrequency(fr) + " (" + DateFormats.formatVoltage(baseVoltage) + " - " + DateFormats.formatVoltage(-plus) + ")");
                }
                else
                {
                    label.setText(DateFormats.formatFrequency(fr) + " (" + DateFormats.formatVoltage(baseVoltage) + " + " + DateFormats.formatVoltage(plus) + ")");
                }
            }
            else
            {
                label.setText(DateFormats.formatFrequency(fr) + " (" + DateFormats.formatVoltage(baseVoltage) + ")");
            }
        }
    }

    public void setMulti(int fr, int[] volts)
    {
        StringBuilder text = new StringBuilder();
        // Index 0 is skipped and the entry at index fr is bracketed. With 900, 950, 1000 at
        // indexes 1 to 3 and fr 2, the text reads 900 [950] 1000, formatted, each entry followed
        // by a space.
        for (int i = 1; i < volts.length; i++)
        {
            if (i == fr)
            {
                text.append("[");
                text.append(DateFormats.formatVoltage(volts[i]));
                text.append("] ");
            }
            else
            {
                text.append(DateFormats.formatVoltage(volts[i]));
                text.append(" ");
            }
        }
        valueButton.setText(text.toString());
    }

    public int getVoltage()
    {
        return currentVoltage;
    }

    public void setMV(int mv)
    {
        currentVoltage = mv;
        valueButton.setText(DateFormats.formatVoltage(mv));
        // The seek bar syncs only once a range is known and the value is not below it: range 800
        // to 1400 and 1000 give max 600 and progress 200. Progress set from code reports fromUser
        // false, so onProgressChanged ignores it.
        if (minVoltage != 0 && maxVoltage != 0 && currentVoltage >= minVoltage)
        {
            seekBar.setMax(maxVoltage - minVoltage);
            if (seekBar.getProgress() != currentVoltage - minVoltage)
            {
                seekBar.setProgress(currentVoltage - minVoltage);
            }
        }
        // baseVoltage is non-zero only after setTitle got a base, and the label then shows the new
        // offset.
        if (baseVoltage != 0)
        {
            setTitle(frequency, baseVoltage, currentVoltage);
        }
    }

    public void setMVRange(int min, int max)
    {
        minVoltage = min;
        maxVoltage = max;
        // Unlike setMV, this needs currentVoltage strictly above min.
        if (minVoltage != 0 && maxVoltage != 0 && currentVoltage > min)
        {
            seekBar.setMax(maxVoltage - minVoltage);
            seekBar.setProgress(currentVoltage - minVoltage);
        }
    }

    public final void requestVoltage(final int voltage)
    {
        if (listener != null)
        {
            // The listener's answer may differ from the request: applyVoltage gets the requested
            // value, then the bar shows the computed one. The else branch is where the two match.
            new BackgroundTask(10) {
                public int computed;

                @Override
                public Object doInBackground(Object[] params)
                {
                    computed = listener.computeVoltage(lib3c_voltage_bar.this, voltage);
                    return null;
                }

                @Override
                public void onPostExecute(Object result)
                {
                    listener.applyVoltage(lib3c_voltage_bar.this, voltage);
                    busy = false;
                    if (computed != voltage)
                        setMV(computed);
                    else
                        setMV(voltage);
                }
            }.executeOnAltPool(new Void[0]);
        }
        else
        {
            setMV(voltage);
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v)
    {
        // Plus and minus shift the shown value by step and request the sum as it is.
        int res = currentVoltage;
        if (v.getId() == ViewIds2.button_plus)
        {
            res += step;
        }
        else if (v.getId() == ViewIds2.button_minus)
        {
            res -= step;
        }
        else
        {
            // Show text input
            if (activity != null)
            {
                // Text to edit
                final EditText text = new lib3c_edit_text(activity);
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                text.setText(String.valueOf(res));

                // Show text editor in a dialog
                ThemedDialogBuilder builder = AndroidCompat.createThemedContext(activity);
                builder.withMessage(StringIds.text_select_voltage);
                builder.withCancelable(true);
                builder.withView(text);
                builder.withPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int voltage;
                    try
                    {
                        voltage = Integer.parseInt(text.getText().toString());
                    }
                    catch (NumberFormatException e)
                    {
                        // Input that doesn't parse as an int closes the dialog with no change.
                        return;
                    }
                    requestVoltage(voltage);
                });
                builder.withNegativeButton(android.R.string.cancel, null);
                builder.createDialog(true);
                ThemeUtils.focusAndShowKeyboard(getContext(), text);
            }

            // The dialog requests the voltage itself
            return;
        }

        // Request the voltage
        requestVoltage(res);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            // Compute diff, round in allowed steps
            int value = minVoltage + (int) Math.round((progress / (float) step)) * step - dragVoltage;

            // Check for too big steps
            if (Math.abs(value) > jumpStep * 1000)
            {
                // Limit the change to the max step
                if (value < 0)
                    value = -jumpStep * 1000;
                else
                    value = jumpStep * 1000;
            }

            // Update current voltage
            dragVoltage += value;
            // setMV moves the thumb onto the snapped position (200 in the example) and updates the
            // label. The listener is not called until the drag stops.
            setMV(dragVoltage);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Seeding here makes the first drag update count from the shown value.
        dragVoltage = currentVoltage;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Only the final dragged value reaches requestVoltage and the listener.
        requestVoltage(dragVoltage);
    }

    public void setOnVoltageChanged(VoltageListener listener)
    {
        this.listener = listener;
    }
}
