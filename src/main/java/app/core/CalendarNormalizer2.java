/*
 * Clears the time of day on a given Calendar and returns it, so it can serve as a shared function
 * in stream mappings.
 */
package app.core;

import com.annimon.stream.function.Function;

import java.util.Calendar;

/**
 * Passes the calendar through {@link AndroidCompat#clearTimeOfDay} and returns it.
 */
public final class CalendarNormalizer2 implements Function
{
    /**
     * There is no state, so the single instance can be reused.
     */
    public static final CalendarNormalizer2 INSTANCE = new CalendarNormalizer2();

    private CalendarNormalizer2()
    {
    }

    @Override
	public final Object apply(final Object value)
    {
        // Any input other than a Calendar fails this cast.
        Calendar calendar = (Calendar) value;
        AndroidCompat.clearTimeOfDay(calendar);
        return calendar;
    }
}
