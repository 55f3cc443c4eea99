/*
 * Holds the state and style settings of a calendar widget: selected, disabled and event dates,
 * date limits, colors, sizes and the views built for each day. Days made through createDay have
 * their time of day cleared. This lets isSelected match them against the selected Calendars by
 * equality.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView2 {

    public Context context;
    public Calendar currentDate;
    public List<CalendarHolder> events;
    public List<Calendar> selectedDates;
    public List<Calendar> disabledDates;
    public Calendar minDate;
    public Calendar maxDate;
    public ResultCallback2 selectionListener;
    public boolean showWeekNumbers;
    public boolean showToday;
    public Drawable selectedDrawable;
    public Drawable todayDrawable;
    public int firstDayOfWeek;
    public int minYear;
    public int maxYear;
    public int columnCount;
    public int dividerColorRes;
    public int titleTextSize;
    public PageChangeListener headerStyle;
    public int yearColorRes;
    public int monthColorRes;
    public int backgroundColorRes;
    public int borderColorRes;
    public int weekdayColorRes;
    public int dayTextSize;
    public int selectedTextColorRes;
    public int todayTextColorRes;
    public int rowCount;
    public int paddingPx;
    public PageChangeListener dayStyle;
    public int rowHeight;
    public List<CalendarDay> dayViews;

    public CalendarView2(Context context) {
        // Starts on today's date; the four lists start empty and non-null.
        this.currentDate = AndroidCompat.getTodayCalendar();
        this.events = new ArrayList<>();
        this.selectedDates = new ArrayList<>();
        this.disabledDates = new ArrayList<>();
        this.dayViews = new ArrayList<>();

        this.context = context;
    }

    /**
     * Creates a CalendarDay for the given date.
     * Clears time-of-day fields to enforce date-only behaviour.
     */
    public static CalendarDay createDay(Calendar date) {
        AndroidCompat.clearTimeOfDay(date);
        return new CalendarDay(date);
    }

    public int getBackgroundColor() {
        // A value of zero or below is returned as it is; only a positive value is resolved as a
        // color resource. For example, 0 gives 0, and a positive resource ID gives that resource's
        // color.
        return (backgroundColorRes <= 0) ? backgroundColorRes : ContextCompat.getColor(this.context, backgroundColorRes);
    }

    public int ensureSettings() {
        // Uses the same rule as getBackgroundColor, applied to the border color.
        return (borderColorRes <= 0) ? borderColorRes : ContextCompat.getColor(this.context, borderColorRes);
    }

    public boolean isSelected(CalendarDay calendarDay) {
        // List.contains calls Calendar.equals, which compares the time in milliseconds and the
        // calendar settings. A selected date therefore matches only if its time of day was also
        // cleared.
        return this.selectedDates.contains(calendarDay.date);
    }
}
