package app.core;

import android.view.View;

public class BackupViewUpdater implements ConsentCallback {
    public final AppLauncherDialog host;

    public BackupViewUpdater(AppLauncherDialog host) {
        this.host = host;
    }

    @Override
    @SuppressWarnings("SyntheticAccessor")
    public void onResult(boolean success, Object result) {
        View btn = host.findViewById(ViewIds2.button_open_backup);
        if (btn != null) {
            // result is cast to FileHandle[] only when success is true. The button is hidden on
            // failure or when the result is empty.
            if (!success || ((FileHandle[]) result).length == 0) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
            }
            // We need to update not just the buttons, but the full view
            host.refreshView();
        }
    }
}
