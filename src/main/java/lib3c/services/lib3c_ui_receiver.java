package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BooleanListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class lib3c_ui_receiver extends BroadcastReceiver {
    /**
     * Keyed by intent action. A matching listener gets onValueChanged(true), and for "recreate"
     * that happens after the recreate step.
     */
    public static HashMap<String, BooleanListener> actionHandlers = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("recreate".equals(action)) {
            try {
                // Clears the static keyChecked field of the in-app library where the app has it, then
                // recreates all activities. Reflection avoids a compile-time link to those classes, and
                // any failure is ignored so the listener lookup still runs.
                Class<?> iap = Class.forName("lib3c.inapps.lib3c_inapp_v2");
                Field keyChecked = iap.getDeclaredField("keyChecked");
                keyChecked.setAccessible(true);
                keyChecked.set(null, null);
            }
            catch (Exception ignored) {

            }
            try {
                Class<?> activity = Class.forName("lib3c.ui.activities.lib3c_activity_control");
                Method recreateAll = activity.getDeclaredMethod("recreateAll");
                recreateAll.invoke(null);
            }
            catch (Exception ignored) {

            }
        }

        BooleanListener listener = actionHandlers.get(action);
        if (listener != null)
            listener.onValueChanged(true);
    }

}
