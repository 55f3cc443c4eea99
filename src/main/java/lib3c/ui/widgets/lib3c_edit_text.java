package lib3c.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.AppPrefs;

/**
 * An edit text whose back key can trigger an activity or dismiss a dialog,
 * with a background tinted in the usage color
 */
public class lib3c_edit_text extends AppCompatEditText
{	
	public Activity activity;
	public Dialog dialog;
	
	public ColorFilter colorFilter;

	public lib3c_edit_text(Context context)
    {
        super(context);
    }

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
	    // Catching back before the IME means one press closes the activity or dialog rather than
	    // only hiding the keyboard. The activity wins over the dialog, and with neither set the
	    // default handling runs.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    	// intercept "back" button, because it hides the keyboard by default
	    	if (activity != null) {
    			if (event.getAction() == KeyEvent.ACTION_UP)
    				activity.onBackPressed();
    			return true;
	    	} else if (dialog != null) {
    			if (event.getAction() == KeyEvent.ACTION_UP)
    				dialog.dismiss();
    			return true;
	    	}
		}
	    
		return super.dispatchKeyEventPreIme(event);
	}
	
	/**
	 * Set the activity that should trigger "onBackPressed" when the edit text is in focus
	 * 
	 * @param top_level_activity the activity to fire onBackPressed
	 */
	public void setActivityBackButton(Activity top_level_activity)
	{
		activity = top_level_activity;
	}
	
	public void setDialogDismissButton(Dialog top_level_dialog)
	{
		dialog = top_level_dialog;
	}
	
	public lib3c_edit_text(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	@Override
	public void setBackgroundDrawable(Drawable background)
	{
        try {
        	// Set color filter to all backgrounds for color theme
        	if (!isInEditMode()) {
	        	// The filter is built once from the usage color and reused for every later
	        	// background.
	        	if (colorFilter == null) {
	        		int color = AppPrefs.getUsageColor();
			        // Replaces RGB with the usage color and keeps alpha. 0xFF3366CC gives R 0x33,
			        // G 0x66, B 0xCC.
			        float[] matrix = { 
			        		0, 0, 0, 0, ((color & 0x00ff0000) >> 16),
			        		0, 0, 0, 0, ((color & 0x0000ff00) >> 8),
			        		0, 0, 0, 0, (color & 0x000000ff), 
			        		0, 0, 0, 1, 0 };
			        colorFilter = new ColorMatrixColorFilter(matrix);
	        	}
	        	// Any exception, including a null background, leaves it untinted, but it is still
	        	// set.
	        	background.setColorFilter(colorFilter);
        	}
        } catch (Exception e) {
        }
        
        super.setBackgroundDrawable(background);
	}
}
