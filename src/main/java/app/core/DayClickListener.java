/*
 * Handles taps on a calendar month grid: each tap turns the grid item into a Calendar, reports it
 * to the selection listener of the shared CalendarView2, then updates the adapter's dayViews
 * according to settings2.titleTextSize. Mode 0 replaces the selection with the tapped cell, mode 1
 * moves a single selection, mode 2 passes each tapped day to adapter.toggleDate and mode 3 builds
 * a range from a first day. In modes 1 to 3 a tap counts only if its date is in displayMonth,
 * within minDate and maxDate and not in selectedDates. The adapter's settings object holds the
 * dayViews list that the modes rewrite.
 */
package app.core;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.iterator.LazyIterator;
import com.annimon.stream.operator.ObjFilter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DayClickListener implements AdapterView.OnItemClickListener {
    public CalendarPagerAdapter adapter;
    public CalendarView2 settings2;
    public int displayMonth;

    public DayClickListener(CalendarPagerAdapter calendarPagerAdapter,
                            CalendarView2 calendarView2,
                            int displayMonth) {
        this.adapter = calendarPagerAdapter;
        this.settings2 = calendarView2;
        // Any negative month maps to 11, so -1 wraps to December; other values are kept.
        this.displayMonth = displayMonth < 0 ? 11 : displayMonth;
    }

    /**
     * Uses Calendar.equals, which needs the same instant and calendar settings, not just the same
     * date.
     */
    public static boolean isSameDay(Calendar cal, final CalendarHolder day) {
        return day.calendar.equals(cal);
    }

    /**
     * Reports an event holder to the selection listener; the listener is called whether or not the
     * date is in range or in selectedDates.
     */
    public final void selectDay(CalendarHolder day) {
        if (!settings2.selectedDates.contains(day.calendar)) {
            createDay(day.calendar);
        }
        settings2.selectionListener.onResult(day);
    }

    /**
     * Same as selectDay, but first wraps a bare Calendar in a new CalendarHolder; taps with no
     * matching event take this path.
     */
    public final void selectCalendar(Calendar selectedCal) {
        CalendarHolder day = new CalendarHolder(selectedCal);
        if (!settings2.selectedDates.contains(day.calendar)) {
            createDay(day.calendar);
        }
        settings2.selectionListener.onResult(day);
    }

    /**
     * True when selectedCal lies within minDate and maxDate, both inclusive, and a null bound
     * leaves that side open. With minDate on the 5th and no maxDate, the 4th gives false and the
     * 5th gives true.
     */
    public final boolean createDay(Calendar selectedCal) {
        Calendar calendar = settings2.minDate;
        if (calendar != null && selectedCal.before(calendar)) {
            return false;
        }
        Calendar calendar2 = settings2.maxDate;
        return calendar2 == null || !selectedCal.after(calendar2);
    }

    /**
     * Calendar.MONTH is zero-based, so displayMonth 0 accepts only January dates, and the date
     * must also pass createDay.
     */
    public final boolean isInMonthAndRange(Calendar targetCal) {
        return targetCal.get(Calendar.MONTH) == this.displayMonth && createDay(targetCal);
    }

    /**
     * Range filter for mode 3: days already in selectedDates are skipped.
     */
    public boolean isSelectable(Calendar day) {
        return !settings2.selectedDates.contains(day);
    }

    /**
     * Wraps the date in a CalendarDay with no view and passes it to adapter.toggleDate.
     */
    public void dispatchDay(Calendar cal) {
        CalendarDay calendarDay = new CalendarDay(cal);
        adapter.toggleDate(calendarDay);
    }

    /**
     * Styles the label as selected, makes it the only entry in dayViews and then calls
     * ensureSettings; the caller must restyle cells that were selected before, because the list is
     * cleared here.
     */
    public final void markDay(TextView dayNumberTextView, Calendar selectedCal) {
        AndroidCompat.styleSelectedDay(dayNumberTextView, settings2);
        CalendarPagerAdapter calendarPagerAdapter = this.adapter;
        CalendarDay calendarDay = new CalendarDay(dayNumberTextView, selectedCal);
        CalendarView2 calendarView2 = calendarPagerAdapter.settings;
        calendarView2.dayViews.clear();
        calendarView2.dayViews.add(calendarDay);
        calendarPagerAdapter.ensureSettings();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The grid items are Date objects, and the cast throws ClassCastException for any other
        // item.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime((Date) adapterView.getItemAtPosition(i));
        CalendarView2 calendarView2 = this.settings2;
        // Without a listener the event lookup and the report are skipped, but the selection modes
        // below still run.
        if (calendarView2.selectionListener != null) {
            List<CalendarHolder> list = calendarView2.events;
            // With no events list, every tap is reported as a plain date.
            if (list == null) {
                selectCalendar(calendar);
            } else {
                // First event on the clicked day, if any
                ObjFilter matches = new ObjFilter<>(new LazyIterator<>(list),
                        (Predicate<CalendarHolder>) day -> isSameDay(calendar, day));
                Optional findAny;
                if (matches.hasNext()) {
                    findAny = new Optional<>(matches.next());
                } else {
                    findAny = Optional.EMPTY;
                }

                // A matching event is reported with its own holder; otherwise a new holder wraps
                // the tapped date.
                if (findAny.value != null) {
                    selectDay((CalendarHolder) findAny.value);
                } else {
                    selectCalendar(calendar);
                }
            }
        }

        // titleTextSize selects the selection mode; values other than 0 to 3 only notify the
        // listener.
        switch (this.settings2.titleTextSize) {
            case 0:
                // Mode 0 makes the tapped cell the only selection, with no month, range or
                // selectedDates check.
                CalendarPagerAdapter calendarPagerAdapter = this.adapter;
                CalendarDay calendarDay = new CalendarDay(view, calendar);
                CalendarView2 calendarView22 = calendarPagerAdapter.settings;
                calendarView22.dayViews.clear();
                calendarView22.dayViews.add(calendarDay);
                calendarPagerAdapter.ensureSettings();
                return;
            case 1:
                // Mode 1 acts only when first exists and the tap differs from its date.
                CalendarDay first = this.adapter.settings.dayViews.get(0);
                TextView dayNumberTextView = (TextView) view.findViewById(ViewIds3.dayLabel);
                boolean allowDeselect = first != null && !calendar.equals(first.date) && isInMonthAndRange(calendar) && !this.settings2.selectedDates.contains(calendar);
                if (allowDeselect) {
                    markDay(dayNumberTextView, calendar);
                    // first was read before markDay cleared the list, so its cell can still be
                    // restyled as an ordinary day against today's date.
                    AndroidCompat.styleDayLabel(first.date, AndroidCompat.getTodayCalendar(), (TextView) first.view, this.settings2);
                    return;
                }
                return;
            case 2:
                // Mode 2: a cell not yet in dayViews (by CalendarDay.equals) is styled as
                // selected, a cell already there gets its normal style back, and both go to
                // toggleDate.
                TextView dayNumberTextView4 = (TextView) view.findViewById(ViewIds3.dayLabel);
                if (isInMonthAndRange(calendar) && !this.settings2.selectedDates.contains(calendar)) {
                    CalendarDay calendarDay2 = new CalendarDay(dayNumberTextView4, calendar);
                    List<CalendarDay> dayViews = this.adapter.settings.dayViews;
                    if (!dayViews.contains(calendarDay2)) {
                        AndroidCompat.styleSelectedDay(dayNumberTextView4, this.settings2);
                    } else {
                        AndroidCompat.styleDayLabel(calendarDay2.date, AndroidCompat.getTodayCalendar(), (TextView) calendarDay2.view, this.settings2);
                    }
                    this.adapter.toggleDate(calendarDay2);
                    return;
                }
                return;
            case 3:
                // Mode 3: the three size checks below run in order on the same live list, so after
                // the several-days branch marks the tap, the one-day branch also runs with the
                // tapped day as its first day.
                TextView dayNumberTextView3 = (TextView) view.findViewById(ViewIds3.dayLabel);
                if (isInMonthAndRange(calendar) && !this.settings2.selectedDates.contains(calendar)) {
                    List<CalendarDay> dayViews2 = this.adapter.settings.dayViews;
                    // Several days selected: each cell gets its normal style again, then the tap
                    // alone is marked.
                    if (dayViews2.size() > 1) {
                        CloseableIterator of = CloseableIterator.of(this.adapter.settings.dayViews);
                        while (of.iterator.hasNext()) {
                            CalendarDay value = (CalendarDay) of.iterator.next();
                            AndroidCompat.styleDayLabel(value.date, AndroidCompat.getTodayCalendar(), (TextView) value.view, this.settings2);
                        }
                        markDay(dayNumberTextView3, calendar);
                    }
                    if (dayViews2.size() == 1) {
                        // One day selected: each day between it and the tap that isSelectable
                        // accepts is dispatched to the adapter.
                        CalendarDay firstDay = this.adapter.settings.dayViews.get(0);
                        // Selectable days between the first selected day and this one
                        ObjFilter it = new ObjFilter(new LazyIterator(AndroidCompat.getDaysBetweenCalendars(firstDay.date, calendar)),
                                (Predicate<Calendar>) this::isSelectable);
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            dispatchDay((Calendar) it.next());
                        }
                        // length counts the days between plus the tapped end. With rowCount 4 and
                        // three days between, length is 4, so the end day is not added; rowCount 0
                        // sets no limit.
                        int length = AndroidCompat.getDaysBetweenCalendars(firstDay.date, calendar).size() + 1;
                        int i2 = this.settings2.rowCount;
                        boolean z = i2 != 0 && length >= i2;
                        if (!z) {
                            AndroidCompat.styleSelectedDay(dayNumberTextView3, this.settings2);
                            this.adapter.toggleDate(new CalendarDay(dayNumberTextView3, calendar));
                            this.adapter.notifyDataSetChanged();
                        }
                    }
                    // No selection yet: the tap becomes the range start.
                    if (dayViews2.isEmpty()) {
                        markDay(dayNumberTextView3, calendar);
                    }
                }
        }
    }
}
