package app.core;

/**
 * Shows a dialog once its owner activity is still alive
 */
public class ShowDelayedTask implements Runnable {
    public final ThemedDialog dialog;

    public ShowDelayedTask(ThemedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.ownerActivity == null || !dialog.ownerActivity.isFinishing())
            dialog.show();
    }
}
