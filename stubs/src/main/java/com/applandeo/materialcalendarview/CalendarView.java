// Stand-in for the calendar library's CalendarView (material-calendar-view; the served version is a
// final class without the members the app overrides): a month header with previous and forward
// buttons over a pager of month grids, on the app.core copies of the library's other parts.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.core.AndroidCompat;
import app.core.CalendarPagerAdapter;
import app.core.CalendarView2;
import app.core.PageChangeListener;
import ccc71.sm.R;

/**
 * Page 1200 of the 2401 pages is the current month.
 */
public class CalendarView extends LinearLayout {
    public static final int FIRST_VISIBLE_PAGE = 1200;

    public CalendarView2 properties;
    public CalendarPagerAdapter adapter;
    public ViewPager viewPager;
    public TextView currentDateLabel;
    public ImageButton previousButton;
    public ImageButton forwardButton;
    public int currentPage;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Clears the time of day of the calendar
     */
    public static void e(Calendar calendar) {
        AndroidCompat.clearTimeOfDay(calendar);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this);
        // Any XML attributes given to the view are not read here: the properties keep their
        // defaults, unlike the library's CalendarView, which styles itself from its declared
        // attributes when it is built.
        properties = new CalendarView2(context);
        // Page 0 is FIRST_VISIBLE_PAGE months before the current month
        properties.currentDate.set(Calendar.DAY_OF_MONTH, 1);
        properties.currentDate.add(Calendar.MONTH, -FIRST_VISIBLE_PAGE);

        currentDateLabel = findViewById(R.id.currentDateLabel);
        previousButton = findViewById(R.id.previousButton);
        forwardButton = findViewById(R.id.forwardButton);
        previousButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        forwardButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));

        viewPager = findViewById(R.id.calendarViewPager);
        adapter = new CalendarPagerAdapter(context, properties);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PageChangeListener listener = position > currentPage ? properties.dayStyle : properties.headerStyle;
                currentPage = position;
                setHeaderLabel();
                if (listener != null)
                    listener.updateNavigationButtons();
            }
        });
        currentPage = FIRST_VISIBLE_PAGE;
        viewPager.setCurrentItem(FIRST_VISIBLE_PAGE);
        setHeaderLabel();
    }

    public void setHeaderLabel() {
        currentDateLabel.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(getCurrentPageDate().getTime()));
    }

    public CalendarView2 getCalendarProperties() {
        return properties;
    }

    /**
     * The first day of the month shown
     */
    public Calendar getCurrentPageDate() {
        Calendar date = (Calendar) properties.currentDate.clone();
        date.add(Calendar.MONTH, viewPager.getCurrentItem());
        return date;
    }

    public void setOnForwardPageChangeListener(PageChangeListener listener) {
        properties.dayStyle = listener;
    }

    public void setOnPreviousPageChangeListener(PageChangeListener listener) {
        properties.headerStyle = listener;
    }

    public void setMinimumDate(Calendar calendar) {
        properties.minDate = calendar;
    }

    public void setMaximumDate(Calendar calendar) {
        properties.maxDate = calendar;
    }
}
