/*
 * A horizontal progress bar fixed at 6 dp tall, whose drawable is replaced by two clipped layers
 * in the usage colour: opaque for progress and half transparent for secondary progress. setColor
 * drops the cached layers and reapplies the drawable so that it is rebuilt in the new colour.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import app.core.DrawableUtils;
import app.core.AppPrefs;

public class lib3c_progress_bar extends ProgressBar 
{
	public LayerDrawable layerDrawable;
	public int color;
	
	public lib3c_progress_bar(Context context) 
	{
		this(context, null);
	}

	public lib3c_progress_bar(Context context, AttributeSet attrs) 
	{
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is kept from the normal measure; height is forced to 6 dp whatever the parent
		// allows.
		setMeasuredDimension(getMeasuredWidth(), (int) (getContext().getResources().getDisplayMetrics().density * 6));
	}
	
	@Override
	@SuppressLint("InlinedApi")
	public void setProgressDrawable (Drawable d)
	{
		if (!isInEditMode())
		{
			// A colour of 0 means none has been set yet, so the preference colour is used.
			if (color == 0) color = AppPrefs.getUsageColor();
			
			if (layerDrawable == null)
			{
				int width = (int) (1.0f * getContext().getResources().getDisplayMetrics().density);
				// Both layers clip horizontally from the start edge, so their visible length
				// follows the progress levels.
				ClipDrawable foreground = new ClipDrawable(DrawableUtils.createLayerDrawable(color, 255, width), Gravity.START, ClipDrawable.HORIZONTAL);
				ClipDrawable background = new ClipDrawable(DrawableUtils.createLayerDrawable(color, 128, width), Gravity.START, ClipDrawable.HORIZONTAL);
				layerDrawable = new LayerDrawable(new Drawable[] {foreground, background});
				layerDrawable.setId(0, android.R.id.progress);
				layerDrawable.setId(1, android.R.id.secondaryProgress);
			}
		}		
		// In a layout editor no layers are built and the given drawable is used unchanged.
		super.setProgressDrawable(layerDrawable != null ? layerDrawable : d);
	}

	public void setColor(int color)
	{
		if (this.color != color)
		{
			this.color = color;
			layerDrawable = null;
			setProgressDrawable(getProgressDrawable());
		}
	}
	
	/**
	 * Requests to change indeterminate mode are ignored.
	 */
	@Override
	public synchronized void setIndeterminate(boolean indeterminate) 
	{
	}
}
