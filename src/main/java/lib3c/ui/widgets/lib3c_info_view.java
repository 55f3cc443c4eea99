/*
 * Dismissible info banner: a vertical layout holding a centered, link-enabled text and a close
 * icon. Its dismissal is remembered in preferences keyed by the view's resource name. setup either
 * builds the content or, if the banner was dismissed before, collapses the view tree and returns,
 * leaving textView and closeButton null. onAttachedToWindow and onLayout repeat the collapse once
 * layout params exist, and setVisibility ignores every call while shown is false. Clicking the
 * close icon stores the dismissal and animates the banner away.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ccc71.sm.R;
import app.core.PrefsEditor;
import app.core.AppPrefs;
import app.core.Strings;

public class lib3c_info_view extends LinearLayout implements OnClickListener
{
    public lib3c_image_view closeButton;
    public lib3c_text_view textView;
    public boolean shown = true;

    public lib3c_info_view(Context context)
    {
        super(context);
        setup(context, null);
    }

    public lib3c_info_view(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setup(context, attrs);
    }

    /**
     * Marks the view and all its descendants GONE and zeroes every existing layout height. When
     * called on this view while shown is false, its own setVisibility override ignores the GONE,
     * so the zero height is what collapses it.
     */
    public final void hideRecursively(View view) {
        view.setVisibility(GONE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, n = vg.getChildCount(); i < n; i++) {
                hideRecursively(vg.getChildAt(i));
            }
        }
    }

    public final void setup(Context context, @Nullable AttributeSet attrs) {
        // Hide if dismissed before (preference keyed by view id)
        if (getId() != View.NO_ID) {
            // The key is info_view_show_ plus the full resource name, matching the key onClick
            // writes. Views without an id are always shown, and their dismissal is not saved.
            String key = getResources().getResourceName(getId());
            // Edit mode always shows the banner.
            shown = isInEditMode() || AppPrefs.getPrefs().getBoolean(Strings.concat("info_view_show_", key), true);
            if (!shown) {
                hideRecursively(this);
                // Returning here leaves textView and closeButton null, which is why onLayout
                // checks textView.
                return;
            }
        }

        // We're a vertical list
        setOrientation(VERTICAL);

        // We encompass the info icon and the text
        RelativeLayout contentView = new RelativeLayout(context);

        // The info text
        textView = new lib3c_text_view(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // The close button
        closeButton = new lib3c_image_view(context);
        closeButton.setOnClickListener(this);

        // Get text from attributes
        if (attrs != null) {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            // A compiled layout gives a string reference as @ followed by the decimal id. A parse
            // or lookup failure leaves the text empty.
            if (text != null && text.startsWith("@")) {
                try {
                    textView.setText(Integer.parseInt(text.substring(1)));
                } catch (Exception e) {
                    // Leave empty
                }
            } else {
                // Plain literal text; a missing attribute passes null here.
                textView.setText(text);
            }
        }

        if (!isInEditMode()) {
            // The font size depends on overall font size
            textView.setTextSizeInternal(AppPrefs.getFontSize() * 0.7f);

            // The close icon similarly depends on light/dark theme
            closeButton.setImageResource(AppPrefs.isLightTheme() ? R.drawable.navigation_cancel_light : R.drawable.navigation_cancel);
        } else {
            // Preview defaults
            closeButton.setImageResource(R.drawable.navigation_cancel);
        }

        // Make web links clickable
        Linkify.addLinks(textView, Linkify.WEB_URLS);

        // textView takes entire space not used by close button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Aligning to both parent edges stretches the text across the full width, with 15 dp
        // margins on every side; the close icon is added afterwards in the top corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        float scale = context.getResources().getDisplayMetrics().density;
        int inset = (int)(15 * scale);
        params.setMargins(inset, inset, inset, inset);
        contentView.addView(textView, params);

        // Close button is on top right
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        contentView.addView(closeButton, params);

        // Finally, add content to our LinearLayout
        addView(contentView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view may have had no layout params when setup ran from the constructor, so the
        // collapse is repeated once it is attached.
        if (!shown) {
            // Always hide all children recursively
            hideRecursively(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Height is captured before the animation so each frame can scale it. With h = 200,
        // halfway through, the height is 100 and the alpha is 0.5.
        final int h = getMeasuredHeight();

        // Save shown preference
        if (getId() != View.NO_ID) {
            // Writes false under the same key setup reads, so the banner stays hidden on later
            // inflations.
            String key = Strings.concat("info_view_show_", getResources().getResourceName(getId()));
            PrefsEditor editor = new PrefsEditor(AppPrefs.getPrefs());
            editor.putBoolean(key, false);
            AppPrefs.commitEditor(editor);
        }

        // Animate height & opacity to 0
        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame hides the view, and onAnimationEnd hides it again. shown stays
                // true here, so the overridden setVisibility lets both calls through.
                if (interpolatedTime >= 1) {
                    setVisibility(GONE);
                }
                getLayoutParams().height = (int) (h * (1 - interpolatedTime));
                setAlpha(1 - interpolatedTime);
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Nothing
            }
        });
        anim.setDuration(250);
        startAnimation(anim);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isInEditMode() && textView != null) {
            // Reapplies the font-size preference on every layout, so a changed preference takes
            // effect without recreating the view.
            textView.setTextSizeInternal(AppPrefs.getFontSize() * 0.7f);
        }
        super.onLayout(changed, l, t, r, b);

        // Keeps a banner dismissed in an earlier session at zero height if something has laid it
        // out taller.
        if (!shown && getHeight() != 0) {
            // Collapse to zero height
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = 0;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // After a dismissal found in setup, no caller can make this instance visible again.
        if (shown) {
            super.setVisibility(visibility);
        }
    }
}
