/*
 * Builds a lib3c_calendar inside a themed context and checks its month label across one step
 * forward and one step back. It then attaches the calendar to an activity's window, so that the
 * pager creates its month grids. The test finds the grid of the current month and clicks the cell
 * for its 15th. That click must call the selection listener exactly once with that date and add
 * the day to the calendar's dayViews.
 */
package lib3c.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.core.CalendarAdapter;
import app.core.CalendarDay;
import app.core.CalendarHolder;
import ccc71.sm.R;

@RunWith(RobolectricTestRunner.class)
public class UiCalendarTest {
    @Test
    public void showsMonthPagesAndSelectsDay() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The calendar is built with the app theme wrapped around the activity and an empty
        // attribute set.
        lib3c_calendar calendar = new lib3c_calendar(new ContextThemeWrapper(screen, R.style.AT_Theme_Light),
                Robolectric.buildAttributeSet().build());
        // "LLLL yyyy" formats the stand-alone month name and the year in the default locale, the
        // same form the label is compared against.
        SimpleDateFormat month = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        Calendar today = Calendar.getInstance();
        assertEquals(month.format(today.getTime()), calendar.currentDateLabel.getText().toString());

        // forward, then back: the label follows the page
        calendar.forwardButton.performClick();
        Calendar next = (Calendar) today.clone();
        // Moving to the first of the month before adding one month gives next month's first day,
        // and only its month and year are used in the label check.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(month.format(next.getTime()), calendar.currentDateLabel.getText().toString());
        calendar.previousButton.performClick();
        assertEquals(month.format(today.getTime()), calendar.currentDateLabel.getText().toString());

        List<CalendarHolder> picked = new ArrayList<>();
        // Each selection is collected in picked, so the test can later check that exactly one
        // selection was made.
        calendar.getCalendarProperties().selectionListener = picked::add;
        // the pager makes its pages once shown in a window
        screen.setContentView(calendar);
        // Idling the main looper lets the pager build its pages once the calendar is attached.
        shadowOf(Looper.getMainLooper()).idle();

        // the grid of the shown month: its 15th is picked
        GridView grid = null;
        // The pager may hold neighbour months; the page whose adapter month equals today's month
        // is kept. The assertion message reports the child count and the current item if no such
        // page is found.
        for (int i = 0; i < calendar.viewPager.getChildCount(); i++) {
            GridView g = (GridView) calendar.viewPager.getChildAt(i);
            if (((CalendarAdapter) g.getAdapter()).month == today.get(Calendar.MONTH)) grid = g;
        }
        assertTrue("pages " + calendar.viewPager.getChildCount() + " item " + calendar.viewPager.getCurrentItem(), grid != null);
        CalendarAdapter days = (CalendarAdapter) grid.getAdapter();
        // 42 cells, six weeks of seven days, with days of the neighbour months filling both ends.
        assertEquals(42, days.getCount());
        int position = 0;
        // Scans the cells for the current month's 15th. Every month has a 15th, and the grid
        // covers the whole month, so the loop always stops.
        while (true) {
            Calendar c = Calendar.getInstance();
            c.setTime(days.getItem(position));
            if (c.get(Calendar.MONTH) == today.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == 15) break;
            position++;
        }
        // The cell's view is built from the adapter and clicked with its position used as both
        // position and id.
        grid.performItemClick(days.getView(position, null, grid), position, position);

        Calendar fifteenth = Calendar.getInstance();
        fifteenth.setTime(days.getItem(position));
        assertEquals(1, picked.size());
        // The listener's holder must carry the same Calendar value as the clicked cell.
        assertEquals(fifteenth, picked.get(0).calendar);
        assertTrue(calendar.getCalendarProperties().dayViews.contains(new CalendarDay(fifteenth)));
    }
}
