package app.core;

import android.app.Dialog;

/**
 * A dialog's handler that knows the dialog it belongs to; DialogDismisser2 dismisses that dialog.
 */
public class HostDialog {
    public static class Handler {
        public Dialog owner;
    }
}
