package app.core;

import ccc71.sm.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.Fragment;

import lib3c.lib3c;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;

/**
 * The base class for long-running tasks. It handles wake-lock acquisition, progress service
 * registration, progress notifications and UI-activity hand-off, so subclasses only need to
 * implement {@link #doWork()}.
 */
public abstract class ProgressTask extends BackgroundTask implements ImportCallback {
    public Activity activity;
    public Context context;
    public int notificationId = 0;
    public int total;
    public int subTotal;
    public int progress;
    public int subProgress;
    public int mode = 1;
    public int flags = 1;
    public boolean indeterminate;
    public String title;
    public String message;
    public int icon;
    public boolean cancellable;
    public boolean showUi;
    public Object result;
    public volatile boolean finished;
    public lib3c_progress_service progressService;

    /**
     * Instantiates a new determinate, cancellable progress task.
     *
     * @param context The context, activity, or fragment this task is executed from.
     * @param title   The title of the task.
     * @param icon    A resource ID for the icon associated with the task.
     */
    public ProgressTask(Object context, String title, int icon) {
        this(context, title, icon, false, true);
    }

    /**
     * Instantiates a new progress task with explicit indeterminacy and cancellation settings.
     *
     * @param ctx           The context, activity, or fragment this task is executed from.
     * @param titleId       The string resource ID for the title of the task.
     * @param icon          A resource ID for the icon associated with the task.
     * @param indeterminate Whether the task initially makes no sense to measure.
     * @param cancellable   Whether the task can be interrupted.
     */
    public ProgressTask(Object ctx, int titleId, int icon, boolean indeterminate,
                        boolean cancellable) {
        // The title is looked up through ctx, or through the fragment's context, before delegating.
        this(ctx, toContext(ctx).getString(titleId), icon, indeterminate, cancellable);
    }

    private static Context toContext(Object ctx) {
        if (ctx instanceof Fragment) return ((Fragment) ctx).requireContext();
        return (Context) ctx;
    }

    /**
     * The constructor for tasks that can be created from a context, fragment, or activity.
     *
     * @param ctx           The calling context, fragment, or activity.
     * @param title         The title for this task.
     * @param icon          A resource ID for the icon associated with the task; 0 selects
     *                      {@link ResourceIds#empty}.
     * @param indeterminate Whether the task should display an horizontal loading line or an
     *                      actual progress bar.
     * @param cancellable   Whether the process can be cancelled.
     */
    public ProgressTask(Object ctx, String title, int icon, boolean indeterminate,
                        boolean cancellable) {
        super(10);
        // Store settings
        this.indeterminate = indeterminate;
        this.cancellable = cancellable;

        // Get activity and context from fragment or activity
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
            context = (Context) ctx;
        } else if (ctx instanceof Fragment) {
            Fragment fragment = (Fragment) ctx;
            activity = fragment.getActivity();
            if (activity != null)
                context = activity.getApplicationContext();
            else
                context = fragment.getContext();
        } else {
            activity = null;
            context = (Context) ctx;
        }
        lib3c.isEnabled();
        showUi = true;
        progressService = new lib3c_ui_progress_service();

        this.title = title;
        // 0 means no icon was supplied.
        if (icon == 0) {
            this.icon = R.drawable.empty;
        } else {
            this.icon = icon;
        }
    }

    /**
     * A method that needs to be implemented for the actual work done by the task, as opposed to the
     * UI and workflow management performed by the superclass.
     */
    public abstract void doWork();

    /**
     * Runs doWork at minimum thread priority, holding a partial wake lock only when WAKE_LOCK is
     * granted so the CPU stays awake meanwhile.
     */
    @Override
    public Object doInBackground(Object... params) {
        // Wake lock asked and granted? If so, use it
        PowerManager.WakeLock wl = null;
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.WAKE_LOCK) ==
                PackageManager.PERMISSION_GRANTED) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wl = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "3c:tasks");
            wl.acquire();
        }
        // Run as low priority threads
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // Any throwable from doWork is logged rather than rethrown, so the wake lock below is
        // still released and the result is null.
        try {
            // Do it
            doWork();
        } catch (Throwable e) {
            AndroidCompat.logCrashReport(e, true);
        }
        // Release wake lock
        if (wl != null) wl.release();
        return null;
    }

    @Override
    public void onCancelled() {
        // Removes the progress entry only when onPreExecute registered one.
        if (notificationId != 0) {
            progressService.removeItem(context, notificationId);
            notificationId = -1;
        }
    }

    @Override
    public void onPreExecute() {
        // Register the task with the progress service, showing the UI activity if started from one
        notificationId = progressService.addItem(context, this, title, message, icon, indeterminate, cancellable, activity != null);
    }

    /**
     * Applies progress published by the task to the notification, or hands a confirmation request
     * to the UI activity. This method should not be called in background.
     *
     * @param prog    The first value of {@code prog} must be an integer matching one of the
     *                following:
     *
     *                <ul>
     *                <li>1 — the second and third values are the total and the current
     *                progress, the fourth value is an optional message string.
     *                <li>2 — the second and third values are the sub-task total and progress,
     *                the fourth value is an optional message string.
     *                <li>3 — the second value is the confirmation question for the UI activity.
     *                </ul>
     */
    @Override
    public final void onProgressUpdate(Object... prog) {
        // Updates that don't start with an integer code are ignored.
        if (!(prog[0] instanceof Integer)) return;
        switch ((Integer) prog[0]) {
            case 0:
                Object[] values = (Object[]) prog[1];
                break;
            case 1:
                // Codes 1 and 2 need four values; a null fourth value keeps the current message.
                total = (Integer) prog[1];
                progress = (Integer) prog[2];
                if (prog[3] != null) message = (String) prog[3];
                updateNotification();
                break;
            case 2:
                subTotal = (Integer) prog[1];
                subProgress = (Integer) prog[2];
                if (prog[3] != null) message = (String) prog[3];
                updateNotification();
                break;
            case 3:
                // A confirmation needs a visible progress activity; with none, the request is
                // answered at once so askConfirmation stops waiting.
                if (showUi && lib3c_ui_progress.activities.size() != 0)
                    onConfirmationRequested(lib3c_ui_progress.activities.get(0), prog[1]);
                else {
                    Log.w("3c.ui.progress", "Confirmation message should not be asked from background services: " + showUi + " / " + lib3c_ui_progress.activities.size());
                    finish(null);
                }
                // A task cancelled while confirming loses its progress entry here.
                if (isCancelled() && notificationId != 0) {
                    progressService.removeItem(context, notificationId);
                    notificationId = 0;
                }
                break;
        }
    }

    /**
     * Overrides show a prompt in the given activity and must call finish with the answer; until
     * then askConfirmation keeps blocking.
     */
    public void onConfirmationRequested(Activity activity, Object question) {
        // Base behavior: no way to ask a confirmation, so answer right away.
        finish(null);
    }

    public void clearNotification(Void result) {
        // clear
        if (notificationId != 0) {
            progressService.removeItem(context, notificationId);
            notificationId = 0;
        }
    }

    /**
     * Code 1 sets total and progress, and replaces the message with filename when it isn't null.
     */
    @SuppressWarnings("SameParameterValue")
    public void publishDeterminate(int total, int progress, String filename) {
        super.publishProgress(1, total, progress, filename);
    }

    /**
     * Code 2 sets the sub-task total and progress and leaves the message unchanged.
     */
    public void publishIndeterminate(int total, int progress, String message) {
        super.publishProgress(2, total, progress, null);
    }

    /**
     * Subclasses go through publishDeterminate, publishIndeterminate or askConfirmation; direct
     * calls are still forwarded but logged with a stack trace.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final void publishProgress(Object... values) {
        Log.w("3c.ui.progress", "Should not use publishProgress from here!", new Exception());
        super.publishProgress(values);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Finish a confirmation request.
     */
    public void finish(Object result) {
        // Setting finished releases the wait loop in askConfirmation.
        this.result = result;
        finished = true;
    }

    /**
     * Asks the UI activity to ask for confirmation. Blocks this thread until the request
     * is finished.
     *
     * @param question The message that confirmation relates to; it can be a string for the message,
     *                 or an array of strings to represent multiple radio/checkboxes, or any other
     *                 content that makes sense to implementations.
     *
     * @return The user's choice.
     */
    public Object askConfirmation(Object question) {
        // Call from the background thread only: it sleeps until finish runs, which is reached
        // through onProgressUpdate.
        finished = false;
        if (showUi) {
            // Waits up to 10 × 50 ms = 500 ms for a progress activity to appear before sending the
            // request.
            int count = 10;
            // Wait for the UI... assume the UI is asking for confirmation
            while (lib3c_ui_progress.activities.size() == 0 && count-- > 0) {
                // Wait a bit
                SystemClock.sleep(50);
            }
        }
        // Send the request
        super.publishProgress(3, question);
        // Wait for the answer
        while (!finished) {
            // Polls every 100 ms until finish sets finished.
            SystemClock.sleep(100);
        }
        return result;
    }

    public final void updateNotification() {
        // Does nothing until onPreExecute has assigned a nonzero ID.
        if (notificationId != 0)
            progressService.updateItem(context, notificationId, title, message, icon, progress, total, mode, subProgress, subTotal, flags);
    }

}
