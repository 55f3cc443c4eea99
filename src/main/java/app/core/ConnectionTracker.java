/*
 * Guards service binding against stopped packages. getInstance lazily creates one shared
 * ConnectionTracker, using double-checked locking on sInstanceLock. bindService reads the flags of
 * the target component's package from the application info returned through
 * InstanceHolder.getInstance(context). If the package is flagged as stopped, it logs a warning and
 * returns false; otherwise it delegates to Context.bindService.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Wraps android.content.Context.bindService(Intent, ServiceConnection, int), refusing to bind to a stopped package.
 */
public class ConnectionTracker {
    /**
     * All four list fields refer to the same immutable empty list, so every one of them is empty
     * and rejects additions.
     */
    public final List<String> services = Collections.emptyList();
    public final List<String> connections = services;
    public final List<String> listeners = connections;
    public final List<String> emptyList = listeners;

    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees a fully
     * constructed object.
     */
    public static volatile ConnectionTracker instance = null;
    public static final Object sInstanceLock = new Object();
    public static ConnectionTracker getInstance() {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized(sInstanceLock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection iServiceConnection,
            int i) {

        // An intent without an explicit component skips the stopped check and goes straight to
        // bindService.
        ComponentName componentName = intent.getComponent();
        boolean stopped = false;
        if (componentName != null) {
            String pkgName = componentName.getPackageName();
            String pn = "com.google.android.gms";
            // result is not used
            pn.equals(pkgName);
            // A package that is not installed leaves stopped false, so the bind is still attempted
            // and Context.bindService reports the outcome.
            try {
                int flags =
                        InstanceHolder.getInstance(context).getApplicationInfo(pkgName, 0).flags;
                // ApplicationInfo.FLAG_STOPPED
                if ((flags & 2097152) != 0) {
                    stopped = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        if (stopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        // The intent, the connection and the flags i are passed through unchanged.
        return context.bindService(intent, iServiceConnection, i);
    }


}
