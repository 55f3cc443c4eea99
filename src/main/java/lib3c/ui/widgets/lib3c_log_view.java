package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Draws a log text as wrapped lines, with a separator line above and below
 */

public class lib3c_log_view extends AppCompatImageView {
	/**
	 * Shared by all instances. It stays null until setFontSize runs, and wrapText and onDraw use
	 * it without a check.
	 */
	public static Paint textPaint;
	public static float lineHeight;
	public static float textBaseline;
	public int textColor = 0;
	public String firstLine = null;
	public String secondLine = null;
	public String[] wrappedLines = null;
	private int wrappedWidth = -1;
	
    /**
     * Create the view
     * 
     * @param context the current context
     */
	public lib3c_log_view(Context context)	{
		super(context);
	}
	
	/**
     * Set static vars based on text size
     * 
     * @param context the current context
     */
	public static void setFontSize(Context context, float textSize) {
    	context = context.getApplicationContext();
    	if (context == null)
    		return;

    	textPaint = new Paint();
    	// Scales by display density. For example, 12 at density 2 gives 24px.
    	textPaint.setTextSize(textSize * context.getResources().getDisplayMetrics().density); // set sp size
    	textPaint.setColor(Color.LTGRAY);
    	textPaint.setAntiAlias(true);
    	
    	// get font height
    	Paint.FontMetrics fm = new Paint.FontMetrics();
    	textPaint.getFontMetrics(fm);
    	// fm.top is negative, so the first baseline sits at -top below the view's top edge.
    	lineHeight = fm.leading + fm.bottom - fm.top;
    	textBaseline = -fm.top;
	}

	/**
	 * Splits text into lines that fit within width pixels. A null text gives an empty list.
	 */
	public final ArrayList<String> wrapText(String text, int width) {
		ArrayList<String> lines = new ArrayList<>();
		if (text == null)
			return lines;

		// Wrap only if the text is wider than the available width
		int length = (int) textPaint.measureText(text);
		if (length <= width) {
			lines.add(text);
		} else {
			char[] textChars = text.toCharArray();
			int start = 0;
			while (start < textChars.length) {
				int count = textPaint.breakText(text, start, textChars.length, true, width, null);
				// A count of 0 is forced to 1 so each line keeps at least one character and the loop always moves forward.
				if (count == 0)
					count = 1;
				lines.add(text.substring(start, start + count));
				start += count;
			}
		}

		return lines;
	}

	/**
     * Get the current text
     * 
     * @return current text string
     */
	public String getText() {
		// Joins the two lines with the same "\r\n" that setText splits on.
		if (secondLine != null)
			return firstLine + "\r\n" + secondLine;
		return firstLine;
	}
	
	/**
     * Get the current text color
     * 
     * @return current text color
     */
	public int getTextColor() {
		return textColor; // view's color
	}
	
    /**
     * Draw the wrapped text lines and the separator lines
     * 
     * @param canvas drawing canvas
     */
	@Override
	public void onDraw(Canvas canvas) {
		// The paint is shared, so a view's own colour is restored after drawing.
		int color = textPaint.getColor();
		if (textColor != 0)
			textPaint.setColor(textColor); // view's color
		
		// wrappedLines is built in onMeasure, which has to run before the first draw.
		for (int i = 0; i < wrappedLines.length; i++)
			canvas.drawText(wrappedLines[i], 0, textBaseline + lineHeight * i, textPaint);

		int w = canvas.getWidth();
		int h = canvas.getHeight();
		canvas.drawLine(0, 0, w, 0, textPaint);
		canvas.drawLine(0, h - 1, w, h - 1, textPaint);

		if (textColor != 0)
			textPaint.setColor(color);
	}
	
	/**
     * Measure to the given width and, unless exact, the height of the wrapped lines
     * 
     * @param widthMeasureSpec required width
     * @param heightMeasureSpec required height
     */
	@Override
	@SuppressLint("SwitchIntDef")
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)	{
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int wrapsHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The wrapping is cached until setText clears it. A later width change rewraps the
		// text.
		if (wrappedLines == null || wrappedWidth != specWidth) {
			ArrayList<String> lines = wrapText(firstLine, specWidth);
			if (secondLine != null)
				lines.addAll(wrapText(secondLine, specWidth));
			wrappedLines = lines.toArray(new String[0]);
			wrappedWidth = specWidth;
		}
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only an EXACTLY height is kept. Otherwise the height is the line count times lineHeight,
		// even if that goes past an AT_MOST limit.
		switch (heightMode) {
			case MeasureSpec.UNSPECIFIED:
			case MeasureSpec.AT_MOST:
				wrapsHeight = (int)(wrappedLines.length * lineHeight);
				break;
			case MeasureSpec.EXACTLY:
				break;
		}
		setMeasuredDimension(specWidth, wrapsHeight);
	}

   /**
	 * Does nothing, the text size is shared and set by setFontSize
	 *
	 * @param textSize new text size
	 */
	@SuppressWarnings("unused")
	public void setTextSize(float textSize) {
		// Ignored
	}

   /**
     * Set the new text values
     * 
     * @param text drawing text
     */
	public void setText(String text) {
		// Only the first "\r\n" splits the text, and any later ones stay in secondLine. A null
		// text throws.
		int separator = text.indexOf("\r\n");
		if (separator != -1) {
			firstLine = text.substring(0, separator);
			secondLine = text.substring(separator + 2);
		} else {
			firstLine = text;
			secondLine = null;
		}
		// Clears the cache, and requestLayout makes onMeasure wrap the text again.
		wrappedLines = null;
		requestLayout();
	}

   /**
     * Set the text color
     * 
     * @param color drawing text color, or 0 for default
     */
	public void setTextColor(int color) {
		// No redraw is requested, so the colour shows at the next draw.
		textColor = color;
	}
}
