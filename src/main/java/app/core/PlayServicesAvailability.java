package app.core;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Checks Play services availability, reporting an update in progress as status 18
 */
public class PlayServicesAvailability {
    /**
     * Assigned once in the static block below, alongside INSTANCE.
     */
    public static final int clientVersion;
    public static final PlayServicesAvailability INSTANCE;

    static {
        int utilVersion = PlayServicesUtil.clientVersion;
        clientVersion = 12451000;
        INSTANCE = new PlayServicesAvailability();
    }

    /**
     * Get the availability status of Play services, replacing a missing status with 18 while it is being updated
     * @param context the context
     * @param minApkVersion the minimum version passed to the availability check
     * @return the status code
     */
    public int resolveErrorCode(Context context, int minApkVersion)
    {
        // Only status 1 is re-examined. Any other status is returned unchanged, and 18 from the
        // check itself stays 18.
        int status = PlayServicesUtil.getAvailability(context, minApkVersion);
        boolean updating = status == 18;
        if (status == 1)
        {
            boolean checkEnabled = true;

            // an install session for Play services means it is being updated
            if (AndroidCompat.isApi21())
            {
                List<PackageInstaller.SessionInfo> sessions = null;
                try
                {
                    // If listing sessions throws, both the session scan and the package check are
                    // skipped, so status 1 is returned.
                    sessions = context.getPackageManager().getPackageInstaller().getAllSessions();
                }
                catch (Exception e)
                {
                    // cannot tell, so not updating
                    checkEnabled = false;
                }
                if (checkEnabled)
                {
                    for (PackageInstaller.SessionInfo info : sessions)
                    {
                        if ("com.google.android.gms".equals(info.getAppPackageName()))
                        {
                            // A Play services install session settles the answer, so the package
                            // check below is skipped.
                            updating = true;
                            checkEnabled = false;
                            break;
                        }
                    }
                }
            }

            // otherwise a package still known and enabled is being updated
            if (checkEnabled)
            {
                PackageManager pm = context.getPackageManager();
                try
                {
                    // Runs below API 21 or when no session matched. A known but disabled package
                    // gives false, and a missing package keeps status 1.
                    updating = pm.getApplicationInfo("com.google.android.gms", PackageManager.GET_UNINSTALLED_PACKAGES).enabled;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    updating = false;
                }
            }
        }

        if (updating)
            return 18;
        return status;
    }

}
