/*
 * Dismisses its dialog on every result, whether the flag is true or false.
 */
package app.core;

public class DialogDismisser extends AccessCallback {
    public final AppLauncherDialog dialog;

    public DialogDismisser(AppLauncherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean z) {
        dialog.dismiss();
    }
}
