/*
 * Wraps a Context's PackageManager lookups and answers whether the current binder caller is an
 * instant app. When the caller is this process, the answer is cached in static fields on
 * AndroidCompat, keyed by application context. Other callers are looked up by uid on every call.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public class PackageHelper {

    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // Same uid means the call comes from this process, so the app's own instant-app status
        // answers it.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            Context context = this.context;
            boolean isInstantApp;
            // Locking on AndroidCompat.class keeps the check-and-fill of the two shared static
            // cache fields consistent across threads.
            synchronized (AndroidCompat.class) {
                Context applicationContext = context.getApplicationContext();
                // reuse the cached answer for the same application context
                if (AndroidCompat.instantAppContext != null && AndroidCompat.isInstantAppCached != null
                        && AndroidCompat.instantAppContext == applicationContext) {
                    isInstantApp = AndroidCompat.isInstantAppCached;
                } else {
                    AndroidCompat.isInstantAppCached = null;
                    // From API 26 the platform answers directly. Before that, an app counts as
                    // instant only if the named runtime class can be loaded.
                    if (AndroidCompat.isApi26()) {
                        AndroidCompat.isInstantAppCached = applicationContext.getPackageManager().isInstantApp();
                    } else {
                        try {
                            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                            AndroidCompat.isInstantAppCached = Boolean.TRUE;
                        } catch (ClassNotFoundException e) {
                            AndroidCompat.isInstantAppCached = Boolean.FALSE;
                        }
                    }
                    AndroidCompat.instantAppContext = applicationContext;
                    isInstantApp = AndroidCompat.isInstantAppCached;
                }
            }
            return isInstantApp;
        } else {
            // Other callers before API 26 are always reported as not instant.
            if (!AndroidCompat.isApi26())
                return false;

            PackageManager packageManager = context.getPackageManager();
            String callingPackage = packageManager.getNameForUid(Binder.getCallingUid());

            // getNameForUid can return null for an unknown uid, which yields false.
            return callingPackage != null && packageManager.isInstantApp(callingPackage);
        }
    }
}
