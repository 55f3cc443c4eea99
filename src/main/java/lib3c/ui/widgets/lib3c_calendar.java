/*
 * Calendar view that themes itself on construction and limits its navigation arrows to the date
 * range. applyTheme reads the elevated background attribute, writes colors derived from the
 * light/dark preference and the usage color into the calendar properties, and pushes those colors
 * to the header, the labels and the views found by id in the root view. It registers itself for
 * forward and previous page changes. setMinimumDate and setMaximumDate record the bounds that
 * updateNavigationButtons compares against.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import app.core.CalendarView2;
import app.core.PageChangeListener;
import ccc71.sm.R;
import app.core.ThemeUtils;
import app.core.ViewIds3;

import com.applandeo.materialcalendarview.CalendarView;

import java.util.Calendar;

public class lib3c_calendar extends CalendarView implements PageChangeListener {
    public Calendar minDate;
    public Calendar maxDate;

    public lib3c_calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public lib3c_calendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTheme();
    }

    public void applyTheme() {
        // Apply our card theme
        TypedArray themeArray = this.getContext().obtainStyledAttributes(new int[]{R.attr.elevatedBackground});
        // A resource id of 0 comes back when the attribute is unset, and setBackgroundResource(0)
        // then removes the background.
        int elevatedBackgroundResId = themeArray.getResourceId(0, 0);
        themeArray.recycle();
        this.setBackgroundResource(elevatedBackgroundResId);

        // Set the color theme
        CalendarView2 properties = this.getCalendarProperties();
        // With no properties, only the arrow images and the page listeners are set.
        if (properties != null) {
            boolean light = AppPrefs.isLightTheme();
            properties.backgroundColorRes = AppPrefs.getUsageColor() & (light?0x80FFFFFF:0xFF888888);
            // For usage color 0xFF3366CC this gives 0x403366CC on a light theme and 0xFF222288 on
            // a dark one; a non-zero value later becomes the abbreviations bar background.
            properties.firstDayOfWeek = AppPrefs.getUsageColor() & (light?0x40FFFFFF:0xFFAAAAAA);
            // White on a light theme and black on a dark one; a non-zero value later becomes the
            // day pager background.
            properties.yearColorRes = light?0xFFFFFFFF:0xFF000000;
            properties.backgroundColorRes = light?0xFFFFFFFF:0xFF000000;
            properties.todayDrawable = null;
            properties.showWeekNumbers = true;
            properties.todayTextColorRes = AppPrefs.getUsageColor();
            properties.maxYear = light?0xFF000000:0xFFFFFFFF;
            properties.borderColorRes = light?0xFF000000:0xFFFFFFFF;
            properties.paddingPx = 0xFF808080;
            properties.minYear = light?0xFF000000:0xFFFFFFFF;
            properties.monthColorRes = AppPrefs.getUsageColor();

            AndroidCompat.setCalendarHeaderBackground(getRootView(), properties.getBackgroundColor());
            AndroidCompat.setCalendarHeaderVisibility(getRootView(), properties.rowHeight);
            AndroidCompat.setAbbreviationsBarVisibility(getRootView(), properties.columnCount);
            // Make sure the prev/future buttons are visible
            View rootView = getRootView();
            // Both arrows are forced visible here; updateNavigationButtons later hides them by
            // clearing their image, not by changing their visibility.
            View prev = rootView.findViewById(ViewIds3.previousButton);
            prev.setVisibility(VISIBLE);
            View next = rootView.findViewById(ViewIds3.forwardButton);
            next.setVisibility(VISIBLE);
            // Set the date label period color
            AndroidCompat.setCurrentDateLabelColor(getRootView(), properties.ensureSettings());
            // Set the weekdays labels color
            rootView = getRootView();
            if (properties.firstDayOfWeek != 0) {
                View view = rootView.findViewById(ViewIds3.abbreviationsBar);
                view.setBackgroundColor(properties.firstDayOfWeek);
            }
            // Weekday labels use minYear, which holds black on a light theme and white on a dark
            // one.
            AndroidCompat.setWeekdayLabels(getRootView(), properties.minYear, properties.currentDate.getFirstDayOfWeek());
            // Set the days background color
            rootView = getRootView();
            if (properties.yearColorRes != 0) {
                View view = rootView.findViewById(ViewIds3.calendarViewPager);
                view.setBackgroundColor(properties.yearColorRes);
            }
        }

        previousButton.setImageResource(ThemeUtils.resolveThemeResource(getContext(), R.attr.menu_previous));
        forwardButton.setImageResource(ThemeUtils.resolveThemeResource(getContext(), R.attr.menu_next));

        // Monitor page changes to hide navigation
        this.setOnForwardPageChangeListener(this);
        this.setOnPreviousPageChangeListener(this);
    }

    @Override
    public void setMaximumDate(Calendar max) {
        // Kept so updateNavigationButtons can compare page dates; Calendar.before and
        // Calendar.after return false for null, so an unset bound leaves its arrow shown.
        maxDate = max;
        super.setMaximumDate(max);
    }

    @Override
    public void setMinimumDate(Calendar min) {
        minDate = min;
        super.setMinimumDate(min);
    }

    @Override
    public void updateNavigationButtons() {
        // The previous arrow is blanked when the page date is before minDate; one month is then
        // added before checking maxDate. For example, with a maximum of 15 March, the page for 1
        // March becomes 1 April, which is after the maximum, so the forward arrow is blanked.
        Calendar current = this.getCurrentPageDate();
        if (current.before(minDate))
            previousButton.setImageResource(0);
        else
            previousButton.setImageResource(ThemeUtils.resolveThemeResource(getContext(), R.attr.menu_previous));
        current.add(Calendar.MONTH, 1);
        if (current.after(maxDate))
            forwardButton.setImageResource(0);
        else
            forwardButton.setImageResource(ThemeUtils.resolveThemeResource(getContext(), R.attr.menu_next));
    }
}
