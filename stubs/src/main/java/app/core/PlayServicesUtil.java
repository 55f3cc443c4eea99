// Stand-in for Play services' availability helper (play-services-base/basement are not on the
// class path): reads the Play services package from the package manager.
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PlayServicesUtil {
    public static final int clientVersion = 12451000;

    private PlayServicesUtil() {
    }

    /** 0 available, 1 missing, 2 too old, 3 disabled. */
    public static int getAvailability(Context context, int minApkVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        return info.versionCode < minApkVersion ? 2 : 0;
    }
}
