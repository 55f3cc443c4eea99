/*
 * Pairs a calendar date with the view, if any, that shows it.
 */
package app.core;

import android.view.View;

import java.util.Calendar;

public class CalendarDay {

    public Calendar date;
    public View view;

    public CalendarDay(Calendar calendar) {
        this.date = calendar;
    }

    public CalendarDay(View view, Calendar calendar) {
        this.view = view;
        this.date = calendar;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to another CalendarDay or to a bare Calendar when the dates compare equal through
        // Calendar.equals. Any other type falls back to identity.
        if (obj instanceof CalendarDay) {
            return date.equals(((CalendarDay) obj).date);
        }
        if (obj instanceof Calendar) {
            return date.equals(obj);
        }

        return super.equals(obj);
    }
}
