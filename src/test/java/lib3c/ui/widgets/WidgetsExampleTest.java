/*
 * The widgets under test are inflated from widgets_example, and a log view is built in code and
 * added to that tree. The widgets that show data are filled, with adapters for the lists and grids
 * and values for the charts and bars. The tree is attached to the activity, measured at 720 px
 * wide with unlimited height, laid out, and drawn onto a white bitmap. Each listed id must have a
 * non-zero size. Under native graphics, each view's area must also hold more than one colour,
 * which drewSomething checks, and the picture is saved. Every failing id is collected, so one
 * assertion names them all.
 */
package lib3c.ui.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.core.Snapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import ccc71.sm.R;

/**
 * The example layout widgets_example holds each lib3c widget that no screen of this app uses; it is
 * inflated in a themed activity, measured, laid out and drawn. With Robolectric's native graphics
 * (-Drobolectric.graphicsMode=NATIVE, Linux x86_64 or macOS) each widget must also have put pixels
 * on the picture, which is written to widgets_example.png in the build directory.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsExampleTest {

    @Test
    public void eachWidgetOfTheExampleMeasuresAndDraws() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // The theme is set before setup, so the activity is created with it.
        activity.setTheme(R.style.AT_Theme_Light);
        controller.setup();
        // Inflated with no parent and not attached, so the tree is attached only by setContentView
        // below.
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.widgets_example, null, false);
        // lib3c_log_view is built in code only (it has no XML constructor)
        lib3c_log_view.setFontSize(activity, 12);
        lib3c_log_view log = new lib3c_log_view(activity);
        log.setText("12:00 first line of the log\r\na second line, long enough to be wrapped over more than one line");
        log.setTextColor(Color.DKGRAY);
        ((ViewGroup) root.findViewById(R.id.example_log_container)).addView(log, 600, 48);

        // values for the widgets that show data
        String[] items = { "one", "two", "three", "four", "five" };
        // All three list and grid views get adapters over the same five strings.
        for (int id : new int[] { R.id.example_list_view, R.id.example_grid_view, R.id.example_full_size_grid_view })
            ((AbsListView) root.findViewById(id)).setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        ArrayList<Snapshot> slices = new ArrayList<>(Arrays.asList(new Snapshot(0, 60, "used"), new Snapshot(0, 40, "free")));
        ((lib3c_pie_chart_view) root.findViewById(R.id.example_pie_chart_view)).setData(slices, true);
        lib3c_circle_chart_view circle = root.findViewById(R.id.example_circle_chart_view);
        // A max of 100 holds both circle values, 30 and 50.
        circle.setMax(100);
        circle.setData(new ArrayList<>(Arrays.asList(new Snapshot(0, 30, "a"), new Snapshot(0, 50, "b"))), true);
        ((lib3c_usage_bar) root.findViewById(R.id.example_usage_bar)).setPercent(40);
        lib3c_frequency frequency = root.findViewById(R.id.example_frequency);
        // 600000 is one of the listed frequencies, the middle one.
        frequency.setFrequencies(new int[] { 300000, 600000, 1200000 });
        frequency.setFrequency(600000);
        lib3c_voltage_bar voltage = root.findViewById(R.id.example_voltage_bar);
        // 1000 mV lies halfway through the 800 to 1200 range.
        voltage.setMVRange(800, 1200);
        voltage.setMV(1000);
        lib3c_temperature temperature = root.findViewById(R.id.example_temperature);
        // 45 lies inside the 20 to 80 range.
        temperature.setRange(20, 80);
        temperature.setTemperature(45);

        // attached to a window, as the calendar's pager makes its pages only then
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // The width is exactly 720 px and the height is unspecified, so the root measures to the
        // full height of its content.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // The bitmap has the root's laid-out size, so each view's location in the window maps onto
        // its pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A white background makes any drawn pixel differ from the blank area.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));

        int[] ids = { R.id.example_header, R.id.example_label_header, R.id.example_info_view,
                R.id.example_select_info_view, R.id.example_easy_button, R.id.example_oriented_button,
                R.id.example_image_button, R.id.example_drop_time, R.id.example_radio_button,
                R.id.example_switch, R.id.example_firewall_check_box, R.id.example_switch_button,
                R.id.example_usage_bar, R.id.example_frequency, R.id.example_voltage_bar,
                R.id.example_temperature, R.id.example_circle_chart_view, R.id.example_pie_chart_view,
                R.id.example_lock_pattern, R.id.example_gradient_view_transparent,
                R.id.example_horizontal_scroll_view, R.id.example_list_view, R.id.example_grid_view,
                R.id.example_full_size_grid_view, R.id.example_calendar };
        StringBuilder blank = new StringBuilder();
        for (int id : ids) {
            View view = root.findViewById(id);
            // A view fails when either side is zero. Under native graphics, it also fails when its
            // area is a single colour. Under legacy graphics, only the size is checked.
            if (view.getWidth() <= 0 || view.getHeight() <= 0 || (ShadowView.useRealGraphics() && !drewSomething(bitmap, view)))
                blank.append(' ').append(activity.getResources().getResourceEntryName(id));
        }
        if (ShadowView.useRealGraphics()) {
            // The picture is written two directories above the folder that holds
            // robolectric.properties on the test classpath.
            File png = new File(new File(getClass().getClassLoader().getResource("robolectric.properties").toURI())
                    .getParentFile().getParentFile(), "widgets_example.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The message lists the resource entry name of each failing view.
        assertTrue("not measured or not drawn:" + blank, blank.length() == 0);
    }

    /** True when the view's area of the picture holds more than one colour. */
    private static boolean drewSomething(Bitmap bitmap, View view) {
        int[] at = new int[2];
        // The view's top-left corner in window coordinates, which matches the bitmap because the
        // root was laid out at 0,0.
        view.getLocationInWindow(at);
        // The first pixel serves as the reference colour; the loops compare every other pixel
        // against it.
        int first = bitmap.getPixel(at[0], at[1]);
        // Both loops stop at the bitmap's edge, so a view that reaches past the picture is checked
        // only where the two overlap.
        for (int y = at[1]; y < at[1] + view.getHeight() && y < bitmap.getHeight(); y++)
            for (int x = at[0]; x < at[0] + view.getWidth() && x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != first)
                    return true;
        // Every pixel in the area matched the first one, so the view counts as blank.
        return false;
    }
}
