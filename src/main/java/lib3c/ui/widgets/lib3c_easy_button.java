/*
 * Builds a compound button entirely in code: a FrameLayout holding a full-size lib3c_button, a
 * content row on top of it (icon, a title/separator/text column, a hidden settings button) and a
 * translucent overlay used to show the disabled state. The two-argument constructor builds this
 * tree, picks the background and text color from the button style and light/dark theme, then reads
 * the android-namespace text, title, src and action attributes to fill the row. Clicks reach the
 * inner button and are passed on to the stored listener with this widget as the view. The settings
 * button opens a settings activity chosen from the action string.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppPrefs;
import app.core.AndroidCompat;
import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.DrawableUtils;
import app.core.HueDrawables;
import app.core.StringResources2;
import app.core.ThemeUtils;
/**
 * A super simple but effective normal button
 */
public class lib3c_easy_button extends LinearLayout implements View.OnClickListener
{
	/**
	 * Full-size background view that receives the clicks; setOnClickListener and setEnabled both
	 * act on it.
	 */
	public lib3c_button button;
	/**
	 * Captured right after the inner button is created and used as the title and text color
	 * whenever the theme gives no custom color.
	 */
	public ColorStateList textColors;
	
	public AppCompatImageView icon;
	public TextView text;
	public TextView title;
	public AppCompatImageButton settingsButton;
	
	/**
	 * Set by setOnClickListener and called from onClick.
	 */
	public OnClickListener clickListener;

    public lib3c_easy_button(Context context)
    {
        // With null attrs the attribute block is skipped, titleText stays null, and so no text,
        // title, icon or settings button is ever filled in.
        this(context, null);
    }
    
	@Override
	public void onClick(View v)
	{
		if (clickListener != null) {
			// Passes this composite rather than v, so listeners see the easy button and not the
			// inner button.
			clickListener.onClick(this);
		}
	}
	
	@Override
	public void setBackgroundResource(int resid)
	{
		// Does not call super: the background goes to the inner button and the settings button,
		// and the outer layout keeps none. The null checks let it run before the children exist.
		if (button != null) button.setBackgroundResource(resid);
		if (settingsButton != null) settingsButton.setBackgroundResource(resid);
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		button.setEnabled(enabled);
		// Shows the translucent overlay only while the widget is disabled.
		findViewById(ViewIds2.disabler).setVisibility(enabled ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void setOnClickListener(OnClickListener list)
	{
		clickListener = list;
		// Only the inner button is registered; it forwards to clickListener through onClick.
		button.setOnClickListener(this);
	}

    public lib3c_easy_button(Context context, AttributeSet attrs)
    {
        super(context, attrs);

		// Get style once, instead of multiple times...
		boolean isLight = !isInEditMode() && AppPrefs.isLightTheme();

        // Five dp in pixels, the base unit for all spacing. For example, at density 2 this is 10
        // px, so padding is 20 px and extraPadding is 10 px.
        float dpi = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    	// Decide padding (10 normal, 5 small)
        int padding = (int)(dpi * 2);
		int extraPadding = (int)dpi;

		FrameLayout fl = new FrameLayout(context);
		// A 3-unit top margin (15 dp) is applied to the frame below.
		addView(fl);
		((LayoutParams)fl.getLayoutParams()).setMargins(0, (int)(dpi * 3), 0, 0);
		((LayoutParams)fl.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
		((LayoutParams)fl.getLayoutParams()).height = LayoutParams.MATCH_PARENT;

		button = new lib3c_button(context);
		button.setId(ViewIds2.button);
		fl.addView(button, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textColors = button.getTextColors();

    	LinearLayout l = new LinearLayout(context);
    	l.setOrientation(HORIZONTAL);
    	fl.addView(l, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	l.setPadding(padding, padding, padding, padding);
    	if (Build.VERSION.SDK_INT >= 21) {
    		// Raises the row's Z above its siblings so that, on API 21+ where siblings are drawn
    		// in Z order, it draws over the button.
    		l.setZ(Float.MAX_VALUE);
    	}

    	{
	        icon = new AppCompatImageView(context);
	        icon.setId(ViewIds2.src);
	    	l.addView(icon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	((LayoutParams)icon.getLayoutParams()).setMargins(0, 0, padding, 0);
	    	((LayoutParams)icon.getLayoutParams()).gravity = Gravity.CENTER;
	    	
		    {
		    	LinearLayout m = new LinearLayout(context);
		    	m.setOrientation(VERTICAL);
		    	// Weight 1 makes this column take the width left between the icon and the settings
		    	// button.
		    	l.addView(m, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	((LayoutParams)m.getLayoutParams()).setMargins(extraPadding, 0, extraPadding, 0);
		    	((LayoutParams)m.getLayoutParams()).weight = 1.0f;
		    	
				{
					title = new lib3c_text_view(context);
					title.setId(ViewIds2.title);
					title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
						
					title.setGravity(Gravity.CENTER);
					m.addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					
					View sep = new lib3c_separator_view(context);
					// One-pixel-high separator between title and text, with extraPadding above and
					// below it.
					m.addView(sep, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				    ((LayoutParams)sep.getLayoutParams()).setMargins(0, extraPadding, 0, extraPadding);
				}

				{
					text = new lib3c_text_view(context);
					text.setGravity(Gravity.CENTER);
					text.setId(ViewIds2.text);

					text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					m.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
				}
		    }
		    
	        settingsButton = new AppCompatImageButton(context);
        	settingsButton.setId(ViewIds2.settings);

        	// The settings icon is picked by icon theme and light/dark theme; in edit mode the
        	// plain drawable is used.
        	if (!isInEditMode() && AppPrefs.isIconThemeA()) {
	        	if (isLight) {
	        		settingsButton.setImageResource(R.drawable.ic_action_settings_light);
	        	} else {
	        		settingsButton.setImageResource(R.drawable.ic_action_settings);
	        	}
        	} else {
	        	settingsButton.setImageResource(R.drawable.settings);
        	}

        	// Stays hidden unless the action attribute qualifies further down.
        	settingsButton.setVisibility(View.GONE);
        	l.addView(settingsButton, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	    	((LinearLayout.LayoutParams)settingsButton.getLayoutParams()).gravity = Gravity.CENTER;	    	
    	}
    	
    	View disabler = new View(context);
    	disabler.setId(ViewIds2.disabler);
    	// Semi-transparent black laid over the whole frame.
    	disabler.setBackgroundColor(0x70000000);
    	disabler.setVisibility(View.GONE);
    	fl.addView(disabler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    	requestLayout();
    	
        // Get theme, if any
        int btnStyle = isInEditMode() ? 0 : ThemeUtils.getButtonStyle(context);
        
        // custom button text color matching the theme?
		int customColor = 0;
		// A custom color is used only when the style's parity matches the theme. For example,
		// style 2 gives (1 % 2 != 0) = true, which matches a light theme. Style 1 gives false,
		// which matches a dark theme. Style 0 (always the case in edit mode) gives no custom
		// color.
		if (btnStyle > 0 && ((btnStyle - 1) % 2 != 0) == isLight) {
			if (isLight) {
				customColor = AndroidCompat.getColorCompat(context, android.R.color.primary_text_light);
			} else {
				customColor = AndroidCompat.getColorCompat(context, android.R.color.primary_text_dark);
			}
		}
        
        // set button background
        if (btnStyle == 0) {
			// Style 0 means an empty background; a negative style leaves the default.
			setBackgroundResource(R.drawable.empty);
        } else if (btnStyle > 0) {
			// Styles are 1-based, so style 1 uses buttonDrawables[0].
			setBackgroundResource(ThemeUtils.buttonDrawables[btnStyle - 1]);
        }

		// Get text values from attributes on creation, if any
        int textId = StringResources2.text_n_a;
        String action = null;
        String titleText = null;
        int iconId = 0;
        
        
        boolean noIcon = false;
        if (attrs != null) {
        	// Text resource ID
        	textId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", StringResources2.text_n_a);
        	
        	// Title text
        	titleText = context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", StringResources2.text_n_a));
			
        	// Source ID, else the default icon
        	iconId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", R.drawable.icon);
			// R.drawable.icon doubles as "no src given". The raw value is then checked for a
			// theme reference written as '?' plus the attribute id.
			if (iconId == R.drawable.icon) {
				// Check for theme id attribute listed instead
				String src = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");

				if (src != null && src.startsWith("?")) {
					// A raw value like "?123" becomes attribute id 123; if the rest does not
					// parse, -1 is passed as the fallback.
					int attributeId = AndroidCompat.parseIntOrDefault(src.substring(1), -1);

					TypedArray attrsArray = context.getTheme().obtainStyledAttributes(new int[]{ attributeId });
					// Resolves the theme attribute to a drawable id; getResourceId yields 0 when
					// the theme does not resolve it.
					iconId = attrsArray.getResourceId(0, 0);
				}
			}

        	// Settings to load if the settings button is pushed
        	action = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "action");
        }
        
        // Set button texts
        if (titleText != null) {
        	// Do we have no icon?
			noIcon = !isInEditMode() && AppPrefs.isIconThemeZero(context);

	        // Set settings button
	        if (action != null && (action.indexOf('$') != -1 || action.endsWith("_prefs"))) {
	        	// Shown only for actions containing '$' or ending in "_prefs", and sized to 32 dp
	        	// square.
	        	settingsButton.setVisibility(View.VISIBLE);
	        	settingsButton.getLayoutParams().width = (int)(32 * getResources().getDisplayMetrics().density);
	        	settingsButton.getLayoutParams().height = (int)(32 * getResources().getDisplayMetrics().density);

	        	// create copy of action for listener
	        	final String action_copy = action;
		        settingsButton.setOnClickListener(view -> {
    				Context context12 = getContext();
	        		// Check for '$' in name
					int pos = action_copy.indexOf('$');
					if (pos != -1) {
						try {
							// Settings activity class is named before the '$'
							Intent settings_activity = new Intent(context12, Class.forName(action_copy.substring(0, pos)));
							settings_activity.putExtra(":android:show_fragment", action_copy);
							if (!(context12 instanceof Activity)) {
								// Starting an activity from a non-Activity context requires a new
								// task.
								settings_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							context12.startActivity(settings_activity);
						} catch (Exception e) {
							// Any failure, such as an unknown class, is only logged.
							Log.e("3c.ui", "Failed to load settings for " + action_copy);
						}
					} else {
						// Otherwise load the default settings activity
						try {
							// Actions without '$' open the app's default settings activity, which
							// the same fragment extra is given to.
							Class clazz = ThemeUtils.getAppSettingsProvider().getSettingsActivity();
							Intent settings_activity = new Intent(context12, clazz);
							settings_activity.putExtra(":android:show_fragment", action_copy);
							if (!(context12 instanceof Activity)) {
								settings_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							context12.startActivity(settings_activity);
						} catch (Exception e) {
							Log.e("3c.ui", "Failed to load settings for " + action_copy);
						}
					}
		        });
	        }
	        
    		// Edit mode has no preferences, so a fixed 12 is used.
    		float font_size = isInEditMode() ? 12.0f : AppPrefs.getFontSize();
    		
	        // Set text
	        if (textId > 0) {
	        	text.setText(textId);
	        } else {
	        	text.setText("");
	        }
	        
	        // 70% of standard font
			text.setTextSize(font_size * 0.7F);
	        
	        if (customColor != 0) {
	        	// Set custom color according to theme light or dark
	        	text.setTextColor(customColor);
	        } else {
	        	// Else set default button text color
	        	text.setTextColor(textColors);
	        }

	        // Set title
			title.setText(titleText);
			// 80% of the preferred font size, so the title is larger than the text.
			title.setTextSize(font_size * 0.8F);
	        
	        if (customColor != 0) {
	        	// Set custom color according to theme light or dark
	        	title.setTextColor(customColor);
	        } else {
	        	// Else set default button text color
	        	title.setTextColor(textColors);
	        }
	        
	        // Set icon
	        if (noIcon) {
	        	// No icon shown, but it keeps its room
	        	icon.setVisibility(INVISIBLE);
	        } else {
	        	// Picks tinting, hue shifting or a plain image for the icon, depending on the icon
	        	// theme preferences.
	        	if (!isInEditMode() && AppPrefs.isIconThemeB()) {
	    			if (AppPrefs.isIconThemeA()) {
	    				DrawableUtils.setTintedImageResource(icon, iconId);
	    			} else {
	    				HueDrawables.setHueIcon(context, icon, iconId, 0);
	    			}
	    		} else {
	    			icon.setImageResource(iconId);
	    		}
	
				// The icon is forced to 32 dp square whenever it is shown.
				icon.getLayoutParams().width = (int)(32 * getResources().getDisplayMetrics().density);
				icon.getLayoutParams().height = (int)(32 * getResources().getDisplayMetrics().density);
	        }
        }

        if (Build.VERSION.SDK_INT >= 21) {
			// Gives the whole widget 5 dp of elevation.
			setZ(5 * getResources().getDisplayMetrics().density);
		}
    }
}
