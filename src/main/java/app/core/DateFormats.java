package app.core;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormats {
	/** Simple date format for UI */
    public static DateFormat dateFormat = SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault());

    /** Day unit marker */
    public static String dayMarker = "d";

	/** Hour unit marker */
	public static String hourMarker = "h";

	/** Minute unit marker */
	public static String minuteMarker = "m";

	/** Collator for locale compares */
    public static Collator collator = Collator.getInstance(Locale.getDefault());

	/** Days from Monday to Sunday */
	public static int[] weekDays = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

	static {
		new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
	}

	/** Simple time format for UI */
	public static DateFormat timeFormat = new SimpleDateFormat("H:mm:ss", Locale.US);

	/** Simple time format for UI */
	public static DateFormat timeFormat12 = new SimpleDateFormat("h:mm:ss aa", Locale.US);

    /** Output file size formatter, automatic unit and 2 decimals
     * @param size the file size in bytes
     * @return formatted file size
     */
    @SuppressLint("DefaultLocale")
    public static String formatSize(long size) {
    	// Automatic unit with two decimals, for example 1610612736 gives "1.50GB".
    	return formatSizeUnit(size, 0, 2);
    }

	/** Output file size formatter with selectable unit
	 * @param size the file size in bytes
	 * @param unit the file size unit (1 KB, 2 MB, 3 GB, 4 TB) or 0 for automatic
	 * @param decimals the number of decimals
	 * @return formatted size
	 */
	@SuppressLint("DefaultLocale")
	public static String formatSizeUnit(long size, int unit, int decimals) {
		// detect unit
		if (unit == 0) {
			// The thresholds are strict. Exactly 1073741824 bytes gives "1024.00MB", and 512 bytes
			// gives "0.50KB".
			if (size > 1073741824L*1024L) unit = 4;
			else if (size > 1073741824L) unit = 3;
			else if (size > 1048576L) unit = 2;
			else unit = 1;
		}

		// format
	    switch (unit) {
	    case 4:
			// String.format uses the default locale, so the decimal separator may be a comma. A
			// unit outside 1 to 4 falls through to KB.
			return String.format("%."+decimals+"f", (float) size / 1099511627776.0f) + "TB";
	    case 3:
	        return String.format("%."+decimals+"f", (float) size / 1073741824.0f) + "GB";
	    case 2:
	        return String.format("%."+decimals+"f", (float) size / 1048576.0f) + "MB";
	    default:
	        return String.format("%."+decimals+"f", (float) size / 1024.0f) + "KB";
	    }
	}

    /** Output size formatter for sizes given in kilobytes
     * @param size the size in kilobytes
     * @return formatted size
     */
    @SuppressLint("DefaultLocale")
    public static String formatSizeCoarse(long size) {
        // The input is already in KB, so each threshold is one unit higher than in formatSizeUnit:
        // 2097152 gives "2.00GB".
        if (size > 1073741824L)
            return String.format("%.2f", (float) size / 1073741824.0f) + "TB";
        if (size > 1048576L)
            return String.format("%.2f", (float) size / 1048576.0f) + "GB";         
        return String.format("%.2f", (float) size / 1024.0f) + "MB";
    }

    /** Output date/time formatter
     * @param date the date to format
     * @return formatted date and time
     */
    public static String formatDateTime(Date date) {
    	try {
    		// If formatting throws ArrayIndexOutOfBoundsException, the current date and time are
    		// shown instead.
    		return dateFormat.format(date) + " " + timeFormat.format(date);
    	} catch (ArrayIndexOutOfBoundsException e) {
    		// fall back to the current date
    		date = new Date();
			return dateFormat.format(date) + " " + timeFormat.format(date);
    	}

    }

	/** Output voltage formatter
	 * @param voltage the voltage to format
	 * @return formatted voltage
	 */
	@SuppressLint("DefaultLocale")
	public static String formatVoltage(int voltage) {
		// prevent 0 values
		if (voltage == 0)
			return "n/a";
		
		// scale small values
		if (voltage < 10000)
			voltage *= 1000;
		
		// Format Voltage
		if (voltage >= 1000) {
			// Values here are in µV; dividing by 10 keeps hundredths of a mV. For example, 1234567
			// becomes 123456 and prints "1234.56mV".
			int voltage2 = voltage / 10;
			// compact form
			if (voltage2 % 100 == 0)
				return voltage2/100 + "mV";
			// One decimal when the last digit is zero: 1234500 gives "1234.5mV". 1200 is first
			// scaled to 1200000 and prints "1200mV".
			if (voltage2 % 10 == 0)
				return String.format("%.1f", (float) voltage2/100.0f) + "mV";
			return String.format("%.2f", (float) voltage2/100.0f) + "mV";
		}
		// Only reached for negative input, since every positive value is at least 1000 by now.
		return voltage + "mV";
	}

	/** Output Frequency formatter
	 * @param frequency the frequency to format
	 * @return formatted frequency
	 */
	@SuppressLint("DefaultLocale")
	public static String formatFrequency(int frequency) {
		// prevent 0 values
		if (frequency == 0)
			return "n/a";
		
		// scale large values down
		if (frequency > 1000)
			frequency /= 1000;
		
		// Format Frequency
		if (frequency >= 1000) {
			// Integer division truncates to 10 MHz. 1512000 kHz becomes 1512 MHz, then 151, and
			// prints "1.51GHz". 2000000 prints "2GHz".
			int frequency2 = (int) frequency / 10;
			// compact form
			if (frequency2 % 100 == 0)
				return frequency2/100 + "GHz";
			if (frequency2 % 10 == 0)
				return String.format("%.1f", (float) frequency2/100.0f) + "GHz";
			return String.format("%.2f", (float) frequency2/100.0f) + "GHz";
		}
		// Values up to 1000 are taken as MHz: 800 prints "800MHz".
		return frequency + "MHz";
	}

	/** Output percent formatter
	 * @param percent the percent to format, in hundredths
	 * @return formatted percent
	 */
	public static String formatPercent(long percent) {
		// Float toString always uses '.'. An extra zero is appended so 1250 gives "12.50%" instead
		// of "12.5%", and 1234 gives "12.34%".
		if (percent % 10 == 0)
			return percent / 100.0f + "0%";
		return percent / 100.0f + "%";
	}

	/** Output percent formatter
	 * @param percent the percent to format
	 * @return formatted percent
	 */
	public static String formatPercentRaw(long percent) {
		return percent + "%";
	}

	/** Getter for weekday names
	 * @return list of formatted weekday names, Monday to Sunday
	 */
	public static String[] getWeekDayNames() {
		// Names follow the Monday-first order of weekDays, in long form.
		String[] res = new String[7];
		for (int i=0; i<7; ++i)
			res[i] = android.text.format.DateUtils.getDayOfWeekString(DateFormats.weekDays[i], android.text.format.DateUtils.LENGTH_LONG);
		return res;
	}
}
