/*
 * Singleton function that passes a Calendar to CalendarView.e and then returns that same Calendar
 * object unchanged.
 */
package app.core;

import com.annimon.stream.function.Function;

import com.applandeo.materialcalendarview.CalendarView;

import java.util.Calendar;

public final class CalendarNormalizer implements Function {
    /**
     * Shared instance; the private constructor keeps further copies from being made.
     */
    public static final CalendarNormalizer INSTANCE = new CalendarNormalizer();

    private CalendarNormalizer() {
    }

    @Override
    public final Object apply(Object obj) {
        CalendarView.e((Calendar) obj);
        return (Calendar) obj;
    }
}
