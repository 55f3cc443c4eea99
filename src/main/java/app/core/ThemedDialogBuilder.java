/*
 * AlertDialog.Builder that applies the app's theme, icon styling, view padding and dialog colours.
 * The with* methods return the concrete type for chaining. The set* overrides return this, and
 * setIcon(int) and setView(View) route through withIcon and withView, so icon styling and padding
 * apply whichever way the builder is called. show goes through createDialog, which creates and
 * shows the dialog and then restyles it: decor background, transparent internal panels, a delayed
 * re-layout, no list dividers, and tinted buttons. createDialog posts to a Handler on the calling
 * thread, so it must run on a thread with a Looper.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ThemedDialogBuilder extends AlertDialog.Builder {
    public Context appContext;

    public ThemedDialogBuilder(Context context, int theme) {
        // A theme of 0 selects ThemeUtils.getDialogThemeId(). Any other value is used as given.
        super(context, theme == 0 ? ThemeUtils.getDialogThemeId() : theme);

        // The application context is kept for resources and drawables after the dialog is built.
        appContext = context.getApplicationContext();
    }

    public ThemedDialogBuilder withMessage(int i) {
        super.setMessage(i);
        return this;
    }

    public ThemedDialogBuilder withMessageText(CharSequence s) {
        super.setMessage(s);
        return this;
    }

    public ThemedDialogBuilder withTitle(int i) {
        super.setTitle(i);
        return this;
    }

    public ThemedDialogBuilder withTitleText(CharSequence s) {
        super.setTitle(s);
        return this;
    }

    public ThemedDialogBuilder withView(View v) {
        super.setView(v);
        // Applies R.dimen.screen_margin, converted to whole pixels, to all four sides of the
        // caller's view. This replaces any padding the view already had.
        int padding = (int) v.getResources().getDimension(R.dimen.screen_margin);
        v.setPadding(padding, padding, padding, padding);
        return this;
    }

    public ThemedDialogBuilder withIcon(int drawable) {
        // With isIconThemeB false the plain resource is used. Otherwise isIconThemeA chooses
        // between a tinted drawable and a hue drawable with argument 0.
        if (AppPrefs.isIconThemeB()) {
            if (AppPrefs.isIconThemeA()) {
                super.setIcon(DrawableUtils.getTintedDrawable(appContext, drawable));
            } else {
                super.setIcon(HueDrawables.getHueDrawable(appContext, drawable, 0));
            }
        } else {
            super.setIcon(drawable);
        }
        return this;
    }

    public ThemedDialogBuilder withOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    public ThemedDialogBuilder withPositiveButton(int i, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(i, listener);
        return this;
    }

    public ThemedDialogBuilder withNegativeButton(int i, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(i, listener);
        return this;
    }

    public ThemedDialogBuilder withAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }

    public ThemedDialogBuilder withCancelable(boolean flag) {
        super.setCancelable(flag);
        return this;
    }

    @Override
    public AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialog.Builder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public AlertDialog.Builder setIcon(int iconId) {
        // Goes through withIcon so the icon pref rules apply. setIcon(Drawable) above passes the
        // drawable through unchanged.
        withIcon(iconId);
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        // Routes through withView so the margin padding is applied.
        withView(view);
        return this;
    }

    @Override
    @TargetApi(21)
    public AlertDialog.Builder setView(int layoutResId) {
        // The view is inflated with no parent and skips withView, so this path adds no padding.
        super.setView(LayoutInflater.from(getContext()).inflate(layoutResId, null, false));
        return this;
    }

    public AlertDialog createDialog(boolean open) {
        AlertDialog dialog = super.create();
        Window w = dialog.getWindow();
        if (w != null) {
            // When open is true the soft keyboard is kept visible. In both modes the window pans
            // rather than resizes.
            if (open)
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            else
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Shown before styling, because getButton returns null until the dialog has been shown.
        dialog.show();
        ThemeUtils.styleDialog(appContext, dialog);

        // Fix content (this is a bit of a hack, as we manually use private internal view IDs !!)
        try {
            // Looks up the framework's internal "parentPanel" id by name. If lookup or styling
            // throws, the exception is logged and the dialog is still returned.
            int parentId = appContext.getResources().getIdentifier("parentPanel", "id", "android");
            Window decorWindow = dialog.getWindow();
            if (decorWindow != null) {
                View decorView = decorWindow.getDecorView();
                if (decorView != null) {
                    // Set global decor background
                    decorView.setBackgroundResource(AppPrefs.isLightTheme() ?
                            R.drawable.at_dialog_background_light : R.drawable.at_dialog_background_dark);

                    // Get panel
                    View panel = decorView.findViewById(parentId);
                    // Only the panel and its direct children are cleared, so the decor background
                    // set above shows through.
                    if (panel != null) {
                        // Erase panel background(s)
                        panel.setBackground(null);
                        panel.setBackgroundColor(Color.TRANSPARENT);
                        if (panel instanceof ViewGroup) {
                            ViewGroup vg = (ViewGroup) panel;
                            int count = vg.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View v = vg.getChildAt(i);
                                v.setBackground(null);
                                v.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    } else {
                        Log.w("3c.ui", "Cannot set background color - view not found!");
                    }
                } else {
                    Log.w("3c.ui", "Cannot set background color - view not found!");
                }
            } else {
                Log.w("3c.ui", "Cannot set background color - view not found!");
            }
        } catch (Exception e) {
            Log.w("3c.ui", "Failed to set content panel background and margins", e);
        }

        // Re-layout the decor view shortly after showing
        new Handler().postDelayed(() -> ThemeUtils.requestLayoutRecursive((ViewGroup) dialog.getWindow().getDecorView()),100);

        // Always remove dividers
        ListView view = dialog.getListView();
        // Dividers are cleared only when the dialog shows a list.
        if (view != null) {
            view.setDivider(null);
            view.setDividerHeight(0);
        }

        // Style buttons
        ColorStateList textColors = new ColorStateList(new int[][]{
                new int[]{ android.R.attr.state_enabled },
                new int[]{ }
        }, new int[]{
                AppPrefs.getUsageColor(),
                AppPrefs.getUsageColor() & 0x80FFFFFF
        });
        // The first matching state wins: enabled buttons use the usage colour, and all others use
        // it with the alpha top bit cleared. For example, 0xFF336699 becomes 0x80336699, about
        // half opacity.
        Button bv = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (bv != null)
            bv.setTextColor(textColors);
        bv = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (bv != null)
            bv.setTextColor(textColors);
        bv = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (bv != null)
            bv.setTextColor(textColors);

        return dialog;
    }

    @Override
    public AlertDialog show() {
        // Plain show never forces the soft keyboard open.
        return createDialog(false);
    }
}
