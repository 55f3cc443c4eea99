/*
 * Shows the notification shortcut as the ongoing notification of a foreground service. refresh
 * starts the service when a shortcut id is stored and stops it when the id is -1. onStartCommand
 * looks up the shortcut, builds a notification whose tap launches the shortcut's intent, and puts
 * the service in the foreground with it. onStartCommand re-checks the id, so a start with no
 * shortcut set stops the service.
 */
package lib3c.ui.settings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import app.core.ShortcutInfo2;
import app.core.StringResources2;
import app.core.ThemeUtils;

import lib3c.lib3c;

/**
 * The notification shortcut: an ongoing notification that opens the screen chosen in the
 * notification settings, kept while a shortcut is set.
 */
public class lib3c_shortcut_service extends Service {
    /**
     * A fixed id, so each start replaces the same notification rather than adding another.
     */
    public static final int NOTIFICATION_ID = 71;

    /**
     * Starts the service when a notification shortcut is set, stops it otherwise
     */
    public static void refresh(Context context) {
        Intent intent = new Intent(context, lib3c_shortcut_service.class);
        if (AppPrefs.getNotificationShortcut(context) != -1)
            AndroidCompat.startServiceSafely(context, intent);
        else
            context.stopService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lib3c.initAppContext(this);

        int id = AppPrefs.getNotificationShortcut(this);
        // -1 means no shortcut is chosen; START_NOT_STICKY keeps the system from restarting the
        // stopped service.
        if (id == -1) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The shortcut list is loaded before the lookup by id.
        ThemeUtils.loadShortcuts(this);
        ShortcutInfo2 shortcut = ThemeUtils.getShortcutById(id);
        Intent shortcutIntent = ThemeUtils.createShortcutIntent(this, shortcut);
        // Request code 0 with FLAG_UPDATE_CURRENT means a new shortcut choice updates the same
        // pending intent; FLAG_IMMUTABLE is required on recent Android versions.
        PendingIntent pi = PendingIntent.getActivity(this, 0, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "general");
        builder.setSmallIcon(ThemeUtils.getIconForTheme(this, shortcut.iconResId, false));
        builder.setContentTitle(shortcut.description);
        builder.setContentIntent(pi);
        builder.setOngoing(true);
        boolean hidden = AppPrefs.getPrefs().getBoolean(getString(StringResources2.PREFSKEY_NOTIF_HIDDEN), false);
        // Priority only governs devices before Android O; from O on, the channel importance
        // applies instead.
        builder.setPriority(hidden ? NotificationCompat.PRIORITY_MIN : NotificationCompat.PRIORITY_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when missing, so an existing channel and any user
            // changes to it are kept.
            if (nm != null && nm.getNotificationChannel("general") == null) {
                NotificationChannel channel = new NotificationChannel("general", getString(StringResources2.notification_channel_general_title), NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(getString(StringResources2.notification_channel_general));
                nm.createNotificationChannel(channel);
            }
        }

        Notification notification = builder.build();
        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY lets the system restart the service after it is killed, and onStartCommand
        // then re-reads the preferences.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
