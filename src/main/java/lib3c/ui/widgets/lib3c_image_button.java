/*
 * Image button that themes its icon and background from app preferences and shows its content
 * description as a toast on long press. The constructor reads the layout's icon reference to apply
 * one of two icon themes, restyles the background unless it is set to #0, and finally registers
 * itself as the long-click listener. setOnLongClickListener keeps that registration fixed and
 * stores any other listener, which onLongClick consults before falling back to the toast.
 * setEnabled and the hue icon path dim the icon with the same multiply filter.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import app.core.DrawableUtils;
import app.core.HueDrawables;
import app.core.ThemeUtils;
import app.core.AppPrefs;

@SuppressLint("AppCompatCustomView")
public class lib3c_image_button extends AppCompatImageButton implements View.OnLongClickListener
{
    public OnLongClickListener userLongClickListener;

    public lib3c_image_button(Context context)
    {
        this(context, null);
    }

    public lib3c_image_button(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        boolean style = true;
        if (!isInEditMode())
        {
            if (AppPrefs.isIconThemeB() && attrs != null)
            {
                String id = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
                if (id == null) id = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "srcCompat");
                // Compiled layouts give a resource reference as @ followed by the decimal id, so
                // the digits after @ are the drawable resource id.
                if (id != null && id.startsWith("@"))
                {
                    int col = Integer.parseInt(id.substring(1));
                    if (AppPrefs.isIconThemeA())
                    {
                        setImageDrawable(DrawableUtils.getTintedDrawable(context, col));
                    }
                    else
                    {
                        HueDrawables.setHueIcon(context, this, col, 0);
                        if (!isEnabled()) {
                            setColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }

                // A background of #0 in the layout opts out of the themed button styling below.
                id = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
                if (id != null && id.equals("#0")) {
                    style = false;
                }
            }
            if (style) {
                int buttonStyle = ThemeUtils.getButtonStyle(context);
                if (buttonStyle == 0)
                {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                else if (buttonStyle > 0 && getBackground() != null)
                {
                    float scale = getContext().getResources().getDisplayMetrics().density;
                    // Style numbers start at 1 and buttonDrawables starts at 0, so style 1 uses
                    // the first drawable. The replacement only happens when the view already has a
                    // background.
                    setBackgroundResource(ThemeUtils.buttonDrawables[buttonStyle - 1]);
                    int padding = (int) (5 * scale);
                    setPadding(padding, padding, padding, padding);
                    // Styles from 13 upward also get their background tinted with the usage color.
                    if (buttonStyle >= 13) {
                        setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                        setSupportBackgroundTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
                    }
                    // Margins of one dp are set only when layout params already exist and support
                    // margins.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams)params;
                        int dp = (int) (1 * scale);
                        layout.setMargins(dp, dp, dp, dp);
                    }
                }
            }
        }
        // Passes through the override below, which hands this instance to the framework instead of
        // storing it as the user listener.
        setOnLongClickListener(this);
    }

    @SuppressLint("InlinedApi")
    public final boolean showDescriptionToast() {
        CharSequence desc = getContentDescription();
        if (desc != null) {
            String text = desc.toString();
            if (text.length() != 0) {
                int[] pos = new int[2];
                getLocationInWindow(pos);

                Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
                // Places the toast above and to the left of the button using a rough width guess.
                // For a 10-character text at window x 400, it starts at 400 - 5 * 12 = 340, and
                // 128 pixels above the button.
                toast.setGravity(Gravity.TOP | Gravity.START, pos[0] - (text.length() / 2) * 12, pos[1] - 128);
                toast.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        if (userLongClickListener != null) {
            // When the user listener handles the press, no toast is shown and true is returned.
            if (userLongClickListener.onLongClick(v)) return true;
        }

        // Shows the toast when there is no user listener or it returned false. With an empty or
        // missing description, false is returned and the press is not consumed.
        return showDescriptionToast();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (enabled) {
            setColorFilter(null);
        } else {
            setColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void setImageResource(int resId)
    {
        // Without icon theme B the resource is shown as is. Theme A gets a tinted copy; otherwise
        // the hue icon gets 10 dp padding and is dimmed when disabled.
        if (!AppPrefs.isIconThemeB()) {
            super.setImageResource(resId);
        } else if (AppPrefs.isIconThemeA()) {
            setImageDrawable(DrawableUtils.getTintedDrawable(getContext(), resId));
        } else {
            HueDrawables.setHueIcon(getContext(), this, resId, 0);
            float scale = getContext().getResources().getDisplayMetrics().density;
            int padding = (int) (10 * scale);
            setPadding(padding, padding, padding, padding);
            if (!isEnabled()) {
                setColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Only this view itself is registered with the framework, so onLongClick runs and can
        // chain to the user listener stored here.
        if (l == this) {
            super.setOnLongClickListener(l);
        } else {
            userLongClickListener = l;
        }
    }
}
