/*
 * Vertical alpha slider for a color picker. It paints a gradient from the current color, fully
 * opaque, to the same RGB at zero alpha along the diagonal from top-left. Touch height maps to an
 * alpha value, which is combined with the current RGB and reported to the listener. The default
 * size of 48 by 160 dp can be changed by measurement, and the measured width and height then drive
 * the bounds and the touch mapping.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorPickerDialog;

public class lib3c_color_alpha extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Shader gradient;
    public ColorPickerDialog.OnColorChangedListener listener;
    public int width;
    public int height;
    public Rect bounds;
    public int color;

    public lib3c_color_alpha(Context context) {
        this(context, null);
    }

    public lib3c_color_alpha(Context context, AttributeSet attrs) {
        super(context, attrs);

        // At density 2.0 this is 96 by 320 pixels.
        width = (int) (48 * context.getResources().getDisplayMetrics().density);
        height = (int) (160 * context.getResources().getDisplayMetrics().density);

        bounds = new Rect(0, 0, width, height);

        if (isInEditMode()) {
            int color = 0xFF0000FF;
            this.color = color;
            setInitialColor(color);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(gradient);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);

        if (canvas != null)
            canvas.drawRect(bounds, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST caps the size at the current width or height, EXACTLY keeps the spec size, and
        // UNSPECIFIED uses the current size.
        if (widthMode == MeasureSpec.AT_MOST) {
            if (desiredWidth >= width)
                desiredWidth = width;
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            desiredWidth = width;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            if (desiredHeight >= height)
                desiredHeight = height;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            desiredHeight = height;
        }

        // Later measures cap against this measured size; the gradient keeps the size it had when
        // setInitialColor built it.
        width = desiredWidth;
        height = desiredHeight;

        bounds.right = width;
        bounds.bottom = height;

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        int action = event.getAction();

        // Clamping keeps the alpha between 0 and 255 when a drag leaves the view.
        if (y > height)
            y = height;
        else if (y < 0)
            y = 0;

        // Alpha from the touch position, top is opaque
        int overlay = (int) (255.0f * (height - y)) / height;
        // With height 160 and y 40, the alpha is (int)(255 * 120) / 160 = 191, or 0xBF, so color
        // 0xFF0000FF is reported as 0xBF0000FF.
        overlay <<= 24;
        overlay |= (color & 0xFFFFFF);

        // Other actions such as cancel report nothing but are still consumed.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onColorChanged(overlay);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onColorChanged(overlay);
                }
                break;
        }
        return true;
    }

    public void setInitialColor(int color) {
        // The gradient is rebuilt only when the color actually changes.
        if (this.color != color) {
            this.color = color;
            gradient = new LinearGradient(0, 0, width, height, new int[]{color, color & 0xFFFFFF}, null, Shader.TileMode.CLAMP);
            bounds = new Rect(0, 0, width, height);
            invalidate();
        }
    }

    public void setOnColorChangeUpdater(ColorPickerDialog.OnColorChangedListener listener) {
        this.listener = listener;
    }
}
