package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Draws one bar per sample, each bar's height scaled so the largest sample fills the full view
 * height.
 */
public class lib3c_histogram_view extends View {
    /**
     * Stays null until setTimes runs, and onDraw draws nothing while it is null.
     */
    public long[] samples = null;
    /**
     * Parallel to samples, one color per bar. When null, onDraw picks colors by bar index from the
     * palette.
     */
    public int[] colors = null;
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();
    public RectF bounds = new RectF();
    public boolean lightTheme = false;

    /**
     * pickColor cycles through this palette by index, so bar 24 gets the same color as bar 0.
     */
    public static int[] darkPalette = new int[]{

        0xFFFF8080,
        0xFF80FF80,
        0xFF8080FF,
        0xFFFF80FF,

        0xFFFFFF80,
        0xFF80FFFF,
        0xFF8F0000,
        0xFF008F00,

        0xFF00008F,
        0xFF8F008F,
        0xFF8F8F00,
        0xFF008F8F,

        0xFFFF008F,
        0xFF8F00FF,
        0xFFFF8F00,
        0xFF8FFF00,

        0xFF00FF8F,
        0xFF008FFF,
        0xFFFF0000,
        0xFF00FF00,

        0xFF0000FF,
        0xFFFF00FF,
        0xFFFFFF00,
        0xFF00FFFF,
    };

    public static int[] lightPalette = new int[]{

        0xFFCC8080,
        0xFF80CC80,
        0xFF8080CC,
        0xFFCC80CC,

        0xFFCCCC80,
        0xFF80CCCC,
        0xFF8F0000,
        0xFF008F00,

        0xFF00008F,
        0xFF8F008F,
        0xFF8F8F00,
        0xFF008F8F,

        0xFFCC008F,
        0xFF8F00CC,
        0xFFCC8F00,
        0xFF8CCF00,

        0xFF00CC8F,
        0xFF008CCF,
        0xFFCC0000,
        0xFF00CC00,

        0xFF0000CC,
        0xFFCC00CC,
        0xFFCCCC00,
        0xFF00CCCC,
    };

    public lib3c_histogram_view(Context context)
    {
        super(context);
    }

    public lib3c_histogram_view(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode())
        {
            lightTheme = AppPrefs.isLightTheme();
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (samples == null) {
            return;
        }

        float width = getWidth();
        float height = getHeight();

        int bgColor = getDrawingCacheBackgroundColor();
        if (bgColor != 0) {
            canvas.drawColor(bgColor);
        }

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x88FFFFFF);
        fillPaint.setStrokeWidth(0.5f);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xff000000);
        strokePaint.setStrokeWidth(0.5f);

        int num = samples.length;
        long max = 0;
        for (long sample : samples)
        {
            if (sample > max) max = sample;
        }
        // An empty array, or one with no value above zero, leaves max at 0. Stopping here also
        // avoids dividing by zero below.
        if (max == 0 || num == 0)
        {
            return;
        }

        // Each bar's width. For example, 300px across 12 samples gives 25px per bar.
        float dx = width / num;
        fillPaint.setColor(0x80808080);
        // A thin line along the top edge that spans all bars.
        canvas.drawLine(0, 0, dx * num, 0, fillPaint);
        for (int i = 0; i < num; i++)
        {
            long v = samples[i];
            bounds.left = i * dx;
            // The largest value reaches the top. With height 200 and max 50, a value of 20 gives
            // top 120, which is an 80px bar.
            bounds.top = height - v * height / max;
            bounds.right = (i + 1) * dx;
            bounds.bottom = height;
            // colors is indexed by bar position, so it must be at least as long as samples.
            // setTimes allocates both arrays at the same size.
            fillPaint.setColor(colors != null ? colors[i] : pickColor(i, lightTheme));
            canvas.drawRect(bounds, fillPaint);
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec)
    {
        // Both dimensions take the size carried by the spec in every mode, including UNSPECIFIED.
        int specSize = MeasureSpec.getSize(widthSpec);
        int maxHeight = MeasureSpec.getSize(heightSpec);
        int finalWidth = specSize;
        int finalHeight = maxHeight;

        int specMode = MeasureSpec.getMode(widthSpec);

        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
                // This means the width of this view has been given an unspecified size
                // we will take the spec size anyway
                finalWidth = MeasureSpec.getSize(widthSpec);
                break;
            case MeasureSpec.AT_MOST:
                // This means the width of this view has been given a size no greater
                // than 'specSize' so we will use all of it
                finalWidth = specSize;
                break;
            case MeasureSpec.EXACTLY:
                // This means the width of this view has been given an exact width
                // we will obey that size
                finalWidth = specSize;
                break;
        }

        specMode = MeasureSpec.getMode(heightSpec);

        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
                // This means the height of this view has been given an unspecified size
                // we will take the spec size anyway
                finalHeight = MeasureSpec.getSize(heightSpec);
                break;
            case MeasureSpec.AT_MOST:
                // This means the height of this view has been given a size no greater
                // than 'maxHeight' so we will use all of it
                finalHeight = maxHeight;
                break;
            case MeasureSpec.EXACTLY:
                // This means the height of this view has been given an exact height
                // we will obey that size
                finalHeight = maxHeight;
                break;
        }

        // Report the computed sizes
        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * Sets one value per bucket; each bucket gets the id (index + 1) * 1024.
     * @param gpuTimes values per bucket
     * @param gpuTimesAll samples to subtract, may be null
     */
    public void setGPUTimes(long[] gpuTimes, ArrayList<long[]> gpuTimesAll)
    {
        ArrayList<ArrayList<long[]>> times = new ArrayList<>();
        ArrayList<ArrayList<long[]>> timesAll = new ArrayList<>();

        ArrayList<long[]> list = new ArrayList<>();
        int max = gpuTimes.length;
        for (int i = 0; i < max; )
        {
            // The pre-increment makes the id one-based while gpuTimes[i - 1] reads the current
            // element. i = 0 gives id 1024 with gpuTimes[0], and i = 2 gives id 3072 with
            // gpuTimes[2], so the ids sort in index order.
            list.add(new long[]{ ++i * 1024, gpuTimes[i - 1] });
        }
        times.add(list);

        // With null, timesAll stays empty and setTimes subtracts nothing.
        if (gpuTimesAll != null) {
            timesAll.add(gpuTimesAll);
        }

        setTimes(times, timesAll, null);
    }

    /**
     * Wraps a single list and its optional subtraction list into the one-element form that
     * setTimes takes.
     */
    public void setSingleTimes(ArrayList<long[]> times, ArrayList<long[]> timesAll, HashMap<Long, Integer> colorList)
    {
        ArrayList<ArrayList<long[]>> timesList = new ArrayList<>();
        ArrayList<ArrayList<long[]>> timesAllAll = new ArrayList<>();

        timesList.add(times);
        if (timesAll != null) {
            timesAllAll.add(timesAll);
        }

        setTimes(timesList, timesAllAll, colorList);
    }

    /**
     * Handles an array of ArrayLists
     * @param timesList array with ArrayLists with timestamps
     * @param timesAll samples to subtract per list, may be null
     * @param colorList map with id -> rgb color
     */
    @SuppressLint("UseSparseArrays")
    public void setTimes(ArrayList<ArrayList<long[]>> timesList, ArrayList<ArrayList<long[]>> timesAll, HashMap<Long, Integer> colorList)
    {
        // These are shallow copies, so the inner lists are still shared with the caller.
        timesList = new ArrayList<>(timesList); // make sure we have our own list
        if (timesAll != null) {
            timesAll = new ArrayList<>(timesAll);
        }
        int count = timesList.size();
        // Empty input keeps the previous samples and colors, and nothing is redrawn.
        if (count == 0) {
            return;
        }
        // Only positions up to the length of the first list are visited. Entries beyond that in
        // longer lists are never summed.
        int max = timesList.get(0).size();
        // map id -> longs
        HashMap<Long, Long> times = new HashMap<>();
        // Create sum of all samples for each id
        for (int i = 0; i < max; i++)
        {
            for (int core = 0; core < count; core++)
            {
                ArrayList<long[]> current = timesList.get(core);
                if (current.size() <= i) continue;
                long ts = current.get(i)[0];
                Long l = times.get(ts);
                if (l == null) l = (long)0;
                long value = current.get(i)[1];
                // Subtraction matches by list and position, not by id.
                if (timesAll != null && timesAll.size() > core) {
                    ArrayList<long[]> block = timesAll.get(core);
                    if (block.size() > i) {
                        value -= block.get(i)[1];
                    }
                }
                // Values that share an id are summed across lists. For example, (1024, 5) and
                // (1024, 7) give 12.
                times.put(ts, l + value);
            }
        }

        // sort by id
        TreeSet<Long> set = new TreeSet<>(times.keySet());

        // make color array
        int size = set.size();
        // The TreeSet above orders ids ascending, so bars appear in id order.
        colors = new int[size];
        samples = new long[size];

        int index = 0;
        for (Long l : set)
        {
            Long count0 = times.get(l);
            if (count0 == null) {
                continue;
            }

            Integer color = null;
            samples[index] = count0;
            // colorList is keyed by id. Without an entry, the color comes from the bar's position.
            if (colorList != null && (color = colorList.get(l)) != null) {
                colors[index] = color;
            } else {
                colors[index] = pickColor(index, lightTheme);
            }

            index++;
        }

        invalidate();
    }

    /**
     * Negative indexes are mirrored, and the index wraps modulo the palette length of 24. Index 25
     * gives entry 1.
     */
    public static int pickColor(int index, boolean isLight)
    {
        if (index < 0) index = -index;

        int[] colors;
        if (isLight)
        {
            colors = lightPalette;
        }
        else
        {
            colors = darkPalette;
        }
        return colors[index % colors.length];
    }
}
