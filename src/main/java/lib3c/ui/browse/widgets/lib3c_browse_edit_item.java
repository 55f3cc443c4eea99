package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppPrefs;
import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.FavoritesAdapter;
import app.core.AskDialog;
import app.core.ConfigUpdater;
import app.core.DialogType;
import app.core.StringResources2;
import lib3c.ui.widgets.lib3c_check_box;

/**
 * A custom list elements for browser widgets
 */
@SuppressWarnings("unused")
public class lib3c_browse_edit_item extends lib3c_browse_item implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * These have no methods. onClick casts both listeners to FavoritesAdapter, so any other
     * implementation throws ClassCastException on click.
     */
    public interface OnEditListener {}
    public interface OnDeleteListener {}
    public interface OnCheckListener {
        void onChecked(View view, boolean checked);
    }
    // Listeners
    public OnEditListener editListener = null;
    public OnDeleteListener deleteListener = null;
    public OnCheckListener checkListener = null;

    /**
     * Constructor
     * @param context the context to get everything from
     */
    public lib3c_browse_edit_item(final Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context the context to get everything from
     * @param attrs the view attributes
     */
    public lib3c_browse_edit_item(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor with edit and delete icons
     * @param context the context to get everything from
     * @param icon the filetype icon (drawable)
     * @param name the file name
     * @param hasEdit if to show the edit icon
     * @param hasDelete if to show the delete icon
     */
    @SuppressWarnings("RedundantSuppression")
    public lib3c_browse_edit_item(final Context context, final int icon, final String name, boolean hasEdit, boolean hasDelete) {
        super(context, icon, name);

        // Weight 1 lets the label share the row with the fixed 42dp edit and delete icons.
        LayoutParams labelParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        labelParams.weight = 1;
        label.setLayoutParams(labelParams);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Density converts dp to pixels: 5 * pad is 5dp, e.g. 10 px at density 2.0.
        float pad = metrics.density;

        // 42dp square, e.g. 126 px at density 3.0. The cast truncates any fraction.
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 42,
                getResources().getDisplayMetrics());
        // Both icons reuse this one params object, so changing it changes both.
        LayoutParams params = new LayoutParams(size, size);

        if (hasEdit) {
            AppCompatImageView edit = new AppCompatImageView(context);
            edit.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (AppPrefs.isIconThemeA()) {
                if (AppPrefs.isLightTheme())
                    edit.setImageResource(R.drawable.ic_action_edit_light);
                else
                    edit.setImageResource(R.drawable.ic_action_edit);
            } else {
                edit.setImageResource(R.drawable.marker);
            }
            edit.setPadding((int) (5 * pad), (int) (5 * pad), (int) (5 * pad), (int) (5 * pad));
            addView(edit, params);
            // onClick uses this ID to tell edit from delete, since both icons share this object as
            // listener.
            edit.setId(ViewIds2.cb_browser_edit);
            edit.setOnClickListener(this);
        }

        if (hasDelete) {
            AppCompatImageView delete = new AppCompatImageView(context);
            delete.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (AppPrefs.isIconThemeA()) {
                if (AppPrefs.isLightTheme())
                    delete.setImageResource(R.drawable.navigation_cancel_light);
                else
                    delete.setImageResource(R.drawable.navigation_cancel);
            } else {
                delete.setImageResource(R.drawable.exclude_active);
            }
            delete.setPadding((int) (5 * pad), (int) (5 * pad), (int) (5 * pad), (int) (5 * pad));
            addView(delete, params);
            delete.setId(ViewIds2.cb_browser_delete);
            delete.setOnClickListener(this);
        }
    }

    /**
     * Set the check state if there is a checkbox
     * @param checked the new state
     */
    public void setChecked(boolean checked) {
        // Returns null when the row has no checkbox. No constructor here adds one.
        lib3c_check_box check = findViewById(ViewIds2.cb_browser_check);
        if (check != null) check.setChecked(checked);
    }

    /**
     * Set the checked listener object
     * @param listener the new listener
     */
    public void setOnCheckListener(OnCheckListener listener) {
        checkListener = listener;
    }

    /**
     * Set the delete listener object
     * @param listener the new listener
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Set the edit listener object
     * @param listener the new listener
     */
    public void setOnEditListener(OnEditListener listener) {
        editListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds2.cb_browser_edit && editListener != null) {
            // The edit listener is the favorites adapter
            FavoritesAdapter adapter = (FavoritesAdapter) editListener;
            if (adapter != null) {
                // The tag must hold an Integer index into the favorites arrays. A null tag or
                // another type throws.
                int index = (int) getTag();
                String name = adapter.favorites.names[index];
                String path = adapter.favorites.paths[index];

                FavoritesAdapter.showEditDialog(adapter.activity, name, path, new ConfigUpdater(adapter));
            }
        } else if (view.getId() == ViewIds2.cb_browser_delete && deleteListener != null) {
            // The delete listener is the favorites adapter
            FavoritesAdapter adapter = (FavoritesAdapter) deleteListener;
            if (adapter != null) {
                int index = (int) getTag();
                String shortcut = adapter.favorites.names[index];

                // "SD:" is stripped before the "URI:" check, so "SD:URI:abc" counts as a URI
                // entry.
                if (shortcut.startsWith("SD:")) {
                    shortcut = shortcut.substring(3);
                }

                boolean isUri = shortcut.startsWith("URI:");
                // For "URI:abc" the confirmation shows "abc". Other entries show the shortcut
                // without its "SD:" prefix.
                String name = isUri ? shortcut.substring(4) : shortcut;

                // Removal happens in the callback with the user's answer, using the index read at
                // click time.
                new AskDialog(adapter.activity,
                        isUri ? DialogType.DELETE_FAVS_URI : DialogType.DELETE_FAVS,
                        adapter.activity.getString(isUri ?
                                StringResources2.text_confirm_favs_uri_delete :
                                StringResources2.text_confirm_favs_delete) + "\n" + name,
                        confirmed -> adapter.removeFavorite(index, isUri, confirmed), true, false, false);
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
        // Reports this row, not the checkbox, to the listener.
        if (checkListener != null) checkListener.onChecked(this, isChecked);
    }
}
