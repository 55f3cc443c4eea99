package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.core.DropDownAdapter;
import ccc71.sm.R;
import app.core.DrawableUtils;
import app.core.DialogType;
import app.core.ThemeUtils;
import app.core.AppPrefs;
import app.core.AndroidCompat;

import java.lang.ref.WeakReference;

/**
 * A button that shows the chosen entry as its text and opens a popup list of the entries on click.
 * Picking a row updates the text and the index and tells selectedListener.
 */
public class lib3c_drop_down extends AppCompatButton implements View.OnClickListener, AdapterView.OnItemClickListener
{
	public PopupWindow popup;
	
	public interface OnItemSelectedListener
	{
		/**
		 * Event called when selected item changes
		 * 
		 * @param view the calling Drop Down
		 * @param index the index of the new selection
		 */
		void onItemSelected(lib3c_drop_down view, int index);
	}
	
	public interface OnItemDeletedListener
	{
		/**
		 * Event called when an item is deleted from the list
		 * 
		 * @param view the calling Drop Down
		 * @param index the index of the deleted item
		 */
		void onItemDeleted(lib3c_drop_down view, int index);
	}
	
	/**
	 * Current selection
	 */
	public int selected = -1;
	
	public int index;
	
	public boolean flag;
	
	/**
	 * Current list of entry arrays
	 */
	public String[] entries;
	/**
	 * Matched to entries by index. getSelectedValue and setSelectedValue map between the two
	 * arrays, so both must list items in the same order.
	 */
	public String[] entryValues;
	public int[] colors;
	
	/**
	 * Current selection listener
	 */
	public OnItemSelectedListener selectedListener;
	public OnItemDeletedListener deletedListener;

	public DialogType helper;
	public WeakReference<Activity> activityRef;
	
	public final void init(Context context, AttributeSet attrs)
	{
		// Drop-down arrow on the right
		if (!isInEditMode()) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, AppPrefs.isLightTheme() ? R.drawable.av_down_light : R.drawable.av_down, 0);
		} else {
			// The layout editor preview always uses the dark arrow and never reads AppPrefs.
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av_down, 0);
		}
		setMaxLines(1);

		setTextSize(0.7f * AppPrefs.getFontSize());

		setOnClickListener(this);

		// get hard-coded src value
		if (attrs != null) {
			// get image src
			String source = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","src");
	
			// check for the predefined android image used
			if (source != null && source.startsWith("@")) {
				// An "@" followed by digits is a raw resource id. A named reference such as
				// "@drawable/x" fails parseInt and keeps the default arrow.
				source = source.substring(1);
				try {
					int resId = Integer.parseInt(source);
					setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
				} catch (Exception e) {
					// Nope, we're using a custom id
				}
			}
	
			// See if we have entries
			int entries = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
			// 0 means the attribute is absent or is not a resource reference.
			if (entries != 0)
				setEntries(entries);
		}
		
		// Setup text
		setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

		if (!isInEditMode()) {
			ThemeUtils.styleButton(this, context);
		}
	}
	
	/**
	 * Match our current text (selection) against
	 * the entries and update the selection
	 * 
	 * @param text the text to look for
	 */
	public final void selectEntry(String text)
	{
		// Sanity 
		if (text == null || entries == null)
			return;

		// Find our entry in the list of values
		int size = entries.length;
		for (int i = 0; i < size; i++)
		{
			// There is no break, so with duplicate entries the last match wins. When nothing
			// matches, selected keeps its old value instead of being reset.
			if (entries[i].equals(text))
				selected = i;
		}
	}
	
	public Activity getActivity()
	{
		return this.activityRef != null ? this.activityRef.get() : null;
	}

	/**
	 * Get the entries
	 * 
	 * @return a string array of entries
	 */
	public String[] getEntries()
	{
		return entries;
	}

	/**
	 * Get the selection
	 * 
	 * @return the index of the selection, or -1 for initial value
	 */
	public int getSelected()
	{
		return selected;
	}
	
	/**
	 * Get the selection entry
	 * 
	 * @return the text of the selection, or null for initial value
	 */
	public String getSelectedEntry()
	{
		if (entries == null || selected < 0 || selected >= entries.length)
			return null;

		return entries[selected];
	}
	
	/**
	 * Get the selection value
	 * 
	 * @return the text of the selection, or null for initial value
	 */
	public String getSelectedValue()
	{
		if (entryValues == null || selected < 0 || selected >= entryValues.length)
			return null;

		return entryValues[selected];
	}
	
	public lib3c_drop_down(Context context)
	{
		super(context);
		init(context, null);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onClick(View buttonView)
	{
        Context context = getContext();

		// Create parent
		LinearLayout parent = new LinearLayout(context);
		parent.setPadding(1, 1, 1, 1);
		ListView list = new ListView(context);

		// set list contents
		DropDownAdapter listAdapter = new DropDownAdapter(this, entries, colors);
        listAdapter.selectedIndex = selected;
        // Deletion is only reported here and entries stays the same. The owner has to call
        // setEntries with the new array.
        listAdapter.listener = index -> {
			if (deletedListener != null) {
				deletedListener.onItemDeleted(lib3c_drop_down.this, index);
			}
        };
		list.setAdapter(listAdapter);
		parent.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Set listener
		list.setOnItemClickListener(this);

		// Compute the best best possible size for the list
		int itemHeightDP = 28;  // dp's

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		
		// See what's the best size for the items
		Paint textPaint = new Paint();
		textPaint.setTextSize(AppPrefs.getFontSize());
		
		Rect bounds = new Rect();
		if (entries != null)
		{
			final int len = entries.length;
			for (int index = 0; index < len; ++index)
			{
				textPaint.getTextBounds(entries[index], 0, entries[index].length(), bounds);
				bounds.height();
			}
		}
		int items = 1;
		if (entries != null)
			items = entries.length;
	  
		// Height in dp is 28 plus the font size per row, plus one divider between each pair of
		// rows. For example, 5 items at font size 12 with a 1 px divider give 5*(28+12)+4*1 = 204,
		// which is then converted by display density.
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (items * 
								   (itemHeightDP + AppPrefs.getFontSize())) + 
								   ((items - 1) * list.getDividerHeight()), metrics);
						
		// Create popup with proper  dimensions
		popup = new PopupWindow(parent, 
								this.getWidth(), 
								(int) height,
								true);

		// make sure the drop down at our full height still fully overlays
		int actual = popup.getMaxAvailableHeight(this);
		// Clamp to the space available below the anchor so the list scrolls instead of running
		// past the screen edge.
		if (actual < height)
			popup.setHeight(actual);

		// Returning false leaves every event to normal handling. Only taps outside the window
		// close it here.
		popup.setTouchInterceptor((v, event) -> {
            // close if they tap outside the popup window
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE) {
                if (popup != null)
                    popup.dismiss();
            }
            return false;
        });

		popup.setTouchable(true);
		popup.setFocusable(true);
		// 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the soft keyboard does not interact with
		// the list.
		popup.setInputMethodMode(2);

		// Set the popup background
		if (AppPrefs.isLightTheme()) {
			popup.setBackgroundDrawable(DrawableUtils.getDrawable(context, R.drawable.context_menu_light));
		} else {
			popup.setBackgroundDrawable(DrawableUtils.getDrawable(context, R.drawable.context_menu_dark));
		}
		popup.setClippingEnabled(false);
		popup.setOutsideTouchable(false);

		// Show it
        popup.showAsDropDown(this);
        // Clearing the field on dismiss is how setEntries and onItemClick know whether a popup is
        // still open.
        popup.setOnDismissListener(() -> popup = null);

		// Scroll to selection
		if (selected != -1 && selected >= 0 && selected < list.getCount()) {
			int firstVisible = list.getFirstVisiblePosition();
			int lastVisible = list.getLastVisiblePosition();
			if (selected < firstVisible || selected >= lastVisible)
				list.setSelection(selected);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
        // This goes through setText and selectEntry. The listener fires even when the same row is
        // picked again.
        setSelected(position);
		if (selectedListener != null)
			selectedListener.onItemSelected(this, position);
		// Close dialog
		if (popup != null) {
			// The selection is already applied at this point, so a failure while closing is
			// ignored.
			try {
				popup.dismiss();
			} catch (Exception e) {
				// Ignore
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabled text is grey at half alpha (0x80).
		if (enabled)
			setTextColor(AndroidCompat.getColorCompat(getContext(), AppPrefs.isLightTheme() ? android.R.color.primary_text_light : android.R.color.primary_text_dark));
		else
			setTextColor(0x80808080);
	}

	public void setActivity(Activity activity)
	{
		this.activityRef = new WeakReference<>(activity);
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}
	
	public void setEntries(int entries)
	{
		setEntries(getContext().getResources().getStringArray(entries));
	}
	
	public void setEntryValues(int values)
	{
		setEntryValues(getContext().getResources().getStringArray(values));
	}

	public void setOnItemDeletedListener(OnItemDeletedListener deletedListener)
	{
		this.deletedListener = deletedListener;
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener selectedListener)
	{
		this.selectedListener = selectedListener;
	}

	/**
	 * Set the selection
	 * 
	 * Usually sets the selection to the specified value, but -1 and above number of entries
	 * both signal the initial value. When this happens, we reset the selection to -1 (initial state)
	 * and clear the text. Nothing happens while there are no entries.
	 * 
     * @param value the selected item or initial value (-1)
     */
	public void setSelected(int value)
	{
		if (entries == null)
			return;

		if (value < 0 || value >= entries.length)
		{
			// no active selection :(
			selected = -1;
			// setText("") also runs selectEntry. If an entry equals "", selected moves to that
			// entry's index.
			setText("");
			requestLayout();
			return;
		}
		
		// Make it point to an actual entry
		selected = value;
		// setText runs selectEntry, which can move selected to a later entry with identical text,
		// so the chosen index is applied again afterwards.
		setText(entries[value]);
		selected = value;

		// Make it request size recalculation
		requestLayout();
	}

	/**
	 * Select which entry has the specified value
	 * 
	 * @param value the entry value to locate
	 */
	public void setSelectedValue(String value)
	{
		// Sanity 
		if (entryValues == null || value == null)
			return;

		// Find our entry in the list of values
		int size = entryValues.length;
		for (int i = 0; i < size; i++)
		{
			if (entryValues[i].equals(value))
			{
				setSelected(i);
				return;
			}
		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type)
	{
		super.setText(text, type);
		// Any text change, including a direct setText call from outside, moves selected to the
		// entry with matching text. selectEntry returns early while entries is still null, as it
		// is during construction.
		selectEntry(text.toString());
	}

	/**
	 * Set the entries and try to instant draw optimum size
	 * 
	 * @param entries the new entry array
	 */
	public void setEntries(String[] entries)
	{
		this.entries = entries;
		// Resync the index with the shown text. When the text matches no new entry, the old index
		// stays, and getSelectedEntry range-checks it.
		this.selectEntry(this.getText().toString());
		
		// See what's the best size for the items
		Paint textPaint = new Paint();
		if (!this.isInEditMode()) {
			textPaint.setTextSize(AppPrefs.getFontSize());
		}
		
		float bigger = 0;
		// Entries must not be null here.
		for (String text : this.entries)
		{
			float width = textPaint.measureText(text);
			if (width > bigger)
				bigger = width;
		}
		
		if (bigger != 0)
		{
			// The widest entry is measured in pixels at the preference font size, then 15 is added
			// and the result is treated as dp. For example, a 100 px entry gives 115 dp, which is
			// 230 px at density 2.
			int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15 + bigger, this.getContext().getResources().getDisplayMetrics());
			this.setMinimumWidth(width);
		}
		
		// An open popup is rebuilt so it shows the new list.
		if (popup != null) {
			popup.dismiss();
			onClick(this);
		}
	}

	/**
	 * Set the entry values
	 * 
	 * @param values the new entry values array
	 */
	public void setEntryValues(String[] values)
	{
		this.entryValues = values;
	}

	public lib3c_drop_down(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Set the selection
	 * 
	 * Usually sets the selection to the specified value, but null signals the inital state
	 * and the inital state is reset to "unselected" and text to "" 
	 * 
     * @param value the selected item or initial state
     */
    public void setSelected(String value)
    {
		// Sanity checks
		if (value == null)
		{
			// no active selection
			setSelected(-1);
			return;
		}
		
		if (entries == null)
			return;
		
		// Find our entry in the list of values
		int size = entries.length;
		for (int i = 0; i < size; i++)
		{
			// Matches display text, not entryValues. The first match wins, unlike selectEntry.
			if (entries[i].equals(value))
			{
				setSelected(i);
				return;
			}
		}
	}

}
