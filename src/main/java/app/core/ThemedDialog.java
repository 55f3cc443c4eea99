/*
 * Dialog that themes itself from the owner activity. Every content view passes through
 * setContentView(View, LayoutParams), which records the view, applies the dialog theme and styling
 * and, when the icon-theme preference is on, sets button icons from getThemeTargets. Showing can
 * be put off briefly with scheduleShow.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

public class ThemedDialog extends AppCompatDialog {

    /**
     * Styling and icon work use this activity, not the dialog's own context.
     */
    public Activity ownerActivity;
    public View contentView;

    public ThemedDialog(Activity activity) {
        super(activity, ThemeUtils.getDialogThemeId());
        this.ownerActivity = activity;
    }

    public void scheduleShow() {
        Handler h = new Handler();
        // A handler made with no arguments posts to the calling thread's looper, so the dialog is
        // shown about 100 ms later on that thread.
        h.postDelayed(new ShowDelayedTask(this), 100);
    }

    @Override
    public void setContentView(int layoutResID) {
        Context context = getContext();
        // The theme is set on the context before inflating, so the inflated views use the dialog
        // theme.
        context.setTheme(ThemeUtils.getDialogThemeId());
        View content = LayoutInflater.from(context).inflate(layoutResID, null, false);
        // Passing null layout params sends the view through the shared path, which calls
        // super.setContentView(View).
        setContentView(content, null);
        Window window = getWindow();
        if (window != null)
            ThemeUtils.requestLayoutRecursive((ViewGroup) window.getDecorView());
    }

    @Override
    public void setTitle(int titleId) {
        // The resource string is looked up through the dialog's themed context before it is passed
        // on.
        super.setTitle(getContext().getString(titleId));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(@NonNull View view) {
        setContentView(view, null);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        getContext().setTheme(ThemeUtils.getDialogThemeId());
        contentView = view;
        // With params given, they are applied; without them, the framework's default layout is
        // used.
        if (params != null)
            super.setContentView(view, params);
        else
            super.setContentView(view);

        // Padding is set in raw pixels, not density-independent units.
        view.setPadding(4, 4, 4, 4);

        // Errors from styling or title tinting are swallowed, so the dialog still shows unstyled.
        try {
            if (view instanceof ViewGroup)
                ThemeUtils.styleViews(ownerActivity, (ViewGroup) view);
            ThemeUtils.tintDialogTitle(ownerActivity, this);
        } catch (Exception ignored) {
        }

        if (AppPrefs.isIconThemeA()) {
            // In each row, col[0] is the ID of the view to update, and the whole row goes to
            // setButtonIcon with theme 2 for light and 1 otherwise.
            int[][] table = getThemeTargets();
            if (table != null) {
                int theme = AppPrefs.isLightTheme() ? 2 : 1;
                for (int[] col : table) {
                    View button = this.findViewById(col[0]);
                    ThemeUtils.setButtonIcon(this.getContext(), button, col, theme);
                }
            }
        }
    }

    public int[][] getThemeTargets() {
        // Returns null by default, which skips icon setup; subclasses supply their own rows.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Returning false means the dialog never shows an options menu.
        return false;
    }
}
