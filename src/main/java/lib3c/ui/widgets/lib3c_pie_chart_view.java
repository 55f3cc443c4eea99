/*
 * Draws a list of Snapshot records as a ring of arcs, taking each slice's timestamp as its size
 * and its version as its colour, and writes the label and share of the largest slice in the
 * middle. setData sums the values into totalValue and may assign colours. updateLayout, run on
 * size change, derives ring thickness and bounds from the current size. onDraw then sweeps the
 * arcs clockwise from the top.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppPrefs;
import app.core.Snapshot;
import app.core.DateFormats;

import java.util.ArrayList;

/**
 * A view displaying a list of values as a pie chart
 * 
 */
public class lib3c_pie_chart_view extends View 
{
	// Data
	public long totalValue;
	
	// Painting
	public RectF arcBounds;
	/**
	 * A tenth of the shorter content side; every arc is stroked at this width.
	 */
	public float strokeWidth;
	public float halfStrokeWidth;
	public int viewWidth;
	public int viewHeight;
	public Paint slicePaint = new Paint();
	public Paint outlinePaint = new Paint();
	public Paint labelPaint = new Paint();
	/**
	 * Left and right insets, including the centering shift added when the view is wider than tall.
	 */
	public int contentLeft;
	public int contentRight;
	/**
	 * Reused for text measurement on every draw.
	 */
	public Rect textBounds = new Rect();
	
	// Data in snapshots
	public ArrayList<Snapshot> slices = null;
	
	public lib3c_pie_chart_view(Context context)
	{
		super(context);
	}
	
	public lib3c_pie_chart_view(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The view has no size yet, so this mainly sets up paints; real bounds come from
		// onSizeChanged.
		updateLayout();
	}
	
	/**
	 * Update the view and its layout parameters
	 */
	public final void updateLayout()
	{
		// Outline paint
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(0xff000000);
		outlinePaint.setStrokeWidth(0.5f);

		// Text paint
		labelPaint.setAntiAlias(true);
		labelPaint.setStyle(Paint.Style.FILL);
		
		// Compute content dimensions
		contentLeft = getPaddingLeft();
		int contentTop = getPaddingTop();
		contentRight = getPaddingRight();
		int contentBottom = getPaddingBottom();
		viewWidth = getWidth();
		viewHeight = getHeight();

		if (viewWidth > viewHeight)
		{
			// A wide view is centred by splitting the extra width between both sides: 300 × 200
			// adds 50 each side, leaving a 200 px square.
			contentLeft += (viewWidth-viewHeight)/2;
			contentRight += (viewWidth-viewHeight)/2;
			strokeWidth = (viewHeight-contentTop-contentBottom)/10.0f;
		}
		else
		{
			contentTop += (viewHeight-viewWidth)/2;
			contentBottom += (viewHeight-viewWidth)/2;
			strokeWidth = (viewWidth-contentLeft-contentRight)/10.0f;
		}
		// Arc bounds are inset by half the stroke so the thick stroke stays inside the content
		// square.
		halfStrokeWidth = strokeWidth/2;

		// Slice paint
		slicePaint.setAntiAlias(true);
		slicePaint.setStyle(Paint.Style.STROKE);
		slicePaint.setColor(0x88ff0000);
		slicePaint.setStrokeWidth(strokeWidth);		
		
		// Arc bounds
		arcBounds = new RectF(contentLeft+halfStrokeWidth, contentTop+halfStrokeWidth, viewWidth-contentRight-halfStrokeWidth, viewHeight-contentBottom-halfStrokeWidth);		
	}
	
	public ArrayList<Snapshot> getData()
	{
		return slices;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Nothing to draw without data
		if (slices == null) return;
		
		// -90 degrees starts the first slice at twelve o'clock.
		float start = -90;
		int nb = slices.size();
		for (int i=0; i<nb; i++)
		{
			Snapshot slice = slices.get(i);
			slicePaint.setColor(slice.version);
			
			// Each slice sweeps its share of 360 degrees: value 25 of a total of 100 gives 90.
			float sweep = (float) slice.timestamp / totalValue * 360.0f;
			canvas.drawArc(arcBounds, start, sweep, false, slicePaint);
			start += sweep;
		}
			
		// Get dominant value and draw it in the center, if it has a text
		if (slices.size() > 0)
		{
			// On ties the earliest slice is kept.
			Snapshot max = slices.get(0);
			for (int i=1; i<nb; i++)
				if (slices.get(i).timestamp > max.timestamp)
					max = slices.get(i);
			
			if (max.label != null)
			{
				// Compute percentage
				double p = max.timestamp;
				double t = this.totalValue;
				// p ends up in hundredths of a percent: 25 of 100 gives 2500.
				p /= (double)(t/10000.0);
				int percentInt = (int)p;
				String text = max.label;
				String percent = DateFormats.formatPercent(percentInt);
				
				// Best size
				labelPaint.setColor(max.version);
				float size1 = labelPaint.measureText(text);
				float size2 = labelPaint.measureText(percent);
				size1 = Math.max(size1, size2);
				// Ratio of the room inside the ring (content width less four stroke widths) to the
				// wider string; the text size is then multiplied by it cut to one decimal, e.g.
				// 200 px of room for 80 px of text at size 12 gives 2.5 and size 30. The size
				// carries over between draws, so later draws scale from the last one.
				size1 = (viewWidth-contentLeft-contentRight-strokeWidth*4)/size1;

				// And paint text in the center
				if (size1 != 0.0f)
					labelPaint.setTextSize(((int)(size1*10.0f))/10.0f*labelPaint.getTextSize());
				labelPaint.getTextBounds(text, 0, text.length(), textBounds);
				float tx = (viewWidth-textBounds.width())/2.0f;
				// The label sits above the centre and the percentage below it, each half a stroke
				// away.
				float ty = viewHeight/2.0f - halfStrokeWidth;
				canvas.drawText(text, tx, ty, labelPaint);
				labelPaint.getTextBounds(percent, 0, percent.length(), textBounds);
				tx = (viewWidth-textBounds.width())/2.0f;
				ty = viewHeight/2.0f + halfStrokeWidth + textBounds.height();
				canvas.drawText(percent, tx, ty, labelPaint);
			}
		}		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int desiredWidth = widthSize;
		int desiredHeight = heightSize;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
		{
			desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)
		{
			desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}

		// Both sides take the smaller size so the view is square.
		desiredHeight = desiredWidth = Math.min(desiredHeight, desiredWidth);
		
		// MUST CALL THIS
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateLayout();
	}
	
	/**
	 * Set the slices to paint
	 * 
	 * @param slices the list of slices to paint
	 * @param autoColor the flag indicating if we actually need to handle colors
	 */
	public void setData(ArrayList<Snapshot> slices, boolean autoColor)
	{
		boolean light_theme = AppPrefs.isLightTheme();
		// And repaint view
		this.slices = slices;
		totalValue = 0;
		// totalValue is rebuilt from zero each call; an empty list leaves it zero and a null list
		// throws here.
		for (int i=0, j=slices.size(); i<j; i++)
		{
			Snapshot slice = this.slices.get(i);
			totalValue += slice.timestamp;
			// With autoColor, colours are written into the caller's Snapshot objects, chosen by
			// index and theme.
			if (autoColor)
				slice.version = lib3c_histogram_view.pickColor(i, light_theme);
		}
		invalidate();
	}
}
