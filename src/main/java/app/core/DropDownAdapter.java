/*
 * Supplies the rows of a lib3c_drop_down list. Each row is a LinearLayout holding the item text
 * and, when the owner's flag is set, a leading icon. The owner is held weakly; rows take their
 * context and text size from it, and once it is gone getView returns a placeholder or the recycled
 * view unchanged. Tapping the icon reports the row's position to listener, after an AskDialog
 * confirmation when the owner can supply an activity. selectedIndex picks the highlighted row, and
 * itemColors can override the text color per item.
 */
package app.core;

import ccc71.sm.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_text_view;

@SuppressWarnings("WeakerAccess")
public class DropDownAdapter extends BaseAdapter {
    /**
     * Parallel to items; a null array or an entry of 0 means defaultTextColor is used.
     */
    public int[] itemColors;
    public String[] items;
    public int defaultTextColor;
    public int selectedIndex;
    public float textSize;

    /**
     * Weak, so the adapter alone does not keep the drop-down reachable.
     */
    public WeakReference<lib3c_drop_down> owner;
    public SelectionListener listener;

    public interface SelectionListener {
        void onItemSelected(int position);
    }

    public DropDownAdapter(lib3c_drop_down parent, String[] items, int[] itemColors) {
        owner = new WeakReference<>(parent);

        Context c = parent.getContext();
        defaultTextColor = parent.getTextColors().getDefaultColor();
        // The color read from parent is replaced here: the dark background color on a light theme,
        // the light one otherwise.
        if (AppPrefs.isLightTheme())
            defaultTextColor = c.getResources().getColor(android.R.color.background_dark);
        else
            defaultTextColor = c.getResources().getColor(android.R.color.background_light);

        // A null array becomes empty, so getCount returns 0.
        if (items != null)
            this.items = items;
        else
            this.items = new String[0];

        this.itemColors = itemColors;

        // A size in pixels, reapplied with COMPLEX_UNIT_PX so the rows match the parent's text.
        textSize = parent.getTextSize();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        lib3c_drop_down owner = this.owner.get();
        // With the owner collected, a new empty View is returned when nothing can be recycled;
        // otherwise convertView is returned as it is.
        if (owner == null) {
            if (convertView == null && parent != null)
                return new View(parent.getContext());
            return convertView;
        }

        final Context c = owner.getContext();
        if (c == null) {
            if (convertView == null && parent != null)
                return new View(parent.getContext());
            return convertView;
        }

        final TextView tv;
        LinearLayout ll;
        // A recycled row keeps its children. With flag set the icon is child 0 and the text child
        // 1; otherwise the text is child 0.
        if (convertView != null) {
            ll = (LinearLayout) convertView;
            ImageView iv = null;
            if (owner.flag) {
                iv = (AppCompatImageView) ll.getChildAt(0);
                // The tag is updated so the click handler, built for an earlier position, reads
                // this row's position.
                iv.setTag(position);
            }
            tv = (TextView) ll.getChildAt(owner.flag ? 1 : 0);
            tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            ll = new LinearLayout(owner.getContext());
            if (owner.flag) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(5,2,5,2);
                ImageView iv = new AppCompatImageView(c);
                iv.setImageResource(R.drawable.exclude_active);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setTag(position);
                ll.addView(iv, params);
                // The handler reads the position from the tag at click time, because the row may
                // have been recycled for another item.
                iv.setOnClickListener((View v) -> {
                    lib3c_drop_down owner1 = this.owner.get();
                    if (owner1 == null) return;
                    final int pos = (Integer) v.getTag();

                    Activity activity = owner1.getActivity();
                    if (activity != null) {
                        activity.setTheme(ThemeUtils.getThemeId());
                        // owner.helper is passed as the DialogType and owner.index as the message
                        // resource; the selection is reported only if the result is confirm.
                        new AskDialog(activity, owner.helper, owner.index, (boolean confirm) -> {
                            if (confirm)
                                if (listener != null) listener.onItemSelected(pos);
                        });
                    } else {
                        // Without an activity, the selection is reported at once.
                        if (listener != null) listener.onItemSelected(pos);
                    }
                });
            }
            tv = new lib3c_text_view(c);
            ll.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            float density = c.getResources().getDisplayMetrics().density;
            int padH = (int) (5f * density);
            // At density 3.0 this gives 15 px left and right and 45 px top and bottom.
            int padV = (int) (15f * density);
            tv.setPadding(padH, padV, padH, padV);
            tv.setGravity(Gravity.CENTER);

            ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        // Only the row at selectedIndex gets the app's default color as its background.
        if (selectedIndex == position)
            ll.setBackgroundColor(AppPrefs.getDefaultColor());
        else
            ll.setBackgroundColor(1);

        tv.setText(items[position]);
        if (itemColors == null || itemColors [position] == 0)
            tv.setTextColor(defaultTextColor);
        else
            tv.setTextColor(itemColors[position]);

        return ll;
    }


    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, and they are reported as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
