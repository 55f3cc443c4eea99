/*
 * Tracks running tasks in one static list and publishes their progress, either to an attached
 * progress dialog or as an ongoing notification. addItem registers an item and then either opens
 * the dialog activity or starts this service. updateItem stores new progress, sends it through
 * pushUpdate to any attached dialog, and restarts the service when no dialog is attached.
 * removeItem drops an item and then tells its dialog, stops the service or restarts it. Dialogs
 * bind and send attach, detach or cancel commands to ClientHandler. Each onStartCommand hands the
 * first item without a dialog, plus the item count, to a ForegroundNotificationTask. Every list
 * access shown synchronizes on the list.
 */
package lib3c.ui.progress;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.core.StringResources2;
import app.core.ThemeUtils;
import app.core.ForegroundNotificationTask;
import app.core.ProgressTask;
import app.core.AppPrefs;
import app.core.AndroidCompat;
import app.core.DateFormats;

import java.util.ArrayList;
import java.util.Date;

import lib3c.lib3c;

public class lib3c_progress_service extends Service {
    /**
     * Static, so this class and its UI subclass share one list; items are found by their hash code
     * (the id), and the first match wins.
     */
    public static final ArrayList<ProgressItem> progressItems = new ArrayList<>();
    /**
     * Binder endpoint shared by all clients; created on first bind and cleared in onUnbind.
     */
    public Messenger messenger;

    /**
     * Builds an ongoing notification with a 0–100 bar for one item; tapping it reopens the dialog
     * for that item's id. otherTasks shows as a number only above 1: with 3 tasks the number is 3,
     * and with a single task none is shown.
     */
    public static Notification buildNotification(lib3c_progress_service ctx, ProgressItem item, int otherTasks) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx.getApplicationContext());
        // On API 21+ the icon goes through getIconForTheme; below that, theme A maps it with
        // getIcon, and otherwise the raw resource is used.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(ThemeUtils.getIconForTheme(ctx.getApplicationContext(), item.icon, false));
        } else if (AppPrefs.isIconThemeA()) {
            builder.setSmallIcon(ThemeUtils.getIcon(ctx.getApplicationContext(), item.icon));
        } else {
            builder.setSmallIcon(item.icon);
        }
        builder.setContentTitle(item.title);
        builder.setTicker(item.title);
        builder.setWhen(item.startTime.getTime());
        builder.setOngoing(true);
        if (otherTasks > 1) {
            builder.setNumber(otherTasks);
        }

        // Repeated rebuilds as the percent changes update the shown notification without alerting
        // again.
        builder.setOnlyAlertOnce(true);
        // The maximum is 100 because percent is already scaled in updateItem; for example, 3 of 4
        // gives 75.
        builder.setProgress(100, item.percent, false);

        // Carries the same extras that addItem puts on the dialog launch, so the reopened dialog
        // binds to the same service class and attaches to the same item id.
        final Intent bgIntent = new Intent(ctx.getApplicationContext(), lib3c_ui_progress.class);
        bgIntent.putExtra("ccc71.background.activity_id", item.hashCode());
        bgIntent.setAction("background");
        bgIntent.putExtra(Intent.EXTRA_TITLE, item.title);
        bgIntent.putExtra("ccc71.progress.msg", item.message);
        bgIntent.putExtra("ccc71.progress.icon", item.icon);
        bgIntent.putExtra("ccc71.progress.cancellable", item.cancellable);
        bgIntent.putExtra("ccc71.progress.ui", ctx.isUiService());
        bgIntent.putExtra("ccc71.progress.indeterminate", item.indeterminate);
        bgIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        bgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras on each build, so a tap opens the item shown now.
        final PendingIntent pendingBgIntent = PendingIntent.getActivity(ctx.getApplicationContext(),
                1, bgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingBgIntent);
        builder.setContentText(DateFormats.formatPercentRaw(item.percent));

        // Create notification channel
        final Context context = ctx.getApplicationContext();
        // On O and later the "progress" channel is created, or has its name and description
        // re-read from resources, with vibration off. The channel id is set on the builder even
        // when the manager is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                NotificationChannel channel = nm.getNotificationChannel("progress");
                if (channel == null) {
                    channel = new NotificationChannel("progress", context.getString(StringResources2.notification_channel_progress_title), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(context.getString(StringResources2.notification_channel_progress));
                } else {
                    channel.setName(context.getString(StringResources2.notification_channel_progress_title));
                    channel.setDescription(context.getString(StringResources2.notification_channel_progress));
                }
                channel.enableVibration(false);
                channel.setVibrationPattern(null);

                nm.createNotificationChannel(channel);
            }
            builder.setChannelId("progress");
        }

        return builder.build();
    }

    /**
     * Sends message 3 to the attached dialog, with arg1 set to the item id and a bundle holding
     * the title, message, icon and both counter sets. Does nothing when no reply messenger is set.
     * Send failures are only logged.
     */
    public static void pushUpdate(ProgressItem pi) {
        // Update ui
        if (pi.replyMessenger != null) {
            final Message msg = Message.obtain(null, 3);
            msg.arg1 = pi.hashCode();
            final Bundle data = new Bundle();
            data.putString(Intent.EXTRA_TITLE, pi.title);
            data.putString("ccc71.progress.msg", pi.message);
            data.putInt("ccc71.progress.icon", pi.icon);
            data.putInt("ccc71.progress.1.max", pi.max1);
            data.putInt("ccc71.progress.1.progress", pi.progress1);
            data.putInt("ccc71.progress.1.type", pi.type1);
            data.putInt("ccc71.progress.2.max", pi.max2);
            data.putInt("ccc71.progress.2.progress", pi.progress2);
            data.putInt("ccc71.progress.2.type", pi.type2);
            msg.setData(data);
            try {
                pi.replyMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e("3c.lib", "Failed to send update message", e);
            }
        }
    }

    /**
     * Removes the first item whose id matches; does nothing on an empty list or an unknown id. len
     * then counts the remaining items: with 2 items, removing one leaves 1.
     */
    public void removeItem(Context ctx, int hashCode) {
        int len;
        synchronized (progressItems) {
            len = progressItems.size();
            if (len == 0) return;
            ProgressItem pi = null;
            for (int i = 0; i < len; i++) {
                ProgressItem temp = progressItems.get(i);
                if (temp.hashCode() == hashCode) {
                    pi = temp;
                    progressItems.remove(i);
                    break;
                }
            }
            if (pi == null) return;
            len--;
            // An active item was not in the notification, because onStartCommand skips active
            // items, so its dialog is told with message 1 and the service stops only if no items
            // remain.
            if (pi.active && (pi.replyMessenger != null)) {
                // Update ui
                if (pi.replyMessenger != null) {
                    final Message msg = Message.obtain(null, 1);
                    msg.arg1 = pi.hashCode();
                    try {
                        pi.replyMessenger.send(msg);
                    } catch (RemoteException e) {
                        Log.e("3c.lib", "Failed to send update message", e);
                    }
                }
                if (len == 0) {
                    ctx.getApplicationContext().stopService(new Intent(ctx.getApplicationContext(), getServiceClass()));
                }
            } else if (len == 0) {
                ctx.getApplicationContext().stopService(new Intent(ctx.getApplicationContext(), getServiceClass()));
            } else {
                // Other items remain, so the service is restarted and onStartCommand picks the
                // next one to show.
                AndroidCompat.startServiceSafely(ctx, new Intent(ctx.getApplicationContext(), getServiceClass()));
            }
        }
    }

    /**
     * Registers a running task. With ui, its progress dialog opens; otherwise the service shows it
     * in the progress notification. Returns the item's id (its hash code).
     */
    public int addItem(Context ctx, ProgressTask listener, String title, String message, int icon, boolean indeterminate, boolean cancellable, boolean ui) {
        ProgressItem pi = new ProgressItem();
        pi.listener = listener;
        pi.title = title;
        pi.message = message;
        pi.icon = icon;
        pi.indeterminate = indeterminate;
        pi.cancellable = cancellable;
        // Used as the notification timestamp.
        pi.startTime = new Date();
        synchronized (progressItems) {
            progressItems.add(pi);
        }
        Context context = ctx.getApplicationContext();
        // The dialog gets the id through extras and attaches by binding. The UI flag tells it
        // which service class to bind. Without a dialog, starting the service shows the item in
        // the notification.
        if (ui) {
            final Intent intent = new Intent(context, lib3c_ui_progress.class);
            intent.putExtra("ccc71.background.activity_id", pi.hashCode());
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra("ccc71.progress.msg", message);
            intent.putExtra("ccc71.progress.icon", icon);
            intent.putExtra("ccc71.progress.cancellable", cancellable);
            intent.putExtra("ccc71.progress.ui", isUiService());
            intent.putExtra("ccc71.progress.indeterminate", indeterminate);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            AndroidCompat.startServiceSafely(context, new Intent(context, getServiceClass()));
        }
        // This id is what callers pass to updateItem and removeItem.
        return pi.hashCode();
    }

    /**
     * Stores a task's progress and sends it to its dialog; a task without a dialog gets its
     * notification refreshed.
     */
    public void updateItem(Context ctx, int id, String title, String message, int icon, int progress, int total, int mode, int subProgress, int subTotal, int flags) {
        ProgressItem pi = null;
        synchronized (progressItems) {
            for (ProgressItem temp : progressItems) {
                if (temp.hashCode() == id) {
                    pi = temp;
                    break;
                }
            }
        }
        // Unknown ids, for example of items already removed, are ignored. The fields below are
        // written outside the lock.
        if (pi == null) return;
        pi.title = title;
        pi.message = message;
        pi.icon = icon;
        pi.progress1 = progress;
        pi.max1 = total;
        pi.type1 = mode;
        pi.progress2 = subProgress;
        pi.max2 = subTotal;
        pi.type2 = flags;
        // Computed in long so large counts don't overflow: 30,000,000 of 40,000,000 is
        // 3,000,000,000 before dividing, which gives 75. A total of 0 or less gives 0.
        pi.percent = total > 0 ? (int) ((long) progress * 100 / total) : 0;
        pushUpdate(pi);
        // Without an attached dialog the item may be the notification item, so the service is
        // restarted to rebuild it.
        if (!pi.active) {
            AndroidCompat.startServiceSafely(ctx, new Intent(ctx.getApplicationContext(), getServiceClass()));
        }
    }

    /**
     * Start and stop intents built from this class target whatever this returns; the UI subclass
     * returns its own class.
     */
    public Class<?> getServiceClass() {
        return lib3c_progress_service.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The handler receives getClass(), so its start and stop intents reach the running
        // subclass.
        if (messenger == null) {
            messenger = new Messenger(new ClientHandler(this, getClass()));
        }
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null messenger here means onUnbind did not run. stopForeground(true) also removes
        // the notification.
        if (messenger != null) {
            Log.w("3c.lib","A client is still bound to the service!");
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Initializes the shared app context before any other work.
        lib3c.initAppContext(this);
        ProgressItem activePI = null;
        int len = 0;
        synchronized (progressItems) {
            len = progressItems.size();
            // With no items left, the foreground notification is dropped and the service stops
            // itself. START_STICKY is still returned.
            if (len == 0) {
                // Stop service
                stopForeground(true);
                stopService(new Intent(getApplicationContext(), getServiceClass()));
                return Service.START_STICKY;
            }

            // Picks the first item with no dialog. For example, with [A with dialog, B detached],
            // B is shown and the count is 2. When every item has a dialog, the foreground
            // notification is dropped.
            for (int i = 0; i < len; i++) {
                ProgressItem pi = progressItems.get(i);
                if (!pi.active && pi.replyMessenger == null) {
                    activePI = pi;
                    break;
                }
            }
        }
        if (activePI == null) {
            stopForeground(true);
        } else {
            final ForegroundNotificationTask fnt = new ForegroundNotificationTask(this);
            fnt.execute(activePI, len);
        }

        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared so the next bind creates a fresh messenger. Returning false means onRebind is
        // not called.
        messenger = null;
        synchronized (progressItems) {
            final int len = progressItems.size();
            if (len == 0) stopSelf();
        }
        return false;
    }

    /**
     * Returns false here; the value goes into dialog intents so the dialog binds to this class
     * rather than the UI subclass.
     */
    public boolean isUiService() {
        return false;
    }

    /**
     * Handles commands from bound dialogs: 0 attaches, 1 detaches and cancels, 2 detaches into the
     * notification.
     */
    public static class ClientHandler extends Handler {
        public Context appContext;
        public Class<?> serviceClass;

        public ClientHandler(Context _context, Class<?> clazz) {
            appContext = _context.getApplicationContext();
            serviceClass = clazz;
        }

        /**
         * Every command acts on the item whose id (hash code) matches arg1.
         */
        @Override
        public void handleMessage(Message msg) {
            ProgressItem pi = null;
            synchronized (progressItems) {
                for (ProgressItem temp : progressItems) {
                    if (temp.hashCode() == msg.arg1) {
                        pi = temp;
                        break;
                    }
                }
            }

            // No item has that id, so the client is sent message 1 and finishes. The service stops
            // when the list is empty.
            if (pi == null) {
                // No connection !
                try {
                    final Message cancelMsg = Message.obtain(null, 1);
                    msg.replyTo.send(cancelMsg);
                } catch (android.os.RemoteException e) {
                    Log.w("3c.lib","lib3c_progress_service - failed to  send cancel message to unbound client", e);
                }
                if (progressItems.size() == 0) {
                    appContext.getApplicationContext().stopService(new Intent(appContext.getApplicationContext(), serviceClass));
                }
                return;
            }
            switch (msg.what) {
                // Attach: record where updates go, mark the item active, push the current state at
                // once, and restart so the notification drops this item.
                case 0:
                    pi.replyMessenger = msg.replyTo;
                    pi.active = true;
                    pushUpdate(pi);
                    // Update notification
                    AndroidCompat.startServiceSafely(appContext, new Intent(appContext.getApplicationContext(), serviceClass));
                    break;
                // Cancel: the reply target is cleared and active stays set, so the item is not
                // picked for the notification.
                case 1:
                    // Unbind and cancel the process
                    pi.replyMessenger = null;
                    pi.listener.cancel(false);
                    break;
                // Detach: the item becomes inactive, so the restart can show it in the
                // notification.
                case 2:
                    // Unbind and let it go
                    pi.replyMessenger = null;
                    pi.active = false;
                    AndroidCompat.startServiceSafely(appContext, new Intent(appContext.getApplicationContext(), serviceClass));
                    break;
                default:
                    Log.e("3c.lib","lib3c_progress_service - unknown message id " + pi.hashCode() + " " + pi.title);
            }
        }
    }

    /**
     * Per-task state. Fields ending in 1 are the main counter and those ending in 2 the secondary
     * one. type picks how the dialog formats counts: 1 as plain numbers, 2 as sizes, 3 as
     * voltages. active is true while a dialog is attached.
     */
    public static class ProgressItem {
        public ProgressTask listener;
        public String title;
        public String message;
        public int icon;
        public int progress1;
        public int max1;
        public int type1;
        public int progress2;
        public int max2;
        public int type2;
        public int percent;
        public boolean indeterminate;
        public boolean cancellable;
        public boolean active;
        public Messenger replyMessenger;
        public Date startTime;
    }
}
