/*
 * A dismissible info panel that inflates a layout with an image and remembers its dismissal in app
 * preferences, under a key built from the view's id resource name. Construction reads that flag
 * into `shown`. A dismissed panel is collapsed recursively and then kept collapsed by the attach,
 * layout and visibility overrides. While shown, a click on the panel or its image stores the flag
 * and animates the panel closed over 250 ms.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.PrefsEditor;
import app.core.PrefsStore;
import app.core.AppPrefs;
public class lib3c_select_info_view extends LinearLayout implements View.OnClickListener {
    public lib3c_image_view imageView;
    public boolean shown = true;

    public lib3c_select_info_view(Context context) {
        super(context);
        init(context);
    }

    /**
     * Depth-first, each view is set GONE and given zero height; views whose layout params are
     * still null only become GONE.
     */
    public final void hideRecursively(View view) {
        view.setVisibility(GONE);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int n = vg.getChildCount();
            for (int i = 0; i < n; i++) {
                hideRecursively(vg.getChildAt(i));
            }
        }
    }

    public final void init(Context context) {
        // The id's resource name forms the pref key; a view without an id has no key and is shown.
        String key = getId() == NO_ID ? null : context.getResources().getResourceName(getId());
        // Edit mode and id-less views always show; otherwise the flag defaults to true, so only a
        // false written by onClick hides the panel.
        shown = isInEditMode() || key == null || AppPrefs.getPrefs().getBoolean("info_view_show_" + key, true);
        if (!shown) {
            // Returning before inflation leaves imageView null for a hidden panel.
            hideRecursively(this);
            return;
        }

        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout params passed to addView below decide its size.
        ViewGroup child = (ViewGroup) inflater.inflate(R.layout.lib3c_select_info, null, false);
        imageView = (lib3c_image_view) child.findViewById(ViewIds2.img);
        imageView.setOnClickListener(this);
        setOnClickListener(this);

        // Keeps the RGB and caps alpha at 0xA0, e.g. 0xFF336699 becomes 0xA0336699.
        setBackgroundColor(AppPrefs.getUsageColor() & 0xA0FFFFFF);

        addView(child, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            // Parent layout params usually exist only after attachment, so this second pass can
            // zero heights that init found null.
            hideRecursively(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Captured once, so every frame scales from the pre-click height.
        final int height = getMeasuredHeight();
        // Remember that this info view was dismissed
        String key = getId() == NO_ID ? null : getResources().getResourceName(getId());
        PrefsStore prefs = AppPrefs.getPrefs();
        PrefsEditor editor = new PrefsEditor(prefs);
        // Same key that init reads, so the next construction of this panel hides it.
        editor.putBoolean("info_view_show_" + key, false);
        AppPrefs.commitEditor(editor);

        // Start animation
        Animation anim = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // setVisibility still applies here because `shown` stays true for this instance.
                if (interpolatedTime >= 1) {
                    lib3c_select_info_view.this.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams lp = lib3c_select_info_view.this.getLayoutParams();
                // With a height of 120 px and interpolatedTime 0.5, this gives 60 px and alpha
                // 0.5.
                lp.height = (int)(height * (1-interpolatedTime));
                lib3c_select_info_view.this.setAlpha(1-interpolatedTime);
                lib3c_select_info_view.this.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Declares that the animation resizes the view, so the framework lays it out again
                // on each frame.
                return true;
            }
        };

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lib3c_select_info_view.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Empty
            }
        });

        anim.setDuration(250);
        this.startAnimation(anim);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        isInEditMode();
        super.onLayout(changed, left, top, right, bottom);

        // A hidden panel that still got a nonzero height has its params set to 0 for the next
        // pass.
        if (!shown && getHeight() != 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = 0;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Once a panel is built hidden, every visibility change is dropped, so nothing can make it
        // visible again.
        if (shown) {
            super.setVisibility(visibility);
        }
    }

    @SuppressWarnings("unused")
    public lib3c_select_info_view(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
