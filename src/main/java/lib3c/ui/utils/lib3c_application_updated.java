/*
 * Handles the broadcast sent when this app's own package is replaced. It sets the shared app
 * context, builds a TimedTask whose run clears the hue drawable cache, and then loads the class
 * named lib3c.ui.lib3c_updated by reflection and applies it to the context.
 */
package lib3c.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ContextAction;
import app.core.HueDrawables;
import app.core.TimedTask;

import lib3c.lib3c;

public class lib3c_application_updated extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, android.content.Intent i) {
        lib3c.setAppContext(context);

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(i.getAction())) {
            new TimedTask() {
                @Override
                public void run() {
                    HueDrawables.clearHueCache(context);
                }
            };
            // Use the app's update handler if it exists, else do nothing
            ContextAction updated;
            try {
                updated = (ContextAction) Class.forName("lib3c.ui.lib3c_updated").newInstance();
            } catch (Exception ignored) {
                updated = (Context ctx) -> {};
            }
            updated.apply(context);

        }
    }
}
