/*
 * A circular hue picker: a ring painted with a sweep gradient of seven hues, around a filled
 * center circle that shows the current color. onMeasure and onDraw both recompute the center and
 * the inner radius from the view's size, and onTouchEvent uses the same centerX, centerY and
 * radius. A touch outside the center turns the finger's angle into a color interpolated between
 * neighboring hues, stores it in indicatorPaint and reports it to the change listener. Pressing
 * the center and releasing inside it reports the current color to the selected listener.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorPickerDialog;

public class lib3c_color_view extends View {
    public boolean pressed;
    public boolean highlighted;
    public int radius = 30;
    /**
     * Starts and ends with red so the sweep closes without a seam; the touch code splits the
     * circle into colors.length - 1 = 6 equal segments of this table.
     */
    public final int[] colors = new int[] {
        0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
        0xFFFFFF00, 0xFFFF0000
    };
    public Paint ringPaint;
    public Paint indicatorPaint;
    public int centerX;
    public int centerY;
    public RectF ovalBounds;
    public ColorPickerDialog.OnColorChangedListener colorChangeListener;
    public ColorPickerDialog.OnColorSelectedListener selectedListener;

    /**
     * Default constructor
     * @param context current context
     */
    public lib3c_color_view(Context context) {
        this(context, null);
    }

	/**
	 * Full constructor that initializes the paints, sizes and bounds
	 * @param context The context of the activity
	 * @param attrs The attributes of the XML tag
	 */
	public lib3c_color_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        
		// Centered at the origin because onDraw translates the canvas to the view's center before
		// drawing.
		SweepGradient s = new SweepGradient(0, 0, colors, null);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(s);
		ringPaint.setStyle(Paint.Style.STROKE);
        // Uses the field's starting value of 30 as the ring's stroke width, before radius is
        // recomputed below.
        ringPaint.setStrokeWidth(radius);
        
        centerX = (int) (80.0f * context.getResources().getDisplayMetrics().density);
        centerY = (int) (80.0f * context.getResources().getDisplayMetrics().density);
        // At a density of 1, centerX is 80 and radius is 80/2.5 = 32.
        radius = (int) ((double)centerX/2.5);
        
        // Pulling the oval in by half the stroke keeps the ring's outer edge at centerX from the
        // center.
        float r = centerX - ringPaint.getStrokeWidth() * 0.5f;
        ovalBounds = new RectF(-r, -r, r, r);
	}

	/**
	 * Interpolate an averaged color of two at a given ratio
	 * @param a given first color
	 * @param b given second color
	 * @param t given ratio
	 * @return equal to a + t * (b - a)
	 */
	public final int interpolate(int a, int b, float t) {
		// For a = 0, b = 255 and t = 0.5, this gives Math.round(127.5) + 0 = 128.
		return Math.round(t * (b - a)) + a;
	}

	@Override
	public void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = (int) ((double)centerX/2.5);
		float r = centerX - ringPaint.getStrokeWidth() * 0.5f;

        if (ovalBounds == null) {
            ovalBounds = new RectF(-r, -r, r, r);
        }
        if (ovalBounds.left != r) {
            ovalBounds.left = ovalBounds.top = -r;
            ovalBounds.bottom = r;
            ovalBounds.right = r;
        }

		canvas.translate(centerX, centerY);
	    canvas.drawOval(ovalBounds, ringPaint);
	    
	    // If no setInitialColor call has come first, the center circle is drawn with the ring's
	    // own paint.
	    if (indicatorPaint == null)
	    	indicatorPaint = ringPaint;
	    
	    canvas.drawCircle(0, 0, radius, indicatorPaint);

	    // While the center is held, a ring is drawn just outside it: fully opaque while the finger
	    // stays inside, half transparent once it has moved out.
	    if (pressed) {
	        int color = indicatorPaint.getColor();
	        indicatorPaint.setStyle(Paint.Style.STROKE);
	        
	        if (highlighted)
	            indicatorPaint.setAlpha(0xFF);
	        else
	            indicatorPaint.setAlpha(0x80);
	        
	        canvas.drawCircle(0, 0, radius + indicatorPaint.getStrokeWidth(), indicatorPaint);
	        
	        // Restoring the fill style and the saved color undoes the alpha change before the
	        // center circle is next drawn.
	        indicatorPaint.setStyle(Paint.Style.FILL);
	        indicatorPaint.setColor(color);
	    }
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired_width = centerX * 2;
        int desired_height = centerX * 2;

        //measure the width
        int width;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(desired_width, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = desired_width;
                break;
            case MeasureSpec.EXACTLY:
            default:
                width = widthSize;
        }

        //measure the height
        int height;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(desired_height, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = desired_height;
                break;
            case MeasureSpec.EXACTLY:
            default:
                height = heightSize;
        }
        
        // Half the average of width and height, so a 320 by 320 view gives centerX and centerY of
        // 160 and a radius of 64.
        centerX = (width + height) >> 2;
        centerY = centerX;
        radius = (int) ((double)centerX/2.5);

		//MUST CALL THIS
		setMeasuredDimension(width, height);		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    float x = event.getX() - centerX;
	    float y = event.getY() - centerY;
	    // Hit test against the inner circle, in coordinates relative to the center.
	    boolean inCenter = java.lang.Math.sqrt(x*x + y*y) <= radius;

	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // A press outside the center falls through to the move branch with pressed false,
	            // so it picks a color at once.
	            pressed = inCenter;
	            if (inCenter) {
	                highlighted = true;
	                invalidate();
	                return true;
	            }
	            // fall through
	            
	        case MotionEvent.ACTION_MOVE:
	            // While the center is held, movement only toggles the highlight, and only when the
	            // finger crosses the circle's edge.
	            if (pressed) {
	                if (highlighted != inCenter) {
	                    highlighted = inCenter;
	                    invalidate();
	                }
	                return true;
	            } else {
	                // atan2 gives an angle in -PI..PI, measured clockwise on screen from the
	                // positive x axis. Dividing by 2*PI and wrapping the negatives gives 0..1 in
	                // the same direction as the sweep gradient.
	                float angle = (float) java.lang.Math.atan2(y, x);
	                // need to turn angle [-PI ... PI] into unit [0....1]
	                float unit = angle/6.283185f;
	                if (unit < 0) {
	                    unit += 1;
	                }

	                int c = this.colors[0];
	                if (unit <= 0) {
	                    c = this.colors[0];
	                } else if (unit >= 1) {
	                    c = this.colors[this.colors.length - 1];
	                } else {
	                    // For unit = 0.25, p = 1.5, so i = 1, and the fraction 0.5 blends
	                    // colors[1] and colors[2] into 0xFF8000FF.
	                    float p = unit * (this.colors.length - 1);
	                    int i = (int)p;
	                    p -= i;

	                    // now p is just the fractional part [0...1) and i is the index
	                    int c0 = this.colors[i];
	                    int c1 = this.colors[i+1];
	                    int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
	                    int r = interpolate(Color.red(c0), Color.red(c1), p);
	                    int g = interpolate(Color.green(c0), Color.green(c1), p);
	                    int b = interpolate(Color.blue(c0), Color.blue(c1), p);

	                    c = Color.argb(a, r, g, b);
	                }

                    indicatorPaint.setColor(c);
	                if (colorChangeListener != null) {
	                	colorChangeListener.onColorChanged(indicatorPaint.getColor());
	                }
	                invalidate();
	            }
	            break;

	        case MotionEvent.ACTION_UP:
	            // Selection fires only if the press both started and ended inside the center.
	            if (pressed) {
	                if (inCenter && selectedListener != null) {
	                	selectedListener.onColorSelected(indicatorPaint.getColor());
	                }
                    pressed = false;
	                invalidate();
	            }
	            break;
	    }
	    
	    return true;
	}
	
    /**
     * Creates a new paint on each call; its stroke width of 5 is used for the pressed ring drawn
     * around the center.
     */
    public void setInitialColor(int initialColor) {
    	indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	indicatorPaint.setColor(initialColor);
    	indicatorPaint.setStrokeWidth(5.0f);
        invalidate();
    }
    
    public void setOnColorChangeUpdater(ColorPickerDialog.OnColorChangedListener onColorChanged) {
    	colorChangeListener = onColorChanged;
    }
    
    public void setOnColorSelectedListener(ColorPickerDialog.OnColorSelectedListener selected) {
    	selectedListener = selected;
    }
}
