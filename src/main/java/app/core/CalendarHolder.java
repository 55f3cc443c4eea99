/*
 * Mutable holder that wraps a single Calendar in a public field.
 */
package app.core;

import java.util.Calendar;

public class CalendarHolder {
    public Calendar calendar;

    public CalendarHolder(Calendar calendar) {
        this.calendar = calendar;
    }
}
