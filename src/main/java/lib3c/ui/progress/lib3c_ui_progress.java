/*
 * Shows the progress dialog for one registered task and keeps it in sync with the progress
 * service. onCreate reads the task's extras, builds a themed dialog and binds to the service class
 * named by the UI flag. Once connected, ProgressServiceConnection sends 0 to attach using the item
 * id. The service's 3 messages reach ProgressUpdateHandler, which copies them into fields and
 * calls updateViews. The Background button and onPause send 2, Cancel sends 1, and a 1 from the
 * service finishes the activity. onDestroy unbinds, which lets the service stop once no items
 * remain.
 */
package lib3c.ui.progress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.DrawableUtils;
import app.core.HueDrawables;
import app.core.StringResources2;
import app.core.ThemeUtils;
import app.core.AppPrefs;
import app.core.ThemedDialogBuilder;
import app.core.AndroidCompat;
import app.core.DateFormats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_progress_bar;

public class lib3c_ui_progress extends Activity {
    public int icon;
    public AlertDialog dialog;
    public ProgressServiceConnection connection;
    public String title;
    public String message;
    public int progress1;
    public int max1;
    /**
     * Plain count formatting until an update gives a type.
     */
    public int type1 = 1;
    public int progress2;
    public int max2;
    public int type2 = 1;
    public boolean cancellable;
    public boolean indeterminate;
    /**
     * Icon last put into the dialog header. It starts at 0, so the first updateViews applies the
     * icon.
     */
    public int shownIcon;
    /**
     * Each instance puts itself at the front on create and removes itself on destroy.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();

    @Override
    public void attachBaseContext(@NonNull Context newBase) {
        super.attachBaseContext(ThemeUtils.createLocalizedContext(newBase));
        ThemeUtils.refreshLocale(this);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public final void updateViews() {
        if (dialog != null) {
            dialog.setTitle(title);
            if ((message == null || message.equals(title)) && !indeterminate) {
                final View message = dialog.findViewById(ViewIds2.message);
                if (message != null) message.setVisibility(View.GONE);
            } else {
                final TextView message = dialog.findViewById(ViewIds2.message);
                if (message != null) {
                    if (this.message == null) message.setText(title);
                    else message.setText(this.message);
                    message.setVisibility(View.VISIBLE);
                }
            }
            // Progress 1
            lib3c_progress_bar progress = dialog.findViewById(ViewIds2.progress1);
            progress.setMax(max1);
            progress.setProgress(progress1);

            final TextView label = dialog.findViewById(ViewIds2.percent1);
            // Integer percent; for example, 25 of 200 shows 12%. A max of 0 shows 0%.
            if (max1 != 0) label.setText((progress1 * 100) / max1 + "%");
            else label.setText("0%");

            final TextView count = dialog.findViewById(ViewIds2.count1);
            // Type 2 formats sizes, type 3 voltages, and type 1 plain numbers such as "25 / 200".
            // Any other type leaves the text unchanged.
            switch (type1) {
                case 2:
                    count.setText(DateFormats.formatSize(progress1)
                            + " / " + DateFormats.formatSize(max1));
                    break;
                case 3:
                    count.setText(DateFormats.formatVoltage(progress1)
                            + " / " + DateFormats.formatVoltage(max1));
                    break;
                case 1:
                    count.setText((progress1) + " / " + (max1));
            }

            // Progress 2 only when needed
            if (max2 > 1) {
                progress = dialog.findViewById(ViewIds2.progress2);
                progress.setMax(max2);
                progress.setProgress(progress2);
                dialog.findViewById(ViewIds2.ll_progress2).setVisibility(View.VISIBLE);
                final TextView label2 = dialog.findViewById(ViewIds2.percent2);
                label2.setText((progress2 * 100) / max2 + "%");
                final TextView count2 = dialog.findViewById(ViewIds2.count2);

                switch (type2) {
                    case 2:
                        count2.setText(DateFormats.formatSize(progress2)
                                + " / " + DateFormats.formatSize(max2));
                        break;
                    case 3:
                        count2.setText(DateFormats.formatVoltage(progress2)
                                + " / " + DateFormats.formatVoltage(max2));
                        break;
                    case 1:
                        count2.setText((progress2) + " / " + (max2));
                }
            } else {
                dialog.findViewById(ViewIds2.ll_progress2).setVisibility(View.GONE);
            }

            // Icon
            if (shownIcon != icon) {
                final View di = dialog.getWindow().getDecorView().findViewById(android.R.id.icon);
                if (di instanceof AppCompatImageView) {
                    if (AppPrefs.isIconThemeB()) {
                        if (AppPrefs.isIconThemeA()) {
                            DrawableUtils.setTintedImageResource((AppCompatImageView) di, ThemeUtils.getIcon(getApplicationContext(), icon));
                        } else {
                            HueDrawables.setHueIcon(getApplicationContext(), (AppCompatImageView) di, icon, 0);
                        }
                    } else {
                        if (AppPrefs.isIconThemeA()) {
                            ((AppCompatImageView) di).setImageResource(ThemeUtils.getIcon(getApplicationContext(), icon));
                        } else {
                            ((AppCompatImageView) di).setImageResource(icon);
                        }
                    }
                    shownIcon = icon;
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Newest instance goes first in the shared list.
        activities.add(0, this);
        overridePendingTransition(0, 0);
        setContentView(R.layout.lib3c_activity_empty);

        final Intent intent = getIntent();
        message = intent.getStringExtra("ccc71.progress.msg");
        title = intent.getStringExtra(Intent.EXTRA_TITLE);
        // Missing extras fall back to the default icon, a cancellable dialog and a determinate
        // bar.
        icon = intent.getIntExtra("ccc71.progress.icon", R.drawable.widget_label_clear);
        cancellable = intent.getBooleanExtra("ccc71.progress.cancellable", true);
        indeterminate = intent.getBooleanExtra("ccc71.progress.indeterminate", false);
        // Picks which service class to bind below.
        final boolean fromUiService = intent.getBooleanExtra("ccc71.progress.ui", false);

        // An activity that is already finishing gets no dialog, but it still binds below.
        if (isFinishing()) {
            Log.e("3c.ui.progress", "Activity already finishing!!!");
        } else {
            setTheme(ThemeUtils.getThemeId());

            final ThemedDialogBuilder builder;
            final View view = getLayoutInflater().inflate(R.layout.lib3c_progress_dialog, null, false);

            // Hide extra progress for now
            view.findViewById(ViewIds2.ll_progress2).setVisibility(View.GONE);

            // Create dialog
            final int themedIcon = AppPrefs.isIconThemeA() ? ThemeUtils.getIcon(getApplicationContext(), icon) : icon;
            builder = AndroidCompat.createThemedContext(this);
            // A themed icon of 0 falls back to the empty drawable.
            builder.withIcon(themedIcon == 0 ? R.drawable.empty : themedIcon);
            builder.withView(view);
            // The dialog can't be dismissed by touching outside it, and onBackPressed is ignored
            // too, so only the buttons or the service close it.
            builder.withCancelable(false);

            // Indeterminate: a spinner with the title as its text, no counter bar, no dialog title
            // and no Background button.
            if (indeterminate) {
                view.findViewById(ViewIds2.spinner).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(ViewIds2.message)).setText(title);
                view.findViewById(ViewIds2.ll_progress1).setVisibility(View.GONE);
            } else {
                builder.setTitle(title);
                ((TextView) view.findViewById(ViewIds2.message)).setText(StringResources2.text_preparing);

                // Background: close the dialog and activity, then send 2 so the service marks the
                // item inactive and shows it in the notification.
                builder.setPositiveButton(getString(StringResources2.text_op_background),
                        (dialog, id) -> {
                            if (this.dialog != null) {
                                this.dialog.dismiss();
                                this.dialog = null;
                            }
                            finish();
                            overridePendingTransition(0, 0);

                            if (connection != null) connection.sendMessage(2);
                        });
            }
            // Cancel: send 1 so the service detaches the dialog and cancels the task through its
            // listener.
            if (cancellable) {
                builder.setNegativeButton(getString(android.R.string.cancel),
                        (dialog, id) -> {
                            if (this.dialog != null) {
                                this.dialog.dismiss();
                                this.dialog = null;
                            }
                            finish();
                            overridePendingTransition(0, 0);
                            if (connection != null) connection.sendMessage(1);
                        });
            }
            // Both buttons take the usage color. If showing fails, dialog stays null, which
            // onServiceConnected detects.
            try {
                dialog = builder.show();
                Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) button.setTextColor(AppPrefs.getUsageColor());
                button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) button.setTextColor(AppPrefs.getUsageColor());
            } catch (Exception ex) {
                // Without a dialog the task goes to background once the service is connected.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }

        // Fills the dialog before any update arrives; the counters are still 0, so it shows "0 /
        // 0" and 0%.
        updateViews();

        // Create a new connection to the service
        connection = new ProgressServiceConnection(this, getIntent().getIntExtra("ccc71.background.activity_id", -1));
        final Intent bindIntent = new Intent();
        //noinspection rawtypes
        final Class intentClass = fromUiService ? lib3c_ui_progress_service.class : lib3c_progress_service.class;
        bindIntent.setComponent(new ComponentName(getPackageName(), intentClass.getName()));
        // Bound through the application context, which is the same context used to unbind in
        // onDestroy. If binding fails, the activity closes at once.
        if (!getApplicationContext().bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)) {
            Log.w("3c.ui.progress", "Failed to bind to progress service");
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Unbinding lets the service's onUnbind clear its messenger and stop itself when no items
     * remain.
     */
    public void onDestroy() {
        super.onDestroy();

        activities.remove(this);

        if (connection!= null) {
            getApplicationContext().unbindService(connection);
            connection = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void onPause() {
        super.onPause();
        // A determinate, cancellable dialog that loses focus moves its task to the notification
        // with message 2. Indeterminate or non-cancellable dialogs stay open.
        if (!indeterminate && cancellable) {
            if (dialog != null) {
                finish();
                overridePendingTransition(0, 0);
                if (connection != null) {
                    connection.sendMessage(2);
                }
            }
        }
    }

    public void onBackPressed() {
        // ignore this
    }

    /**
     * Holds the activity weakly so pending messages don't keep a destroyed activity alive.
     * Messages are dropped once it is gone or finishing.
     */
    public static class ProgressUpdateHandler extends Handler {
        public WeakReference<lib3c_ui_progress> activityRef;

        public ProgressUpdateHandler(lib3c_ui_progress activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            lib3c_ui_progress activity = activityRef.get();
            if ((activity == null) || (activity.isFinishing())) {
                return;
            }
            switch (msg.what) {
                // The task was cancelled or its item no longer exists.
                case 1:
                    // From service - task is canceled
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    break;
                // Null strings keep the previous text, and missing ints keep the current value. A
                // missing icon resets to the default drawable.
                case 3: // update task
                    Bundle data = msg.getData();
                    String temp = data.getString("ccc71.progress.msg");
                    if (temp != null) activity.message = temp;

                    temp = data.getString(Intent.EXTRA_TITLE);
                    if (temp != null) activity.title = temp;

                    activity.icon = data.getInt("ccc71.progress.icon", R.drawable.widget_label_clear);

                    activity.progress1 = data.getInt("ccc71.progress.1.progress", activity.progress1);
                    activity.max1 = data.getInt("ccc71.progress.1.max", activity.max1);
                    activity.type1 = data.getInt("ccc71.progress.1.type", activity.type1);

                    activity.progress2 = data.getInt("ccc71.progress.2.progress", activity.progress2);
                    activity.max2 = data.getInt("ccc71.progress.2.max", activity.max2);
                    activity.type2 = data.getInt("ccc71.progress.2.type", activity.type2);

                    activity.updateViews();
                default:
            }
        }
    }

    /**
     * Links one activity to the service for one item id. Holds the service messenger and a lazily
     * created reply messenger.
     */
    public static class ProgressServiceConnection implements ServiceConnection {
        public WeakReference<lib3c_ui_progress> activityRef;
        public Messenger serviceMessenger = null;
        public Messenger replyMessenger = null;
        public int activityId = 0;

        public ProgressServiceConnection(lib3c_ui_progress activity, int _activityId) {
            activityRef = new WeakReference<>(activity);
            activityId = _activityId;
        }

        /**
         * Every message carries the item id in arg1 and the same reply messenger, so service
         * replies land in ProgressUpdateHandler. Messages sent while disconnected are dropped.
         */
        public void sendMessage(int mode) {
            final Message msg = Message.obtain(null, mode);
            msg.arg1 = activityId;
            if (msg.replyTo == null) {
                if (replyMessenger == null) {
                    // If the activity is already gone, this handler holds a null reference and
                    // ignores every message.
                    replyMessenger = new Messenger(new ProgressUpdateHandler(activityRef.get()));
                }
                msg.replyTo = replyMessenger;
            }
            try {
                if (serviceMessenger != null) serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e("3c.ui.progress","Could not send message to progress service", e);
            }
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.
            serviceMessenger = new Messenger(service);
            // Attaching first records the reply messenger in the service. When no dialog exists,
            // message 2 then detaches the item so it appears in the notification.
            sendMessage(0);
            lib3c_ui_progress activity = activityRef.get();
            if (activity != null && activity.dialog == null && !activity.isFinishing()) {
                // The dialog could not be shown, so the task moves to the notification.
                sendMessage(2);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            Log.e("3c.ui.progress", "Disconnected from progress service" + className);
            // Cleared so later sends are dropped.
            serviceMessenger = null;
            lib3c_ui_progress activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
