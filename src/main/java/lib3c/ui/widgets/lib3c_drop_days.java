/*
 * A button that shows the chosen weekdays as text and, when clicked, opens a drop-down popup
 * listing the day names with check marks and an OK button. The selection is held in two forms that
 * setSelectedDays keeps in step: an int bitmask in which bit i stands for dayNames[i], and a
 * boolean array shared with the list adapter. Pressing OK reads the adapter's flags, dismisses the
 * popup, rebuilds the bitmask and hands it to the OnOkListener.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import app.core.AppPrefs;
import app.core.DateFormats;
import app.core.DayListAdapter;
import ccc71.sm.R;
import app.core.ThemeUtils;

public class lib3c_drop_days extends AppCompatButton implements View.OnClickListener {
    public PopupWindow         popupWindow = null;
    public int                 selectedDays;
    public OnOkListener        onListener;
    public String[]            dayNames;
    public DayListAdapter      adapter;
    /**
     * Sized from the week-day names, which this initializer also stores in dayNames, so both
     * arrays have the same length.
     */
    public boolean[]           selectedFlags = new boolean[(dayNames = DateFormats.getWeekDayNames()).length];

    public interface OnOkListener {
        void onOk(lib3c_drop_days view, int interval);
    }
    
    public lib3c_drop_days(Context context) {
        this(context, null);
    }

    public lib3c_drop_days(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 10dp, used for the side padding and for the gap before the arrow drawable.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        if (!isInEditMode()) {
            int resid = AppPrefs.isLightTheme() ? R.drawable.av_down_light : R.drawable.av_down;
            setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
    
            // Compound drawable tinting exists from API 23 on, so older versions keep the arrow's
            // own colors.
            if (Build.VERSION.SDK_INT >= 23) {
                ColorStateList tints = ColorStateList.valueOf(AppPrefs.getUsageColor());
                setCompoundDrawableTintList(tints);
            }
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av_down, 0);
        }
        
        setMaxLines(1);
        setCompoundDrawablePadding(padding);
        setPadding(padding, 0, padding, 0);
        setMinHeight(0);
        setTextSize(0.7f * AppPrefs.getFontSize());
        setOnClickListener(this);
        
        if (attrs != null) {
            // A src attribute of the form "@" followed by a number replaces the arrow with that
            // drawable id; any value that does not parse keeps the default arrow.
            String tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
            if (tag != null && tag.startsWith("@")) {
                try {
                    int resid = Integer.parseInt(tag.substring(1));
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
                }
                catch (Exception ignored) {
                }
            }
        }
                
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        if (!isInEditMode()) {
            ThemeUtils.styleButton(this, context);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View v) {
        // The same listener serves this button, which opens the popup, and the popup's OK button,
        // which takes the else branch.
        if (v == this) {
            Context context = getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(1, 1, 1, 1);

            ListView listView = new ListView(context);
            // Creates a fresh adapter each time the popup opens; setSelectedDays then pushes the
            // current bitmask into its checked flags.
            adapter = new DayListAdapter(this, dayNames, null);
            setSelectedDays(selectedDays);
            listView.setAdapter(adapter);
            LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsL.weight = 1;
            layout.addView(listView, paramsL);

            Button button = new lib3c_button(context);
            button.setText(android.R.string.ok);
            button.setOnClickListener(this);
            LinearLayout layout2 = new LinearLayout(context);
            layout2.setOrientation(LinearLayout.VERTICAL);
            layout.addView(layout2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsB.gravity = Gravity.CENTER;
            layout2.addView(button, paramsB);

            // use calculated size for height
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();        
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, AppPrefs.getFontSize(), metrics));
            
            // One row per day plus one for the OK button. With 7 days and a font size of 14, this
            // is 8 rows of 34dp plus 7 dividers, converted from dp to pixels.
            int count = 1;
            if (dayNames != null) count = dayNames.length;
            count += 1;
            float h = (AppPrefs.getFontSize() + 20f) * count + (count-1) * listView.getDividerHeight();
            h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, metrics);
            
            popupWindow = new PopupWindow(layout, this.getWidth(), (int)h, true);
            
            int mwh = popupWindow.getMaxAvailableHeight(this);
            // Shrinks the popup to the space available for it relative to this button.
            if (mwh < h) {
                popupWindow.setHeight(mwh);
            }
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // dismiss when touched outside the popup
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE) {
                        if (popupWindow != null)
                            popupWindow.dismiss();
                        return false;
                    }
                    return false;
                }
            });
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            // The outer layout's one-pixel padding shows its contrasting color as a frame around
            // the list; a list color of 0 falls back to opaque white or black.
            if (AppPrefs.isLightTheme()) {
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.background_light));
                layout.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
                layout2.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
                int c = context.getResources().getColor(android.R.color.background_light);
                if (c != 0)
                    listView.setBackgroundColor(c);
                else
                    listView.setBackgroundColor(0xffffffff);
            }
            else {
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.background_dark));
                layout.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
                layout2.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
                int c = context.getResources().getColor(android.R.color.background_dark);
                if (c != 0)
                    listView.setBackgroundColor(c);
                else
                    listView.setBackgroundColor(0xff000000);
            }
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAsDropDown(this);
            
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field makes later dismiss paths skip a popup that is already
                    // gone.
                    popupWindow = null;
                }
            });
        }
        else {
            // get selected flags from the adapter first
            if (adapter != null)
                selectedFlags = adapter.checked;
            if (popupWindow != null)
                popupWindow.dismiss();
            if (onListener != null) {
                selectedDays = 0;
                int i = 0;
                // Flag i sets bit i, so checks on days 0 and 2 give 1 | 4 = 5.
                for (boolean check : selectedFlags) {
                    if (check)
                        selectedDays |= 1 << i;
                    i += 1;
                }
                setSelectedDays(selectedDays);
                onListener.onOk(this, selectedDays);
            }
        }
    }
    
    public void setOnOKListener(OnOkListener listener) {
        onListener = listener;
    }
    
    /**
     * Rebuilds the flags and the button text from a bitmask, clearing each flag whose bit is 0;
     * bits at or above dayNames.length are ignored.
     */
    public void setSelectedDays(int days) {
        selectedDays = days;
        int count = dayNames.length;
        StringBuilder sb = new StringBuilder();
        selectedFlags = new boolean[count];
        for (int i = 0; i < count; i += 1) {
            int v = 1<<i;
            if ((v & days) != 0) {
                // Each label is the long day name for DateFormats.weekDays[i], joined with ", ",
                // with the trailing separator cut off; a mask with no set bits leaves the text
                // empty.
                sb.append(DateUtils.getDayOfWeekString(DateFormats.weekDays[i], DateUtils.LENGTH_LONG)).append(", ");
                selectedFlags[i] = true;
            }
            else selectedFlags[i] = false;
        }
        // remove last comma
        if (sb.length() != 0)
            sb = new StringBuilder(sb.substring(0, sb.length() - 2));
        // The adapter's checked array is replaced by the new one rather than updated in place, and
        // the list then redraws from the new flags.
        if (adapter != null) {
            adapter.checked = selectedFlags;
            adapter.notifyDataSetChanged();
        }
        setText(sb.toString());
    }
}
