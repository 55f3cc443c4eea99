/*
 * A vertical color strip that lets the user pick a shade of one base color by touching it.
 * setInitialColor stores the base color and builds a vertical white-to-color-to-black
 * LinearGradient. onMeasure sizes the view and writes that size back into width, height and
 * halfHeight, and onDraw paints the bounds with the shader. onTouchEvent computes the same
 * three-stop blend from the touch height and reports the opaque result to the listener, so the
 * touch math and the drawn gradient both depend on the height field.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorPickerDialog;

public class lib3c_color_gradient extends View {
    public Paint     paint;
    public Shader    shader;
    public ColorPickerDialog.OnColorChangedListener colorListener;
    public Rect bounds;
    /**
     * Starts at 48dp by 160dp from the constructor; onMeasure takes the current values as the
     * desired size and then overwrites them with the measured size.
     */
    public int width;
    public int height;
    public int halfHeight;
    /**
     * Base color at the gradient midpoint; it starts at 0, so a first setInitialColor(0) matches
     * it and builds no shader.
     */
    public int initialColor;

    /**
     * Default constructor
     * @param context current context
     */
    public lib3c_color_gradient(Context context) {
        this(context, null);
    }

    /**
     * Full constructor that initializes sizes and bounds
     * @param context The context of the activity
     * @param attrs The attributes of the XML tag
     */
    public lib3c_color_gradient(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        width = (int) (48.0f * context.getResources().getDisplayMetrics().density);
        height = (int) (160.0f * context.getResources().getDisplayMetrics().density);
        halfHeight = height / 2;

        bounds = new Rect(0, 0, width, height);
        
        // Gives the layout editor preview a gradient, since outside edit mode no shader exists
        // until setInitialColor is called.
        if (isInEditMode()) {
            setInitialColor(Color.BLUE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        paint.setShader(shader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        
        if (canvas != null) {
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired_width = width;
        int desired_height = height;

        //measure the width
        int width;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // EXACTLY takes the parent's size, AT_MOST caps the desired size at it, and UNSPECIFIED
        // keeps the desired size.
        if (widthMode == MeasureSpec.EXACTLY)
            width = widthSize;
        else if (widthMode == MeasureSpec.AT_MOST)
            width = Math.min(desired_width, widthSize);
        else
            width = desired_width;

        //measure the height
        int height;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY)
            height = heightSize;
        else if (heightMode == MeasureSpec.AT_MOST)
            height = Math.min(desired_height, heightSize);
        else
            height = desired_height;

        // Storing the measured size keeps onTouchEvent's height and halfHeight in step with what
        // is drawn.
        this.width = width;
        this.height = height;
        bounds.right = width;
        bounds.bottom = height;
        this.halfHeight = height / 2;
        // Rebuilt only once a color has been set, so that the gradient spans the new height.
        if (shader != null) {
            shader = new LinearGradient(0, 0, 0, height,
                                        new int[]{Color.WHITE, initialColor, Color.BLACK},
                                        null, Shader.TileMode.CLAMP);
        }
        
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Clamping keeps the blend factors in range when the finger is dragged past either edge.
    	float y = event.getY();
        if (y > height)
            y = height;
        if (y < 0)
            y = 0;
        
        int rgb = initialColor;
        int red = (rgb>>16) & 0xFF;
        int green = (rgb>>8) & 0xFF;
        int blue = rgb & 0xFF;
        // The lower half fades the base color to black and the upper half fades white to the base
        // color. For a red channel of 200 and a height of 160, y = 120 gives 40*200/80 = 100, and
        // y = 40 gives (40*200 + 40*255)/80 = 227.
        if (y > halfHeight) {
            red = (int) ((height - y) * red) / halfHeight;
            green = (int) ((height - y) * green) / halfHeight;
            blue = (int) ((height - y) * blue) / halfHeight;
        }
        else {
            red = (int) ((y * red + (halfHeight - y) * 255) / halfHeight);
            green = (int) ((y * green + (halfHeight - y) * 255) / halfHeight);
            blue = (int) ((y * blue + (halfHeight - y) * 255) / halfHeight);
        }
        rgb = Color.argb(0xff, red, green, blue);

        // Down, move and up each report the current color; any other action is consumed without a
        // report.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // update view
        	if (colorListener != null)
        		colorListener.onColorChanged(rgb);
            return true;

        case MotionEvent.ACTION_UP:
            // the pointer has gone up, notify listener
        	if (colorListener != null)
        		colorListener.onColorChanged(rgb);
        	return true;
        }

        return true;
    }

    public void setInitialColor(int color) {
        if (initialColor != color) {
            // The gradient runs from (0,0) down to (0,height) with the color at its midpoint;
            // onMeasure rebuilds it for the measured size.
            initialColor = color;

            // update shader that creates the gradient for the view
            shader = new LinearGradient(0,
                                        0,
                                        0,
                                        height,
                                        new int[]{Color.WHITE, initialColor, Color.BLACK},
                                        null, Shader.TileMode.CLAMP);
            bounds = new Rect(0, 0, width, height);
            invalidate();
        }
    }
    
    public void setOnColorChangeUpdater(ColorPickerDialog.OnColorChangedListener onColorChanged) {
    	colorListener = onColorChanged;
    }
}
