/*
 * Boot receiver that keeps a paired permanent service running only while a subclass says it is
 * needed. Subclasses answer isServiceRequired and name the service class. On boot or after the app
 * is updated, the receiver either starts that service or, if it is not needed, disables its own
 * manifest component so it stops getting broadcasts. updateComponentState makes the same decision
 * on demand, and permanent_service calls it when it finds it is no longer needed.
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.AndroidCompat;

import lib3c.lib3c;

public abstract class permanent_receiver extends BroadcastReceiver {
    public abstract boolean isServiceRequired(Context ctx);

    public abstract Class<? extends permanent_service> getServiceClass();

    public void disableComponent(Context ctx) {
        ComponentName name = new ComponentName(ctx, getClass());
        PackageManager pm = ctx.getPackageManager();
        pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public void enableComponent(Context ctx) {
        ComponentName name = new ComponentName(ctx, getClass());
        PackageManager pm = ctx.getPackageManager();
        pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The service is started before the receiver is enabled, or stopped before it is disabled, so
     * both follow a single isServiceRequired answer.
     */
    public void updateComponentState(Context ctx) {
        if (isServiceRequired(ctx)) {
            AndroidCompat.startServiceSafely(ctx, new Intent (ctx, getServiceClass()));
            enableComponent(ctx);
        }
        else {
            ctx.stopService(new Intent (ctx, getServiceClass()));
            disableComponent(ctx);
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // make sure we have the application context in the helpers code
        lib3c.initAppContext(ctx);

        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        // A null intent leaves action null, which matches neither constant, so nothing happens.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            if (isServiceRequired(ctx)) {
                AndroidCompat.startServiceSafely(ctx, new Intent (ctx, getServiceClass()));
            }
            else {
                disableComponent(ctx);
            }
        }
    }
}
