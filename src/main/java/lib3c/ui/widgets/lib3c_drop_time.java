/*
 * Shows the hour and minute of a held Date as a button label, and opens a popup with a TimePicker
 * and an OK button when tapped. OK is routed back through onClick into onTimeChanged, which writes
 * the picked time into the Date, refreshes the label, notifies timeListener and closes the popup.
 * After the popup's first layout, onGlobalLayout moves it back on screen if it runs past the
 * bottom or right edge. setCurrentTime must supply a Date before updateText or the popup runs,
 * since both read it.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;

import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.DrawableUtils;
import app.core.ThemeUtils;
import app.core.AppPrefs;
import app.core.AndroidCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class lib3c_drop_time extends AppCompatButton implements View.OnClickListener, TimePicker.OnTimeChangedListener, PopupWindow.OnDismissListener, ViewTreeObserver.OnGlobalLayoutListener
{
	public interface OnTimeChangedListener
	{
		void onTimeSet(lib3c_drop_time view, int hour, int minute);
	}

	public PopupWindow popup;
	public OnTimeChangedListener timeListener;
	public TimePicker timePicker;
	public Date date;
	public View container;

	/**
	 * Follows the device's 24-hour setting, so 14:05 shows as "14:05" or, in 12-hour mode, as
	 * "02:05 PM" (the AM/PM text depends on the locale).
	 */
	public final void updateText() {
		String format = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm a";
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		setText(sdf.format(date));
	}
	
	/**
	 * Create a button without a resource
	 * 
	 * @param context the activity context
	 */ 
	public lib3c_drop_time(Context context)
	{
		this(context, null);
	}

	@Override
	@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
	public void onClick(View v)
	{
		// One handler serves both the button and the popup's OK button; any view other than this
		// button is treated as OK.
		if (v == this)
		{
			final Context context = getContext();
			// The dialog theme is set on the context before inflating, so the inflated layout
			// takes its styling from that theme.
			context.setTheme(ThemeUtils.getDialogThemeId());
			container = LayoutInflater.from(context).inflate(R.layout.at_drop_time, null, false);
			timePicker = container.findViewById(ViewIds2.tp_time);
			timePicker.setCurrentHour(date.getHours());
			timePicker.setCurrentMinute(date.getMinutes());
			timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
			timePicker.setBackground(null);

			lib3c_button ok = container.findViewById(ViewIds2.button_ok);
			ok.setOnClickListener(this);

			popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

			popup.setTouchInterceptor(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					// close if they tap outside the popup window
					if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE) {
						if (popup != null)
							popup.dismiss();
					}
					// Returning false lets every touch, including the outside tap, carry on to
					// normal handling.
					return false;
				}
			});

			popup.setTouchable(true);
			popup.setFocusable(true);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

			// Recolors the first child of the picker's first child, if it has a background, with
			// the usage color; when the picker's inner views differ, the checks skip this step.
			View tp = timePicker.getChildAt(0);
			if (tp instanceof ViewGroup) {
				tp = ((ViewGroup) tp).getChildAt(0);
			}
			if (tp != null && tp.getBackground() != null) {
				tp.setBackgroundColor(AppPrefs.getUsageColor());
			}

			LinearLayout ll = container.findViewById(ViewIds2.ll);

			int dark = AndroidCompat.getColorCompat(context, android.R.color.background_dark);
			int light =  AndroidCompat.getColorCompat(context, android.R.color.background_light);
			// The container is painted in the opposite shade to the inner layout and the picker,
			// so it contrasts with them.
			if (AppPrefs.isLightTheme()) {
				popup.setBackgroundDrawable(DrawableUtils.getDrawable(context, android.R.color.background_light));
				container.setBackgroundColor(dark);
				ll.setBackgroundColor(light);
				timePicker.setBackgroundColor(light);
			} else {
				popup.setBackgroundDrawable(DrawableUtils.getDrawable(context, android.R.color.background_dark));
				container.setBackgroundColor(light);
				ll.setBackgroundColor(dark);
				timePicker.setBackgroundColor(dark);
			}

			popup.setClippingEnabled(false);
			popup.setOutsideTouchable(false);

			// Show it
			popup.showAsDropDown(this);
			// onDismiss clears popup, so popup is non-null only while a window is showing.
			popup.setOnDismissListener(this);
			// The screen-edge check needs the container's real size, which is known only after
			// layout.
			container.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
		else
		{
			onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		}
	}

	@Override
	public void onDismiss() {
		popup = null;
	}

	//
	// Reposition if we fall over the edge
	//

	@Override
	public void onGlobalLayout() {
		Context context = container.getContext();
		// The listener is removed first, so only the first layout pass of each popup is checked.
		container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		final int height = container.getHeight();

		// navigation bar height is looked up but not taken into account
		boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		if (!hasMenuKey) {
			int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				context.getResources().getDimensionPixelSize(resourceId);
			}
		}

		// maxYpos is the lowest top edge at which the popup still fits on screen, held at 0 when
		// the popup is taller than the screen.
		int maxYpos = context.getResources().getDisplayMetrics().heightPixels - height;
		if (maxYpos < 0)
			maxYpos = 0;
		final int width = container.getWidth();
		final int maxXpos = context.getResources().getDisplayMetrics().widthPixels;

		int[] screenPos = new int[2];
		this.getLocationOnScreen(screenPos);

		// mytop is where the drop-down starts (the button's bottom), and myleft is where the
		// popup's right edge would fall.
		int mytop = screenPos[1] + this.getHeight();
		int myleft = screenPos[0] + width;
		
        // Example: a 1080x1920 screen, an 800 px tall popup that is 600 px wide, and a 100 px high
        // button at (700, 1300). Then mytop is 1400, above maxYpos 1120, and myleft is 1300, above
        // 1080. The popup is shown again with offsets (-220, -280).
        if (mytop > maxYpos || myleft > maxXpos) {
			PopupWindow current = popup;
			if (current == null)
				return;

			// dismiss runs onDismiss, which nulls popup, so the saved window is put back before it
			// is shown again.
			current.dismiss();
			// dismissing clears the field, keep the window to show it again
			popup = current;

			if (myleft > maxXpos) {
				current.setWidth(width);
			}

			popup.showAsDropDown(this, maxXpos - myleft, maxYpos - mytop);
        }
	}

	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute)
	{
		// The Date and the listener change only for a new value, but the popup closes either way.
		if (this.date.getMinutes() != minute || this.date.getHours() != hour) {
			// The Date given to setCurrentTime is changed in place, so the caller's object sees
			// the new time.
			this.date.setMinutes(minute);
			this.date.setHours(hour);
			this.updateText();
			if (this.timeListener != null) {
				this.timeListener.onTimeSet(this, hour, minute);
			}
		}
		if (popup != null) {
			popup.dismiss();
		}
	}

	public void setCurrentTime(Date date)
	{
		if (this.date == null || !this.date.equals(date)) {
			this.date = date;
			this.updateText();
			// Keeps a picker that is already showing in step with the new time.
			if (timePicker != null) {
				timePicker.setCurrentHour(date.getHours());
				timePicker.setCurrentMinute(date.getMinutes());
			}
		}
	}
	
	/**
	 * Set the listener for time change
	 * 
	 * @param listener the listener for time change
	 */
	public void setOnTimeChanged(OnTimeChangedListener listener)
	{
		this.timeListener = listener;
	}

	/**
	 * Create a button with a standard style
	 * 
	 * @param context the activity context
	 * @param attrs the attribute set for the widget
	 */
	public lib3c_drop_time(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Drop-down arrow on the right
		if (!isInEditMode()) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, AppPrefs.isLightTheme() ? R.drawable.av_down_light : R.drawable.av_down, 0);
			// setCompoundDrawableTintList exists only from API 23, so older devices keep the
			// arrow's own colors.
			if (Build.VERSION.SDK_INT >= 23) {
				this.setCompoundDrawableTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
			}
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av_down, 0);
		}

		// 10 dp converted to pixels, used both for the arrow gap and for the side padding.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		this.setMaxLines(1);
		this.setCompoundDrawablePadding(padding);
		this.setPadding(padding, 0, padding, 0);
		// Lets the button shrink below the theme's default minimum height.
		this.setMinHeight(0);

		this.setTextSize(0.7f * AppPrefs.getFontSize());

		this.setOnClickListener(this);

		// get hard-coded src value
		if (attrs != null) {
			// get image src
			String source = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","src");
	
			// check for the predefined android image used
			if (source != null && source.startsWith("@")) {
				// Only a src of "@" followed by a numeric resource id replaces the arrow; a named
				// reference fails to parse and is ignored.
				source = source.substring(1);
				try {
					int resId = Integer.parseInt(source);
					setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
				} catch (Exception e) {
					// Nope, we're using a custom id
				}
			}
		}
		if (!isInEditMode()) {
			ThemeUtils.styleButton(this, context);
		}

		this.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	}
}
