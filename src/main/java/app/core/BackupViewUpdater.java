package app.core;

import android.view.View;

public class BackupViewUpdater extends ResultCallback3 {
    public final AppLauncherDialog host;

    public BackupViewUpdater(AppLauncherDialog host) {
        this.host = host;
    }

    @Override
    @SuppressWarnings("SyntheticAccessor")
    public void onResult(boolean success, Object result) {
        View btn = host.findViewById(ViewIds.button_open_backup);
        if (btn != null) {
            // result is cast to StorageFile[] only when success is true. The button is hidden on
            // failure or when the result is empty.
            if (!success || ((StorageFile[]) result).length == 0) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
            }
            // We need to update not just the buttons, but the full view
            host.refreshView();
        }
    }
}
