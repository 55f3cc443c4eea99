/*
 * A frequency picker that shows the chosen value in a drop-down and, unless reduced, on a slider
 * between minus and plus buttons. setFrequencies loads a list it treats as ascending: it fills the
 * drop-down and sets the slider range from the lowest to the highest entry. setFrequency only
 * updates the display. Input from the drop-down, the buttons or a finished slider drag goes
 * through selectFrequency. That method either applies the value directly, or has a
 * FrequencyProvider resolve it on a background task before displaying it and notifying the
 * FrequencyListener. From the start of a drag until the value is applied, the tracking flag makes
 * setFrequency and setFrequencies ignore outside updates.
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

import androidx.appcompat.widget.AppCompatImageView;

import app.core.BackgroundTask;
import app.core.DateFormats;
import ccc71.sm.R;
import app.core.StringIds;
import app.core.ViewIds2;
import app.core.AppPrefs;
import lib3c.lib3c;

public class lib3c_frequency extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, lib3c_drop_down.OnItemSelectedListener
{
    public LinearLayout                  container;
    public lib3c_drop_down               dropDown;
    public AppCompatImageView            minusButton;
    public SeekBar                       seekBar;
    public AppCompatImageView            plusButton;
    /**
     * Available values, expected in ascending order, since the slider range, nearest-entry
     * snapping and the plus/minus steps all depend on it. Entries below 10000 are multiplied by
     * 1000 before formatting.
     */
    public int[]                         frequencies;
    /**
     * Value as stored by setFrequency, in the same scale as the entries: a value above the list is
     * divided by 1000 first. It is -1 until any value is set, which onStartTrackingTouch replaces
     * with the lowest entry.
     */
    public int                           frequency   = -1;
    /**
     * Entry the slider snapped to during the current drag; onStopTrackingTouch passes it to
     * selectFrequency.
     */
    public int                           trackedFrequency;
    /**
     * Set when a drag starts and cleared once the chosen value is applied, so refreshes from
     * elsewhere cannot move the slider mid-drag.
     */
    public boolean                       tracking    = false;
    public FrequencyProvider             frequencyProvider;
    public FrequencyListener             frequencyListener;
    /**
     * When set, drop-down position 0 is the n/a entry and each list entry sits one position later.
     */
    public boolean                       hasUnknownEntry;
    
    public interface FrequencyListener
    {
        /**
         * Called after a selected value has been displayed; the widget is passed so getFrequency
         * can be read.
         */
        void onFrequencyChanged(lib3c_frequency control);
    }
    
    public interface FrequencyProvider
    {
        /**
         * Runs inside the background task's doInBackground and returns the value actually in
         * effect, which is displayed instead of newValue when they differ.
         */
        int resolveFrequency(lib3c_frequency control, int newValue);
    }
    
    public lib3c_frequency(Context context) {
        this(context, null);
    }
    
    public lib3c_frequency(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // AppPrefs is not read in the layout editor, so edit mode always gets the dark icons.
        boolean lightTheme = !isInEditMode() && AppPrefs.isLightTheme();
        boolean isBottom = false;
        boolean isReduced = false;
        if (attrs != null) {
            // The android:tag value "reduced" makes the drop-down full width and hides the slider
            // row.
            String tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
            if (tag != null && tag.equals("reduced"))
                isReduced = true;
            // An rtl layoutDirection places the drop-down after the slider row instead of before
            // it.
            String dir = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layoutDirection");
            if (dir != null && dir.equals("rtl"))
                isBottom = true;
        }

        dropDown = new lib3c_drop_down(context);
        dropDown.setGravity(Gravity.CENTER);
        dropDown.setId(0);
        dropDown.setOnItemSelectedListener(this);
        LinearLayout.LayoutParams dropParams = new LinearLayout.LayoutParams(
            (isReduced ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT),
            LinearLayout.LayoutParams.WRAP_CONTENT);
        dropParams.gravity = Gravity.CENTER;
        if (!isBottom) {
            addView(dropDown, dropParams);
        }

        // Frequency slider
        container = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER;
        addView(container, params);

        if (isBottom) {
            addView(dropDown, dropParams);
        }

        minusButton = new AppCompatImageView(context);
        minusButton.setId(ViewIds2.button_minus);
        minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (lightTheme)
            minusButton.setImageResource(R.drawable.holo_minus_light);
        else
            minusButton.setImageResource(R.drawable.holo_minus);
        minusButton.setOnClickListener(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 5 dp converted to pixels, used for every margin around the buttons and the slider.
        int margin = (int) (5.0f * getResources().getDisplayMetrics().density);
        buttonParams.setMargins(margin, margin, margin, margin);
        container.addView(minusButton, buttonParams);

        seekBar = new lib3c_seek_bar(context);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setPadding(0, 0, 0, 0);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.CENTER;
        container.addView(seekBar, params);

        plusButton = new AppCompatImageView(context);
        plusButton.setId(ViewIds2.button_plus);
        plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (lightTheme)
            plusButton.setImageResource(R.drawable.holo_plus_light);
        else
            plusButton.setImageResource(R.drawable.holo_plus);
        plusButton.setOnClickListener(this);
        container.addView(plusButton, buttonParams);

        if (isReduced) {
            container.setVisibility(GONE);
        }

        // Controls stay disabled until setFrequencies receives a non-empty list while lib3c.rootOk
        // is set.
        setEnabled(false);
        
        /* Preview layout */
        if (isInEditMode()) {
            setFrequencies(new int[] { 102000, 512000, 1012000, 1524000 });
            setFrequency(1012000);
        }
    }

    /**
     * With the n/a entry, position 0 selects 0 and position p selects frequencies[p - 1];
     * out-of-range positions are ignored. Example: list {102000, 512000} with n/a, position 2
     * selects 512000.
     */
    @Override
    public void onItemSelected(lib3c_drop_down spinner, int position)
    {
        if (hasUnknownEntry) {
            if (position == 0)
                selectFrequency(0);
            if (position > 0 && position < frequencies.length + 1)
                selectFrequency(frequencies[position - 1]);
        } else if (position >= 0 && position < frequencies.length) {
            selectFrequency(frequencies[position]);
        }
    }
    
    /**
     * Applies a user-chosen value. Without a provider it is displayed and the listener is notified
     * at once. With a provider, resolveFrequency runs on a background task, and display and
     * notification happen afterwards in onPostExecute.
     */
    public final void selectFrequency(final int newFrequency)
    {
        if (frequencyProvider == null) {
            // Cleared before setFrequency, which would otherwise ignore the value right after a
            // drag.
            tracking = false;
            setFrequency(newFrequency);
            if (frequencyListener != null)
                frequencyListener.onFrequencyChanged(this);
        } else {
            new BackgroundTask<Void, Void, Void>(10) {
                public int resolved;
                
                @Override
                public Void doInBackground(Void... params) {
                    resolved = frequencyProvider.resolveFrequency(lib3c_frequency.this, newFrequency);
                    return null;
                }
                
                @Override
                public void onPostExecute(Void nothing) {
                    // In the provider case tracking is cleared only here, so after a drag outside
                    // updates stay blocked for the whole resolve.
                    tracking = false;
                    /* Set slider value to actually set frequency */
                    if (resolved != newFrequency) {
                        // Storing the requested value first makes this.frequency differ from
                        // resolved, so setFrequency's equal-value shortcut cannot skip the update.
                        // Example: request 1012000, provider returns 918000; frequency becomes
                        // 1012000, then setFrequency(918000) moves the slider and text.
                        frequency = newFrequency;
                        setFrequency(resolved);
                    } else {
                        /* Just display actual frequency */
                        setFrequency(newFrequency);
                    }
                    if (frequencyListener != null)
                        frequencyListener.onFrequencyChanged(lib3c_frequency.this);
                }
            }.executeOnAltPool(new Void[0]);
        }
    }
    
    public int[] getFrequencies()
    {
        return frequencies;
    }
    
    public int getFrequency()
    {
        return frequency;
    }
    
    public void setFrequencies(int[] frequencies)
    {
        setFrequencies(frequencies, false);
    }
    
    public void setFrequencies(int[] frequencies, boolean hasUnknown)
    {
        // The reference check skips a rebuild when the same array is passed again; a new array
        // with equal contents is still rebuilt.
        if (tracking || this.frequencies == frequencies)
            return;
        
        this.frequencies = frequencies;
        // An empty list is stored, but the entries, slider range and enabled state are left as
        // they were.
        if (frequencies.length == 0)
            return;
        
        /* Set up spinner entries list */
        String[] entries = new String[hasUnknown ? frequencies.length + 1 : frequencies.length];
        hasUnknownEntry = hasUnknown;
        if (hasUnknown)
            entries[0] = getContext().getString(StringIds.text_n_a);
        for (int index = 0; index < frequencies.length; index++) {
            // Example: 1500 is formatted as 1500000, while 1512000 is formatted unchanged.
            if (frequencies[index] < 10000)
                entries[hasUnknown ? index+1 : index] = DateFormats.formatFrequency(frequencies[index] * 1000);
            else
                entries[hasUnknown ? index+1 : index] = DateFormats.formatFrequency(frequencies[index]);
        }
        // After the entries, the slider max is set to highest minus lowest entry, so progress 0
        // maps to the lowest one. For {102000, 512000, 1012000, 1524000} the max is 1422000.
        dropDown.setEntries(entries);
        
        /* Set slider between min and max frequencies */
        seekBar.setMax(frequencies[frequencies.length - 1] - frequencies[0]);
        
        /* Enable controls */
        if (lib3c.rootOk) {
            setEnabled(true);
        }
    }
    
    /**
     * Displays a value without notifying anyone. A value above the highest entry is divided by
     * 1000; if it is still outside the list range, it is pinned to the highest entry. Example:
     * list {300, ..., 1500}, input 1200000 becomes 1200 with progress 900, while 3000000 becomes
     * 3000 and is pinned to 1500.
     */
    public void setFrequency(int frequency)
    {
        if (tracking || frequencies == null || this.frequency == frequency) {
            return;
        }

        int seekBarValue = frequency;
        if (frequencies.length > 0) {
            if (seekBarValue > frequencies[frequencies.length - 1]) {
                seekBarValue = seekBarValue / 1000;
                if (seekBarValue > frequencies[frequencies.length - 1] || seekBarValue < frequencies[0]) {
                    seekBarValue = frequencies[frequencies.length - 1];
                }
            }
            seekBar.setProgress(seekBarValue - frequencies[0]);
        }
        
        // The converted value is stored, so getFrequency returns it in the list's scale rather
        // than the caller's.
        this.frequency = seekBarValue;

        // Only the text is scaled: values below 10000 are multiplied by 1000 for formatting,
        // matching the drop-down entries.
        if (seekBarValue < 10000)
            seekBarValue *= 1000;
        dropDown.setText(DateFormats.formatFrequency(seekBarValue));
    }
    
    public void setOnFrequencyChanged(FrequencyListener frequencyListener)
    {
        this.frequencyListener = frequencyListener;
    }
    
    public void setOnFrequencyChangedBackground(FrequencyProvider frequencyProvider)
    {
        this.frequencyProvider = frequencyProvider;
    }
    
    /**
     * Both steps rely on ascending entries. Plus takes the first entry above the current value;
     * minus takes the entry before the first one at or above it. Example: {102000, 512000,
     * 1012000} at 512000 gives 1012000 for plus and 102000 for minus. At either end, or with no
     * list, the value stays and selectFrequency is still called.
     */
    @Override
    public void onClick(View view)
    {
        int newFrequency = frequency;
        if (view.getId() == ViewIds2.button_plus) {
            /* Next higher frequency in the list */
            if (frequencies != null) {
                for (int candidate : frequencies) {
                    if (candidate > frequency) {
                        newFrequency = candidate;
                        break;
                    }
                }
            }
        } else if (view.getId() == ViewIds2.button_minus) {
            /* Next lower frequency in the list */
            if (frequencies != null) {
                for (int index = 1; index < frequencies.length; index++) {
                    if (frequencies[index] >= frequency) {
                        newFrequency = frequencies[index - 1];
                        break;
                    }
                }
            }
        }
        /* Set frequency to new value */
        selectFrequency(newFrequency);
    }
    
    /**
     * During a drag, snaps the slider to the nearest list entry and shows it in the drop-down
     * without notifying anyone; the drag's end applies it. Progress that already matches the
     * tracked entry is ignored, so the setProgress call made here does not redo the snapping.
     * Changes not made by the user leave the display alone.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        /* Do not change display */
        if (frequencies == null || frequencies.length <= 0 || frequencies[0] + progress == trackedFrequency) {
            /* NOOP */;
        } else if (fromUser) {
            /* Lock display to active point list */
            int newFrequency = 0;
            int newFrequencyJump = 0;
            // Only a strictly smaller distance wins, so ties keep the lower entry. Example:
            // {102000, 512000, 1012000}, progress 600000 gives 702000 and distances 600000, 190000
            // and 310000. 512000 is chosen and progress becomes 410000.
            int realFrequency = progress + frequencies[0];
            if (frequencies.length > 0) {
                newFrequencyJump = Math.abs(frequencies[0] - realFrequency);
                for (int index = 1; index < frequencies.length; index++) {
                    if (Math.abs(frequencies[index] - realFrequency) < newFrequencyJump) {
                        newFrequencyJump = Math.abs(frequencies[index] - realFrequency);
                        newFrequency = index;
                    }
                }
                newFrequency = frequencies[newFrequency];
            }
            trackedFrequency = newFrequency;
            seekBar.setProgress(trackedFrequency - frequencies[0]);
            if (trackedFrequency < 10000)
                dropDown.setText(DateFormats.formatFrequency(trackedFrequency * 1000));
            else
                dropDown.setText(DateFormats.formatFrequency(trackedFrequency));
        }
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        /* Start tracking last emitted point */
        if (frequencies != null && frequencies.length > 0) {
            // If no progress change arrives before release, the current frequency is kept, or the
            // lowest entry when none has been set yet.
            this.trackedFrequency = frequency >= 0 ? frequency : frequencies[0];
            this.tracking = true;
        }
    }
    
    /**
     * Applies the entry chosen during the drag; selectFrequency is what clears tracking.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        selectFrequency(trackedFrequency);
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        dropDown.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    /**
     * Moves the drop-down to the end of this layout for rtl, otherwise to the start. It takes full
     * width when the plus button is not shown, for example while the slider row is gone.
     */
    public void setRTL(boolean rtl) {
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (!plusButton.isShown())
            width = LinearLayout.LayoutParams.MATCH_PARENT;

        // relayout
        LinearLayout.LayoutParams dropParams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dropParams.gravity = Gravity.CENTER;
        removeView(dropDown);
        if (rtl)
            addView(dropDown, dropParams);
        else
            addView(dropDown, 0, dropParams);
    }

    /**
     * Only the slider row's visibility changes here; the drop-down keeps its current width.
     */
    public void setReduced(boolean reduced) {
        if (container != null)
            container.setVisibility(reduced ? GONE : VISIBLE);
    }

    public void setTextSize(float size) {
        dropDown.setTextSize(size);
    }}
