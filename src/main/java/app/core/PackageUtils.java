package app.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Process;

import androidx.annotation.Nullable;

public class PackageUtils {
    /**
     * Get an application information directly from its package name, using PackageManager.
     *
     * @param context The application context
     * @param packageName The package name
     * @return The ApplicationInfo, or null if not found
     */
    public static ApplicationInfo getApplicationInfo2(Context context, String packageName) {
        try {
            // Using PackageManager
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed
            return null;
        }
    }

    /**
     * Get the path to the APK of an application.
     *
     * Checks if it can find a .apk instead of a .zip.
     *
     * @param appInfo The ApplicationInfo
     *
     * @return The APK path as string, null on error
     */
    public static String getApkPath(@Nullable ApplicationInfo appInfo) {
        if (appInfo == null)
            return null;

        // Get the public source path
        String publicPath = appInfo.publicSourceDir;
        // Null is returned only when both publicSourceDir and sourceDir are null.
        if (publicPath == null)
            publicPath = appInfo.sourceDir;

        // Try to compute the private APK path
        if (publicPath != null && publicPath.endsWith(".zip")) {
            // Make sure it cannot be the private APK
            if (appInfo.sourceDir == null || !appInfo.sourceDir.endsWith(".apk")) {
                // Change the publicSourceDir for what we would expect from source
                String privPath = publicPath
                        .replace("res.zip", "pkg.apk")
                        .replace(".zip", ".apk");

                // Only switch to the computed path if it is available
                if (AndroidCompat.fileOf(privPath).exists())
                    publicPath = privPath;
            }
            else {
                // The sourceDir is the private .apk indeed
                publicPath = appInfo.sourceDir;
            }
        }

        // A non-.zip path is returned as found. A .zip one becomes sourceDir when that ends in
        // .apk, otherwise the derived path if it exists, e.g. /x/res.zip to /x/pkg.apk
        // and /x/foo.zip to /x/foo.apk.
        return publicPath;
    }

    /**
     * Scale a bitmap to the given height and width.
     */
    public static Bitmap scaleBitmap(Bitmap image, int desiredHeight, int desiredWidth) {
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        // The two factors are independent, so aspect ratio is not kept. 100x50 scaled to width
        // 200, height 25 gives 2.0 and 0.5. Note height comes before width in the parameters, and
        // a zero source side gives Infinity or NaN.
        float scaleWidth  = ((float) desiredWidth) / width;
        float scaleHeight = ((float) desiredHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    }

    /**
     * Scale a drawable's bitmap to the given height and width.
     */
    public static BitmapDrawable scaleDrawable(BitmapDrawable drawable, int desiredHeight, int desiredWidth) {
        Bitmap image = drawable.getBitmap();
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth  = ((float) desiredWidth) / width;
        float scaleHeight = ((float) desiredHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        image = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        // A new BitmapDrawable is returned; the passed drawable is not modified.
        return new BitmapDrawable(image);
    }

    /**
     * Check if an application info is a system one
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        boolean isSystemFlag = (info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        boolean isUpdatedFlag = (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        if (isSystemFlag) {
            if (!isUpdatedFlag && info.sourceDir != null && (info.sourceDir.startsWith("/data") || info.sourceDir.startsWith("/mnt"))) {
                // Reached only when sourceDir starts with /data or /mnt, so this test is false:
                // such a system-flagged, non-updated app counts as non-system.
                return (info.sourceDir != null && info.sourceDir.startsWith("/vendor/app/"));
            }
            return true;
        }
        // Without FLAG_SYSTEM, only an app whose sourceDir starts with /vendor/app/ counts as
        // system.
        return (info.sourceDir != null && info.sourceDir.startsWith("/vendor/app/"));
    }

    /**
     * Extension of the ART classes file for this Android version.
     */
    public static final String artDirName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "vdex" : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "art" : "dex.art";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String artClassesName = "@classes."+artDirName;

    /**
     * Check if application has Usage Access permission
     *
     * @param context The application context
     *
     * @return true if granted, false otherwise
     */
    public static boolean hasUsageStatsAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mode = AppOpsManager.MODE_ALLOWED;
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Without an AppOpsManager mode stays MODE_ALLOWED, so access is then reported as
            // granted.
            if (appOps != null)
                mode = appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        }

        // Before Lollipop access is always reported as missing.
        return false;
    }
}
