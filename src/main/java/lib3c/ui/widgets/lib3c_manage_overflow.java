/*
 * Shows a small themed icon that, when tapped, opens the app manager for a package kept in the
 * view's tag. setAppData stores the owner, wrapped in a WeakReference, together with the package
 * name in that tag, and onClick unpacks it, so a tap does nothing until the tag has been set.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.core.AndroidCompat;
import ccc71.sm.R;
import app.core.ThemeUtils;

import java.lang.ref.WeakReference;

public class lib3c_manage_overflow extends AppCompatImageView implements View.OnClickListener {
    /**
     * 30dp in pixels, for example 60 px at density 2.
     */
    public int iconSize = (int) (getContext().getResources().getDisplayMetrics().density * 30.0F);

    public lib3c_manage_overflow(Context context) {
        this(context, null);
    }

    public lib3c_manage_overflow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(ThemeUtils.resolveThemeResource(context, R.attr.prefs_apps));
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A sixth of the icon size on each side, for example 10 px at density 2.
        int pad = iconSize / 6;
        setPadding(pad, pad, pad, pad);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Any other tag shape, including no tag at all, makes the tap do nothing.
        if (tag instanceof Object[]) {
            Object[] data = (Object[]) tag;
            if (data.length == 2 && data[1] instanceof String) {
                // Owner is either held directly or through a WeakReference
                if (data[0] instanceof WeakReference)
                    AndroidCompat.openAppManager(((WeakReference<?>) data[0]).get(), (String) data[1], true);
                else
                    AndroidCompat.openAppManager(data[0], (String) data[1], true);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with a fixed 3:2 box, for example 90 x 60 px at density
        // 2, regardless of what the parent allows.
        setMeasuredDimension(iconSize * 3 / 2, iconSize);
    }

    /**
     * Set the target app data for this view
     *
     * @param fragment current fragment
     * @param data     current package
     */
    public void setAppData(Fragment fragment, String data) {
        // The weak reference stops the view's tag from keeping the fragment reachable.
        WeakReference<Fragment> ref = new WeakReference<>(fragment);
        setTag(new Object[]{ref, data});
    }

    /**
     * Set the target app data for this view
     *
     * @param activity current activity
     * @param data     current package
     */
    public void setAppData(Activity activity, String data) {
        WeakReference<Activity> ref = new WeakReference<>(activity);
        setTag(new Object[]{ref, data});
    }
}
