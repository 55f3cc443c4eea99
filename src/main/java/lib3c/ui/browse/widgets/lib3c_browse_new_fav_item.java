/*
 * Builds the row used to add a favorite: a "new" button and, on Lollipop and later, a "from
 * provider" button that fills the remaining width. Clicks on either go to the listener, which
 * onClick casts to FavoritesAdapter. The first button opens the favorite edit dialog with an empty
 * name and path. The second opens the system document-tree picker.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.core.AppPrefs;
import app.core.AndroidCompat;
import app.core.FavoritesAdapter;
import app.core.HueDrawables;
import app.core.ListRefresher;
import app.core.StringResources2;

import lib3c.ui.widgets.lib3c_button;

/**
 * A custom list elements for browser widgets
 */
@SuppressWarnings("unused")
public class lib3c_browse_new_fav_item extends LinearLayout implements View.OnClickListener {
    public interface OnNewListener {}

    public lib3c_button newButton;
    public lib3c_button fromProviderButton;

    // Listeners
    public OnNewListener listener = null;

    /**
     * Constructor
     * @param context the context to get everything from
     */
    public lib3c_browse_new_fav_item(final Context context) {
        // An icon of 0 sets no compound drawable, so the main constructor skips the resize step.
        this(context, 0);
    }

    /**
     * Constructor
     * @param context the context to get everything from
     * @param icon the icon of the new button (drawable)
     */
    public lib3c_browse_new_fav_item(final Context context, int icon) {
        super(context);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float pad = metrics.density;

        setOrientation(HORIZONTAL);

        // 5 dp in pixels, used for the row padding and for every button margin.
        int view_pad = (int) (5 * pad);
        setPadding(view_pad, view_pad, view_pad, view_pad);

        // Try to link a button
        newButton = new lib3c_button(context);
        newButton.setText(StringResources2.text_new);
        // This sets the drawable's bounds to its intrinsic size; the block below then shrinks
        // them.
        newButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

        // Add it on the left
        addView(newButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) newButton.getLayoutParams()).setMargins(view_pad, view_pad, view_pad, view_pad);
        ((LayoutParams) newButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        newButton.setOnClickListener(this);

        // Within the text, resize the drawables to get in our ideal size
        Drawable dr = newButton.getCompoundDrawables()[0];
        if (dr != null) {
            Rect oldBounds = dr.getBounds();
            // Each side moves in by half the excess over 18 dp, which centres an 18 dp box. For
            // example, at density 2 a 96 px wide drawable has an excess of 60, so left goes from 0
            // to 30 and right from 96 to 66, leaving 36 px.
            float width = oldBounds.width() - 18 * pad;
            oldBounds.right -= width / 2;
            oldBounds.left += width / 2;
            float height = oldBounds.height() - 18 * pad;
            oldBounds.bottom -= height / 2;
            oldBounds.top += height / 2;
            dr.setBounds(oldBounds);
            // Unlike the intrinsic-bounds call, this one keeps the bounds already on the drawable,
            // so the reduced size stays.
            newButton.setCompoundDrawablesRelative(dr, null, null, null);
        }

        // The document-tree picker needs API 21. Below that, fromProviderButton stays null and its
        // branch in onClick never matches a view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Try to link a button
            fromProviderButton = new lib3c_button(context);
            fromProviderButton.setText(StringResources2.from_provider);

            // Let it fill the remaining space
            addView(fromProviderButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
            ((LinearLayout.LayoutParams) fromProviderButton.getLayoutParams()).setMargins(view_pad, view_pad, view_pad, view_pad);
            ((LinearLayout.LayoutParams) fromProviderButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

            fromProviderButton.setOnClickListener(this);
        }
    }

    /**
     * Only the new button is styled here and in setTextSize; fromProviderButton keeps its own
     * colour and size.
     */
    public void setTextColor(int color) {
        newButton.setTextColor(color);
    }

    public void setIcon(Bitmap iconBitmap) {
        throw null;
    }

    public void setIcon(int iconRes) {

        Context context = getContext();

        if (!AppPrefs.isIconThemeB()) {
            throw null;
        }
        HueDrawables.setHueIcon(context, null, iconRes, 0);
    }

    public void setTextSize(float size) {
        newButton.setTextSize(size);
    }

    /**
     * Set the new listener object
     * @param listener the new listener
     */
    public void setOnNewListener(OnNewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == newButton && listener != null) {
            // The new listener is the favorites adapter
            FavoritesAdapter adapter = (FavoritesAdapter) listener;
            if (adapter != null) FavoritesAdapter.showEditDialog(adapter.activity, "", "", new ListRefresher(adapter));
        } else if (view == fromProviderButton && listener != null) {
            // The new listener is the favorites adapter
            FavoritesAdapter adapter = (FavoritesAdapter) listener;
            if (adapter != null) {
                try {
                    // The grant callback, built from the adapter's activity, the adapter and its
                    // favorites, is stored before the picker starts. The result returns to
                    // adapter.activity with request code 10001.
                    AndroidCompat.pendingGrantCallback = new FavoritesAdapter.FileSelectCallback(adapter.activity, adapter, adapter.favorites);
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    adapter.activity.startActivityForResult(intent, 10001);
                } catch (Exception e) {
                    // A launch that fails, for example when no app handles the intent, is only
                    // logged, and the stored pending callback stays in place.
                    Log.e("3c.ui.browse", "Failed to open document tree");
                }
            }
        }
    }
}
