/*
 * Draws one concentric ring arc per Snapshot entry, each swept clockwise from the top in
 * proportion to its timestamp relative to maxValue and colored by its version. The first entry's
 * label and its percentage are centred inside the rings. computeLayout derives a centred square
 * area and the ring width from the view size and padding, and it runs on construction with
 * attributes and again on every size change. setData stores the list and optionally recolors it,
 * and setMax sets the denominator.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppPrefs;
import app.core.DateFormats;
import app.core.Snapshot;

import java.util.List;

public class lib3c_circle_chart_view extends View {
    public int viewWidth;
    public int viewHeight;
    public long maxValue;
    public RectF arcBounds;
    public float ringWidth;
    public float halfStroke;
    public Paint arcPaint = new Paint();
    public Paint outlinePaint = new Paint();
    public Paint textPaint = new Paint();
    public Rect textBounds = new Rect();
    /**
     * Left and right insets of the square chart, including padding and the centring offset when
     * the view is wider than tall.
     */
    public int chartLeft;
    public int chartRight;
    public List<Snapshot> entries = null;

    public lib3c_circle_chart_view(Context context) {
        super(context);
    }

    public lib3c_circle_chart_view(Context context, AttributeSet attrs) {
        super(context, attrs);

        computeLayout();
    }

    /**
     * Compute all the X pos (and widths)
     */
    public final void computeLayout() {
        // Basics
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0xFF000000);
        outlinePaint.setStrokeWidth(0.5f);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        int graphLeft = getPaddingLeft();
        int graphTop = getPaddingTop();
        int graphRight = getPaddingRight();
        int graphBottom = getPaddingBottom();

        // Before layout these sizes are 0, which is why onSizeChanged calls this again.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // A 300x200 view with no padding gives chartLeft = chartRight = 50, ringWidth = 10 and
        // halfStroke = 5, so arcBounds is (55, 5, 245, 195).
        if (viewWidth > viewHeight) {
            chartLeft = graphLeft + (viewWidth - viewHeight)/2;
            chartRight = graphRight + (viewWidth - viewHeight)/2;

            ringWidth = (viewHeight - graphTop - graphBottom) / 20.0f;
        } else {
            // When the view is taller than it is wide, the centring offset goes to the top and
            // bottom instead, and the ring width comes from the width.
            chartLeft = graphLeft;
            chartRight = graphRight;
            graphTop += (viewHeight - viewWidth)/2;
            graphBottom += (viewHeight - viewWidth)/2;

            ringWidth = (viewWidth - chartLeft - chartRight) / 20.0f;
        }

        halfStroke = ringWidth / 2.0f;

        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0x88FF0000);
        arcPaint.setStrokeWidth(ringWidth);

        // Real area for the %
        arcBounds = new RectF(chartLeft + halfStroke, graphTop + halfStroke, viewWidth - chartRight - halfStroke, viewHeight - graphBottom - halfStroke);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied entries.
        if (entries == null)
            return;

        // Draw all circles
        RectF rect = new RectF(arcBounds);
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            // Get entry
            Snapshot entry = entries.get(i);
            arcPaint.setColor(entry.version);

            // Arc angle
            float degrees;
            // Timestamp 30 with a maximum of 120 sweeps 90 degrees; a maximum of 0 draws a full
            // circle.
            if (maxValue != 0) {
                degrees = (float) entry.timestamp / maxValue * 360.0f;
            } else {
                degrees = 360.0f;
            }

            // Shrink by ring width and stroke width for the next ring
            rect.inset(ringWidth + halfStroke, ringWidth + halfStroke);

            // The rectangle is inset cumulatively before each arc, so even the first ring sits one
            // ring-plus-half-stroke inside arcBounds. A start of -90 degrees is the top.
            canvas.drawArc(rect, -90.0f, degrees, false, arcPaint);
        }

        if (entries.size() > 0) {
            Snapshot entry = entries.get(0);
            if (entry.label != null) {
                // Space taken by the rings
                float ringsWidth = (ringWidth + halfStroke) * (count + 1);

                // Scale the labels
                int percent;
                // This is the ratio scaled by 10000, so 30 out of 120 gives 2500, with anything
                // above 10000 capped.
                if (maxValue != 0) {
                    percent = (int) ((entry.timestamp * 10000L) / maxValue);
                } else {
                    percent = 0;
                }
                if (percent > 10000)
                    percent = 10000;
                String label = entry.label;
                String percentStr = DateFormats.formatPercent(percent);
                textPaint.setColor(entry.version);

                // Compute the scaling factor and apply
                float scaleFactor = Math.max(textPaint.measureText(label), textPaint.measureText(percentStr)) / ((viewWidth - chartLeft - chartRight - 6 * ringWidth) - ringsWidth);
                // The wider of the two strings is fitted into the chart width minus six rings and
                // the space the rings use. Because the factor is measured at the current size,
                // repeated draws give the same final size.
                textPaint.setTextSize(textPaint.getTextSize() / scaleFactor);

                textPaint.getTextBounds(label, 0, label.length(), textBounds);
                // The label sits just above the centre and the percentage just below it.
                canvas.drawText(label, (viewWidth - textBounds.width()) / 2.0f, viewHeight / 2.0f - halfStroke, textPaint);
                textPaint.getTextBounds(percentStr, 0, percentStr.length(), textBounds);
                canvas.drawText(percentStr, (viewWidth - textBounds.width()) / 2.0f, viewHeight / 2.0f + halfStroke + textBounds.height(), textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used in every mode, and the smaller of the two sets both sides; for
        // example, 400 by 300 measures as 300 by 300.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        if (widthSize > heightSize)
            widthSize = heightSize;

        // Square
        setMeasuredDimension(widthSize, widthSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        computeLayout();
    }

    /**
     * The list must not be null. With colorize, each entry's version, which is used as its color,
     * is overwritten by its index color, so the passed-in objects are changed.
     */
    public void setData(List<Snapshot> newEntries, boolean colorize) {
        boolean light = AppPrefs.isLightTheme();
        entries = newEntries;

        int index = 0;
        for (Snapshot cpuTimeData : entries) {
            if (colorize) {
                cpuTimeData.version = lib3c_histogram_view.pickColor(index, light);
            }

            ++index;
        }

        invalidate();
    }

    /**
     * This does not invalidate the view; calling it before setData makes the next redraw pick it
     * up.
     */
    public void setMax(long cpu_max) {
        maxValue = cpu_max;
    }
}
