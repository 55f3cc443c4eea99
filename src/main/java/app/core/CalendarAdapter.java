/*
 * Adapts a list of Date items into the day cells of one month's calendar grid. getView reuses or
 * inflates a cell and turns its Date into a GregorianCalendar. It may then dim the cell's icon
 * when a holder in settings.events matches the day. Last, it picks one label style. Days outside
 * the month or the min/max range come first, then event days found in host.settings.dayViews, then
 * selected dates, and then the default decoration. The settings and host objects are shared with
 * the pager, so their lists and colours decide every cell's look.
 */
package app.core;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.iterator.LazyIterator;
import com.annimon.stream.operator.ObjFilter;

import ccc71.sm.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends ArrayAdapter<Date> {

    /**
     * Captured once per adapter and passed to styleDayLabel for each cell, so a grid kept open
     * past midnight still compares against the old day.
     */
    public Calendar today = AndroidCompat.getTodayCalendar();
    public CalendarPagerAdapter host;
    public CalendarView2 settings;
    public int month;
    public LayoutInflater inflater;

    public CalendarAdapter(CalendarPagerAdapter adapter, Context context, CalendarView2 settings, ArrayList<Date> days, int month) {
        super(context, R.layout.calendar_view_day, days);
        host = adapter;
        this.settings = settings;
        // Maps every negative month to 11, so -1 becomes Calendar's 0-based December. Values above
        // 11 pass through unchanged.
        this.month = month < 0 ? 11 : month;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Calendar.equals compares the instant and calendar settings such as time zone and first day
     * of week. A holder matches only if its calendar equals the one built in getView at the same
     * millisecond and with the same settings.
     */
    public static boolean isSelectedDay(Calendar date, CalendarHolder holder) {
        return holder.calendar.equals(date);
    }

    public static boolean isEventDay(Calendar date, CalendarDay day) {
        return day.date.equals(date);
    }

    /**
     * Both bounds are inclusive and a null bound is ignored. With minDate on the 10th at 00:00,
     * the 9th fails and the 10th at 00:00 passes. Each date must also fall in this adapter's
     * month.
     */
    public final boolean isInMonth(Calendar date) {
        return date.get(Calendar.MONTH) == month &&
                (settings.minDate == null || !date.before(settings.minDate)) &&
                (settings.maxDate == null || !date.after(settings.maxDate));
    }

    public void applyIconAlpha(Calendar date, ImageView imageView, CalendarHolder holder) {

        if (holder == null) throw null;

        // dim the icon on days outside the range or already selected
        if (!isInMonth(date) || settings.selectedDates.contains(date)) imageView.setAlpha(0.12f);
    }

    @Override @NonNull
    public View getView(int position, View oldView, @NonNull ViewGroup parent) {
        View v = oldView;

        // A recycled cell from the grid is reused as is, and only a missing one is inflated.
        // Passing false keeps the parent's layout params without attaching the view twice.
        if (v == null) {
            v = inflater.inflate(R.layout.calendar_view_day, parent, false);
        }

        TextView dayLabel = (TextView) v.findViewById(ViewIds2.dayLabel);
        ImageView dayIcon = (ImageView) v.findViewById(ViewIds2.dayIcon);
        // A fresh calendar in the default time zone, set to the item's instant, is compared
        // against settings and holders below.
        Calendar date = new GregorianCalendar();
        date.setTime(getItem(position));

        if (dayIcon != null) {
            List events = settings.events;
            // The icon is hidden when there are no events or when showWeekNumbers is off.
            // Otherwise it is left as the recycled view had it, unless a holder matches.
            if (events == null || !settings.showWeekNumbers) {
                dayIcon.setVisibility(View.GONE);
            } else {
                // first holder matching this day, if any
                LazyIterator source = new LazyIterator<>(events);
                Predicate predicate = (Predicate<CalendarHolder>) holder -> isSelectedDay(date, holder);
                // The filter is pulled lazily, so only the first matching holder is taken and the
                // rest of the list is not scanned.
                ObjFilter matches = new ObjFilter<>(source, predicate);
                Optional found;
                if (matches.hasNext()) {
                    Object next = matches.next();
                    found = new Optional<>(next);
                } else {
                    found = Optional.EMPTY;
                }
                Object holder = found.value;
                if (holder != null) {
                    applyIconAlpha(date, dayIcon, (CalendarHolder) holder);
                }
            }
        }

        // Order matters here: the out-of-range test runs first, so event and selection styles
        // never reach days outside the month or range.
        if (!isInMonth(date)) {
            int color = settings.paddingPx != 0 ? settings.paddingPx : ContextCompat.getColor(settings.context, ColorRes.nextMonthDayColor);
            AndroidCompat.applyTextStyle(dayLabel, color, 0, R.drawable.background_transparent);
        } else if (settings.titleTextSize != 0 && date.get(Calendar.MONTH) == month && host.settings.dayViews.contains(new CalendarDay(date))) {
            // attach the label to the matching day view, if any
            CloseableIterator dayViews = CloseableIterator.of(host.settings.dayViews);
            Predicate predicate = (Predicate<CalendarDay>) current -> isEventDay(date, current);
            ObjFilter matches = new ObjFilter<>(dayViews.iterator, predicate);
            Optional found;
            if (matches.hasNext()) {
                Object next = matches.next();
                found = new Optional<>(next);
            } else {
                found = Optional.EMPTY;
            }
            Object day = found.value;
            // Stores this cell's label on the matching CalendarDay, so code holding that day can
            // reach the rendered view.
            if (day != null) {
                ((CalendarDay) day).view = dayLabel;
            }

            AndroidCompat.styleSelectedDay(dayLabel, settings);
        } else if (settings.selectedDates.contains(date)) {
            int color = settings.weekdayColorRes != 0 ? settings.weekdayColorRes : ContextCompat.getColor(settings.context, ColorRes.nextMonthDayColor);
            AndroidCompat.applyTextStyle(dayLabel, color, 0, R.drawable.background_transparent);
        } else {
            // The default path first decorates the day, then styles the label relative to today.
            AndroidCompat.decorateDays(date, settings);
            AndroidCompat.styleDayLabel(date, today, dayLabel, settings);
        }

        // Set on every path, after styling, as the 1–31 day of the month.
        dayLabel.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        return v;
    }
}
