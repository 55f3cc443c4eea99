/*
 * Shows months in a ViewPager: position p is the month p months after settings.currentDate, laid
 * out as a 42-cell grid starting on the locale's first weekday and wired to a CalendarAdapter and
 * a DayClickListener. toggleDate edits settings.dayViews on the same settings object every page
 * receives. Because getItemPosition answers POSITION_NONE, a notifyDataSetChanged rebuilds every
 * page. The gridView and monthIndex fields hold only the most recently built page's values.
 */
package app.core;

import ccc71.sm.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.applandeo.materialcalendarview.extensions.CalendarGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarPagerAdapter extends PagerAdapter {
    public Context context;
    public CalendarView2 settings;
    public CalendarGridView gridView;
    public int monthIndex;
    
    public CalendarPagerAdapter(Context context, CalendarView2 settings) {
        this.context = context;
        this.settings = settings;
        // A null settings fails here with NullPointerException, so the adapter is rejected at
        // construction.
        ensureSettings();
    }
    
    /**
     * Adds the day when absent and removes it when present; both depend on CalendarDay equality.
     */
    public void toggleDate(CalendarDay day) {
        if (!settings.dayViews.contains(day)) {
            settings.dayViews.add(day);
            ensureSettings();
        } else {
            settings.dayViews.remove(day);
            ensureSettings();
        }
    }
    
    public final void ensureSettings() {
        if (settings == null)
            throw new NullPointerException();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the grid that instantiateItem returned as the page's key object.
        return view == object;
    }

    @Override
    public int getCount() {
    	// Each of the 2401 positions is a forward month offset from currentDate, starting at 0.
    	return 2401;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gridView = (CalendarGridView) mLayoutInflater.inflate(R.layout.calendar_view_grid, null);
        final ArrayList<Date> monthDays = new ArrayList<>();

        // Cloned so the shared currentDate is not moved by the arithmetic below.
        final Calendar monthCalendar = (Calendar) settings.currentDate.clone();
        monthCalendar.add(Calendar.MONTH, position);
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        final int firstDayOfTheMonth = monthCalendar.get(Calendar.DAY_OF_WEEK);

        final int firstDayOfWeek = monthCalendar.getFirstDayOfWeek();
        // Steps back to the first weekday on or before the 1st: Sunday (1) first and a Wednesday
        // (4) start goes back 3 days; Monday (2) first and a Sunday (1) start gives 7 + 1 - 2 = 6
        // days.
        monthCalendar.add(Calendar.DAY_OF_MONTH, -((firstDayOfTheMonth < firstDayOfWeek) ? 7 + firstDayOfTheMonth - firstDayOfWeek : firstDayOfTheMonth - firstDayOfWeek));
        // Clearing the time after the shift makes every Date in the grid fall at midnight.
        monthCalendar.set(Calendar.MILLISECOND, 0);
        monthCalendar.set(Calendar.SECOND, 0);
        monthCalendar.set(Calendar.MINUTE, 0);
        monthCalendar.set(Calendar.HOUR_OF_DAY, 0);

        // Six weeks of seven days fill the grid
        while (monthDays.size() < 42) {
            monthDays.add(monthCalendar.getTime());
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // After 42 steps the calendar lies past the grid; for a June page it ends in July (6),
        // giving 5.
        monthIndex = monthCalendar.get(Calendar.MONTH) - 1;
        final CalendarAdapter dayAdapter = new CalendarAdapter(this, context, settings, monthDays, monthIndex);
        gridView.setAdapter(dayAdapter);
        gridView.setOnItemClickListener(new DayClickListener(this, settings, monthIndex));

        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
