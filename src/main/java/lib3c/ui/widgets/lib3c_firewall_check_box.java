/*
 * Image toggle that shows one glyph in two separately tinted instances: a check for CHECK type and
 * a cancel mark otherwise, with the checked instance tinted in the usage color. A click calls
 * toggle, and setChecked stores the state, notifies the listener and calls updateIcon. setEnabled
 * and setType drop both drawables so that updateIcon reloads and re-tints them. On API 21+ the
 * tint is a state list on the view; older versions use color filters on the drawables. The view
 * always measures as a 42 dp square.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppPrefs;
import app.core.AndroidCompat;
import ccc71.sm.R;
import app.core.DrawableUtils;

/**
 * A check or cross image toggle tinted with the usage color
 */
public class lib3c_firewall_check_box extends AppCompatImageView implements Checkable, View.OnClickListener 
{
	public interface OnCheckChangeListener
	{
		void onCheckChanged(lib3c_firewall_check_box view, boolean checkedId);
	}
	
	public enum Type2 {
		CHECK,
		CROSS
	}
	
	public OnCheckChangeListener listener;
	public Type2 type;
	/**
	 * Read by isChecked; written only by setChecked.
	 */
	public boolean checked = false;
	
	public Drawable checkDrawable = null;
	public Drawable crossDrawable = null;
	public boolean greyscale;
	/**
	 * Color used instead of the usage color when that color has no saturation; 0 means none set.
	 */
	public int greyFallback;

    public lib3c_firewall_check_box(Context context)
    {
        this(context, null);
    }
    
    @SuppressWarnings("ConstantConditions")
	public final void updateIcon(Context context, boolean checked)
    {
    	boolean light = !isInEditMode() && AppPrefs.isLightTheme();

    	// Drawables load only once, until setEnabled or setType clears them.
    	if (checkDrawable == null) {
			if (type == Type2.CHECK) {
				if (light) {
					checkDrawable = DrawableUtils.getDrawable(context, R.drawable.ic_action_accept_light);
				} else {
					checkDrawable = DrawableUtils.getDrawable(context, R.drawable.ic_action_accept);
				}
    		} else {
    	    	if (light) {
    	    		checkDrawable = DrawableUtils.getDrawable(context, R.drawable.navigation_cancel_light);
    	        } else {
    	        	checkDrawable = DrawableUtils.getDrawable(context, R.drawable.navigation_cancel);
    	        }
    		}
        	
        	// Drawable may have failed to load
        	if (checkDrawable != null) {
        		// mutate may return the same instance. If it does, a copy is made from the
        		// constant state so the two states can hold different color filters.
        		crossDrawable = checkDrawable.mutate();
        		if (crossDrawable == checkDrawable && checkDrawable.getConstantState() != null) {
        			// Getting copies passive-aggressively :D
        			crossDrawable = checkDrawable.getConstantState().newDrawable(context.getResources()).mutate();
        		}
        	}
    	}

    	int color;
    	// The grey fallback applies only when the usage color is grey and a fallback is set.
    	if (greyscale && greyFallback != 0) {
        	color = greyFallback;
        } else {
	    	color = AppPrefs.getUsageColor();
        }
    	
    	if (AndroidCompat.isApiAtLeast(21)) {
    		setImageTintMode(light ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
			int[][] states = new int[][] { new int[]{ android.R.attr.state_enabled}, new int[]{} };
			int fallback = light ? 0x00000000 : 0xffffffff;
			// Index 0 is the enabled state and index 1 the disabled state. When checked, the
			// disabled entry keeps the color but with its alpha cut to at most 0x80. When
			// unchecked in a dark theme, white with MULTIPLY leaves the glyph unchanged.
			int[] colors = new int[]{ isChecked() ? color : fallback, isChecked() ? (0x80ffffff & color) : 0x80ffffff };
			ColorStateList colorStateList = new ColorStateList(states, colors);
			setImageTintList(colorStateList);
    	} else {
	        if (!isEnabled()) {
		    	// Pre-21 disabled state: both drawables are tinted with alpha capped at 0x80.
		    	checkDrawable.setColorFilter(color & 0x80ffffff, light ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
		    	crossDrawable.setColorFilter(0x80ffffff, light ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
	        } else {
	        	checkDrawable.setColorFilter(color, light ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
	            crossDrawable.setColorFilter(light ? 0x00000000 : 0xffffffff, light ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
	        }
    	}
        
    	// The parameter, not the field, decides which drawable is shown; the tint list above uses
    	// isChecked().
    	if (checked) {
            setImageDrawable(checkDrawable);
    	} else {
            setImageDrawable(crossDrawable);
    	}
    }

    public lib3c_firewall_check_box(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        float dpi = context.getResources().getDisplayMetrics().density;

        // type is still null here, so the cancel glyph is loaded first.
        updateIcon(getContext(), isChecked());
        
        int padding = (int)(dpi * 10);
        this.setPadding(padding, padding, padding, padding);

        this.setOnClickListener(this);
    	// get the current usage color
        float hsr[] = new float[3];
        Color.colorToHSV(AppPrefs.getUsageColor(), hsr);

        // A saturation of 0 marks the usage color as grey.
        greyscale = hsr[1] == 0.0f;
    }
    
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
    	// Clearing both drawables forces updateIcon to reload and re-tint them for the new enabled
    	// state.
    	checkDrawable.setCallback(null);
    	checkDrawable = null;
    	crossDrawable.setCallback(null);
    	crossDrawable = null;
    	updateIcon(getContext(), isChecked());
	}
	
	@Override
	public void setBackgroundResource(int resid)
	{
		// No background for this
	}

	@Override
	public void onClick(View v)
	{
		toggle();
	}
	
	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the measure specs and always reports 42 dp square.
		int size = (int) (42 * getContext().getResources().getDisplayMetrics().density);
		setMeasuredDimension(size, size);
	}
	
	@Override
	public void setChecked(boolean checked)
	{
        // Setting the same value does nothing, so the listener fires only on real changes.
        if (this.checked != checked) {
        	this.checked = checked;
        	if (listener != null) {
        		// The listener runs before the icon is updated.
        		listener.onCheckChanged(this, checked);
        	}
    		updateIcon(getContext(), checked);
        }
	}
	
	public void setGreyFallback(int color)
	{
		greyFallback = color;
	}

	public void setOnCheckChangeListener(OnCheckChangeListener listener)
	{
		this.listener = listener;
	}
	
	public void setType(Type2 type)
	{
        if (this.type != type) {
        	this.type = type;
        	checkDrawable.setCallback(null);
        	checkDrawable = null;
        	crossDrawable.setCallback(null);
        	crossDrawable = null;
        	updateIcon(getContext(), isChecked());
        }
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}
}
