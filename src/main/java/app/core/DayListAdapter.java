/*
 * Shows a list of day names, each row a checkbox beside a centred label, for the drop-down day
 * picker that it holds only weakly. The checked state lives in the parallel checked array, not in
 * the views. Rows are built once and then recycled. A row click flips the array entry and the
 * checkbox, and the checkbox listener writes any change back into the array.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_text_view;

public class DayListAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    /**
     * Optional per-row text colours indexed like days, where 0 falls back to textColor; when set
     * it must be at least as long as days.
     */
    public int[] colors;
    public WeakReference<lib3c_drop_days> dropDays;
    public String[] days;
    /**
     * Selection state, same length as days, read when binding a row and written by both listeners.
     */
    public boolean[] checked;
    public int textColor;
    public float textSize;

    /**
     * drop_days must be non-null, since it is dereferenced at once; a null new_days gives an empty
     * list with getCount 0.
     */
    public DayListAdapter(lib3c_drop_days drop_days, String[] new_days, int[] colorsList) {
        dropDays = new WeakReference<>(drop_days);

        final Context context = drop_days.getContext();

        textColor = drop_days.getTextColors().getDefaultColor();

        // text color follows the current theme
        if (AppPrefs.isLightTheme())
            textColor = context.getResources().getColor(android.R.color.background_dark);
        else
            textColor = context.getResources().getColor(android.R.color.background_light);

        // keep the reference to these
        if (new_days != null) days = new_days;
        else days = new String[0];

        // make sure we have enough space for checked
        checked = new boolean[days.length];

        // optional per-item text colors, none by default
        colors = colorsList;

        textSize = drop_days.getTextSize();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they hold only while the days array is not replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;

        // get parent element
        lib3c_drop_days dropDays = this.dropDays.get();
        if (dropDays == null) {
            // With the picker gone, this returns the recycled view or a blank placeholder, or null
            // when both convertView and parent are null.
            return convertView == null && parent != null ? new View(parent.getContext()) : convertView;
        }
        final Context context = dropDays.getContext();
        if (context == null) {
            return convertView == null && parent != null ? new View(parent.getContext()) : convertView;
        }

        // do we have a view ?
        lib3c_check_box checkbox;
        TextView textv;
        if (convertView != null) {
            // use it !
            layout = (LinearLayout)convertView;
            // Recycled rows are always built by the else branch below, so child 0 is the checkbox
            // and child 1 the label.
            checkbox = (lib3c_check_box)layout.getChildAt(0);
            textv = (TextView)layout.getChildAt(1);
        } else {
            // create a new one
            layout = new LinearLayout(dropDays.getContext());

            // add checkbox
            checkbox = new lib3c_check_box(context);
            checkbox.setPreventTouch(true);
            checkbox.setOnCheckedChangeListener(this);
            // The row carries its checkbox as tag, so onClick can reach it from the clicked row.
            layout.setTag(checkbox);
            layout.addView(checkbox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // add a text view
            textv = new lib3c_text_view(context);
            layout.addView(textv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set textSize
            textv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // set some padding to make it look a little nicer
            float density = context.getResources().getDisplayMetrics().density;
            // Density scales dp to pixels, for example density 2.0 gives 10 px top and bottom and
            // 30 px left and right.
            int top = (int)(5 * density);
            int leftright = (int)(15 * density);
            textv.setPadding(leftright, top, leftright, top);
            textv.setGravity(Gravity.CENTER);

            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // make sure to change that position !
        checkbox.setTag(position);
        // The position tag is set first because setChecked can fire onCheckedChanged, which must
        // then write to this row's slot rather than to the old row's slot.
        checkbox.setChecked(checked[position]);

        // define day name
        textv.setText(days[position]);

        // define textv Colors
        if (colors != null && colors[position] != 0)
            textv.setTextColor(colors[position]);
        else
            textv.setTextColor(textColor);

        // Clicks on the whole row toggle the entry.
        layout.setOnClickListener(this);

        return layout;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // we don't use touch
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the Integer position set in getView.
        int position = (Integer)buttonView.getTag();
        checked[position] = isChecked;
    }

    @Override
    public void onClick(View v) {
        // get the correct checkbox
        lib3c_check_box checkbox = (lib3c_check_box)v.getTag();
        int position = (Integer)checkbox.getTag();
        // change its checked
        checked[position] = !checked[position];
        // This also fires onCheckedChanged, which stores the same value again.
        checkbox.setChecked(checked[position]);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
