package app.core;

import android.view.View;

/**
 * Shows the logcat button of the launcher dialog once the app's process is found
 */
public class LogPidCallback extends AccessCallback {
    public final AppLauncherDialog dialog;

    public LogPidCallback(AppLauncherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean found) {
        if (!found) return;
        View button = dialog.findViewById(ViewIds2.button_logcat);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(dialog);
        }
    }
}
