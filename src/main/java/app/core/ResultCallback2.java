package app.core;

/**
 * A simple callback with a given result
 */
public interface ResultCallback2 {
	/**
	 * Get the result of a computation
	 * @param result the result holder
	 */
	void onResult(CalendarHolder result);
}
