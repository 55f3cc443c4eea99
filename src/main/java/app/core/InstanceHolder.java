/*
 * Lazily builds one PackageHelper under the static instance's monitor, so racing first calls
 * create only one. It uses the application context when that is non-null, and later calls ignore
 * their context argument.
 */
package app.core;

import android.content.Context;

public class InstanceHolder {
    public static InstanceHolder instance = new InstanceHolder();
    public PackageHelper cache = null;

    public static PackageHelper getInstance(Context context) {
        synchronized (instance) {
            if (instance.cache == null) {
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                instance.cache = new PackageHelper(applicationContext);
            }
            return instance.cache;
        }
    }
}
