/*
 * Gathers support information on a background task and sends it as an e-mail with attachments.
 * doWork writes files under the data directory's support folder: a dump of all cached preferences,
 * any crash log, an app_info text covering package, licences, installer, device, memory, CPU,
 * kernel, permissions and SAF grants, files from the settings provider, a zipped debug log when a
 * debug shell is running, and a logcat dump. onPostExecute then sets the subject and recipient on
 * the same report and sends it, so doWork must have filled the report first.
 */
package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib3c.lib3c;

/**
 * Collect support information in background and send it by e-mail
 */
public final class SupportRequestTask extends ProgressTask {
    /**
     * Caller-supplied context, used for the data directory, the settings provider, the permission
     * list and the debug zip; other lookups use the inherited context field.
     */
    public final Context context2;
    /**
     * Optional subject suffix; when null the subject is just "Support Request - " plus the device
     * model.
     */
    public final String requestTag;
    /**
     * Shared by both phases: doWork fills its body and attachments, onPostExecute sets subject and
     * recipient and sends it.
     */
    public final SupportEmailBuilder supportReport;

    /**
     * Public constructor
     *
     * @param parent the parent object
     * @param msg1   msg to show on progress dialog
     * @param icon   icon to show
     * @param target the context to use
     * @param tag    optional text added to the mail subject
     */
    public SupportRequestTask(Object parent, String msg1, int icon, Context target, String tag) {
        super(parent, msg1, icon);
        context2 = target;
        requestTag = tag;
        supportReport = new SupportEmailBuilder(context2);
    }

    @Override
    public void onPostExecute(Object files) {
        super.clearNotification((Void) files);
        // Prepare and send the support e-mail
        supportReport.subject = Strings.newBuilderFrom("Support Request - ").append(Build.MODEL)
                .append(requestTag != null ? Strings.newBuilderFrom(" - ").append(requestTag).toString() : "").toString();
        // The recipient is fixed; only the subject changes between requests.
        supportReport.recipient = "support@helpdesk.example";
        supportReport.send(context.getString(StringResources2.text_request_support));
    }

    @Override
    @SuppressLint("NewApi")
    public void doWork() {
        // The first call to getDataDirectory picks a directory and stores it in preferences, so
        // the dump below can already include that key.
        String dataDir = AppPrefs.getDataDirectory(context2);

        /* Save preferences */
        Map keys = AppPrefs.getPrefs().cache;
        // Each cached entry becomes one CRLF-terminated "key = value" line; a null value is
        // written as "key = null".
        BufferedOutputStream bos = supportReport.openAttachment(dataDir + "/support/prefs.txt");
        // The raw map's keys are cast to strings for iteration.
        for (String key : (Set<String>) keys.keySet()) {
            String line;
            Object obj = keys.get(key);
            if (obj != null) {
                line = key + " = " + obj.toString() + "\r\n";
            } else {
                line = key + " = " + "null" + "\r\n";
            }
            supportReport.writeText(bos, line);
        }
        // The prefs stream is closed before the variable is reused for the app_info attachment.
        supportReport.close(bos);

        /*
         * Save crash reports
         */
        publishDeterminate(70, 5, "Adding crash reports");
        String fname = AppPrefs.getDataDirectory(context) + "support/crash_reports.txt";
        File crash_report = new File(fname);
        if (crash_report.exists()) {
            // don't deliver old file
            File renamed = new File(Strings.concat(dataDir, "/support/crash_report.txt"));
            // If the rename fails, the file is attached under its first path, so an existing crash
            // log is attached either way.
            if (crash_report.renameTo(renamed)) {
                supportReport.attachments.add(renamed.getAbsolutePath());
            } else {
                supportReport.attachments.add(fname);
            }
        }

        /*
         * Save installation info
         */
        bos = supportReport.openAttachment(dataDir + "/support/app_info.txt");

        publishDeterminate(70, 25, "Adding installation information");

        // A valid signature adds a space after the package name and an invalid one adds a period;
        // this marker also appears in the mail body.
        boolean checksigOk = SignatureVerifier.isSignatureValid(context);
        boolean market = LicenseChecker.isProUnlocked(context);
        String must = checksigOk ? " " : ".";
        // Installer
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        String version = "unknown";
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // With a valid signature and pro unlocked this writes "App Package: pkg  version: 1.2,
            // pro"; with an invalid signature it writes "App Package: pkg. version: 1.2, code: 42,
            // ".
            supportReport.writeText(bos, "App Package: " + packageName + must + " version: " + pi.versionName + (checksigOk ? "" : ", code: " + pi.versionCode) + ", " + (market ? "pro" : "") + "\r\n\r\n");
            // version stays "unknown" if the package lookup throws, and the mail body below uses
            // that value.
            version = pi.versionName;
        } catch (Exception ignored) {
            supportReport.writeText(bos, "App Package: " + packageName + must + "  version: " + version + "\r\n");
        }

        // 0 is PackageManager.PERMISSION_GRANTED; account names are joined with " - ", so a
        // trailing separator is always left.
        if (context.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") == 0) {
            StringBuilder accounts = new StringBuilder();
            Account[] list = AccountManager.get(context).getAccountsByType("com.google");
            for (Account account : list) {
                accounts.append(account.name).append(" - ");
            }
            supportReport.writeText(bos, Strings.newBuilderFrom("Google accounts: ").append(accounts.toString()).append("\r\n\r\n").toString());
        }

        // In-app purchases
        ArrayList<String> items = new ArrayList<>(Arrays.asList(LicenseChecker.getInApps().getAllIDs()));
        // Donation product IDs are added to the in-app IDs; only the licensed ones are written,
        // each as "id: true".
        Collections.addAll(items, DonateFragment.donateProductIds);

        for (String id : items) {
            if (LicenseChecker.isLicensedFor(context, id, false)) {
                supportReport.writeText(bos, Strings.newBuilder2(id, ": ").append(LicenseChecker.isLicensedFor(context, id, false)).append("\r\n").toString());
            }
        }
        supportReport.writeText(bos, "\r\n");
        // The installer name can be null, and StringBuilder then appends the text "null".
        supportReport.writeText(bos, Strings.newBuilderFrom("Market (xda): ").append(pm.getInstallerPackageName(packageName)).append("\r\n\r\n").toString());
        supportReport.writeText(bos, Strings.newBuilderFrom("Installed: ").append(context.getApplicationInfo().sourceDir).append("\r\n\r\n").toString());

        // The prompt in the mail body carries the package name, signature marker and version, so
        // the recipient sees them even without the attachments.
        supportReport.body.append("Please describe your question(s)/comment(s)/issue(s) below (").append(packageName).append(must).append("):").append("version ").append(version).append("\r\n\r\n");

        /*
         * Hardware information
         */
        // Build
        supportReport.writeText(bos, Strings.newBuilderFrom("Build: ").append(Build.MANUFACTURER).append(" - ").append(Build.MODEL).append(" - ").append(Build.PRODUCT).append(" - ").append(Build.DEVICE).append("\r\n\r\n").toString());
        supportReport.writeText(bos, Strings.newBuilderFrom("Library OK: ").append(lib3c.isLibraryOk()).append(", rooted: ").append(lib3c.initRootShell()).append(" / ").append(lib3c.pseudoShell).append(" (").append(lib3c.shellInfo).append(")\r\n\r\n").toString());
        // Memory
        ActivityManager aMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // -1 marks a missing ActivityManager, and the coarse limit below is then formatted from
        // -1024.
        int memoryClass = (aMgr != null) ? aMgr.getMemoryClass() : -1;
        supportReport.writeText(bos, Strings.newBuilderFrom("Memory free: ").append(DateFormats.formatSize(Runtime.getRuntime().freeMemory())).append(" / ").append(DateFormats.formatSize(Runtime.getRuntime().totalMemory())).append("\r\n").toString());
        supportReport.writeText(bos, Strings.newBuilderFrom("Memory limits: ").append(DateFormats.formatSize(Runtime.getRuntime().maxMemory())).append(" / ").append(DateFormats.formatSizeCoarse(memoryClass * 1024)).append("\r\n").toString());
        supportReport.writeText(bos, Strings.newBuilderFrom("Screen density: ").append(context.getString(StringResources2.debug_density)).append("\r\n\r\n").toString());

        // Battery optimization (API23+)
        supportReport.writeText(bos, "\r\n");
        // Whitelisted is reported as the inverse of isBatteryOptimized.
        supportReport.writeText(bos, Strings.newBuilderFrom("Doze white-listed: ").append(!ThemeUtils.isBatteryOptimized(context)).append("\r\n").toString());

        // CPU
        supportReport.writeText(bos, "\r\n");
        // The arch label comes from os.arch and defaults to "arm": "x86_64" gives "x86_64", "i686"
        // gives "x86" (starts with i, contains 86), "mips64" gives "mips64", "aarch64" gives
        // "arm64" (contains "arch64"), and anything else keeps "arm".
        String binDir = "arm";
        if (System.getProperty("os.arch") != null &&
                (System.getProperty("os.arch").contains("x86") || System.getProperty("os.arch").startsWith("i") && System.getProperty("os.arch").contains("86"))) {
            binDir = "x86";
            if (System.getProperty("os.arch").contains("_64"))
                binDir = "x86_64";
        } else if (System.getProperty("os.arch") != null && System.getProperty("os.arch").contains("mips")) {
            binDir = "mips";
            if (System.getProperty("os.arch").contains("64"))
                binDir = "mips64";
        } else if (System.getProperty("os.arch") != null && System.getProperty("os.arch").contains("arch64"))
            binDir = "arm64";
        supportReport.writeText(bos, Strings.newBuilderFrom("Android: API").append(Build.VERSION.SDK_INT).append(" ABI ").append(Build.CPU_ABI).append("\r\n").toString());
        supportReport.writeText(bos, Strings.newBuilderFrom("ROM: ").append(Build.DISPLAY).append(" ").append(Build.FINGERPRINT).append("\r\n\r\n").toString());

        // Kernel
        supportReport.writeText(bos, "\r\n");
        // The second value is true only when SELinux is enforcing, root is available and the API
        // level is 19 or higher.
        supportReport.writeText(bos, Strings.newBuilderFrom("SELinux: ").append(FileUtils.isSelinuxEnforcing()).append(" / ").append(FileUtils.isSelinuxEnforcing() && lib3c.rootOk && (Build.VERSION.SDK_INT >= 19)).append("\r\n").toString());
        supportReport.writeText(bos, "\r\n");
        supportReport.writeText(bos, Strings.newBuilderFrom("Arch: ").append(binDir).append(" (").append(System.getProperty("os.arch")).append(")\r\n").toString());
        supportReport.writeText(bos, "\r\n");
        supportReport.writeText(bos, Strings.newBuilderFrom("Kernel: ").append(System.getProperty("os.name")).append(" ").append(System.getProperty("os.version")).append("\r\n").toString());
        String kernel = AndroidCompat.firstLineOfOutput("/proc/version");
        supportReport.writeText(bos, Strings.newBuilderFrom("Kernel version: ").append(kernel).append("\r\n\r\n").toString());

        /*
         * Permissions
         */
        supportReport.writeText(bos, "\r\n");
        try {
            // Each permission the app requests is listed with whether it is granted; only
            // NameNotFoundException is caught here.
            PackageInfo p = context2.getPackageManager().getPackageInfo(context2.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (p.requestedPermissions != null) {
                for (String perm : p.requestedPermissions) {
                    supportReport.writeText(bos, perm + ": " + (context.checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) + "\r\n");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            supportReport.writeText(bos, "Fail to get permissions list" + "\r\n");
        }

        // SAF
        if (Build.VERSION.SDK_INT >= 19) {
            // getPersistedUriPermissions exists from API 19, so persisted SAF URI grants are
            // listed only there.
            supportReport.writeText(bos, "\r\n");
            List<UriPermission> perms = context.getContentResolver().getPersistedUriPermissions();
            for (UriPermission perm : perms) {
                supportReport.writeText(bos, Strings.newBuilderFrom("SAF permission: ").append(perm.getUri()).append("\r\n").toString());
            }
            supportReport.writeText(bos, "\r\n");
        }

        // app_info is closed before the settings provider adds its own files, and this task is
        // passed to it as well.
        supportReport.close(bos);

        /*
         * Save settings
         */
        ThemeUtils.getAppSettingsProvider().addSupportFiles(context2, supportReport, dataDir, this);

        /*
         * Add the debug log
         */
        if (AndroidCompat.shellProcess != null) {
            // Terminate the process
            Log.w("3c.ui", Strings.newBuilderFrom("Terminating debug process ").append(AndroidCompat.shellProcess).toString());
            // A running debug process is stopped and the shared reference cleared, so later
            // support requests do not stop it again; debug.txt is then zipped into debug.zip and
            // attached.
            AndroidCompat.shellProcess.terminate();
            Log.w("3c.ui", "Terminated debug process " + AndroidCompat.shellProcess);
            AndroidCompat.shellProcess = null;
            final GroupBuilder files = new GroupBuilder(null, false, AndroidCompat.fileOf(dataDir + "/support/debug.zip"), false, false, null);
            FileHandle debugFile = AndroidCompat.fileOf(dataDir + "/support/debug.txt");
            files.entries.add(new NamedFile(null, debugFile));
            AndroidCompat.zipItems(context2, files, this);
            supportReport.attachments.add(dataDir + "/support/debug.zip");
        }

        // Add app logcat
        publishDeterminate(70, 60, "Adding app logcat");
        // Removes the previous logcat.txt so the attachment holds only this dump; logcat -d dumps
        // the buffer and exits, -v time adds timestamps and -f writes to the file.
        new File(Strings.concat(dataDir, "/support/logcat.txt")).delete();
        new File(Strings.concat(dataDir, "/support/logcat.txt")).delete();
        lib3c.runScript(false, "logcat -d -v time -f " + dataDir + "/support/logcat.txt", 2000);
        // The path is attached whether or not the script produced the file.
        supportReport.attachments.add(dataDir + "/support/logcat.txt");
    }
}
