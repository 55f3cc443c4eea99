/*
 * Shows a dialog of actions for one installed package: launch it, open its store page, a web
 * search or its system settings, browse its data, external, APK and backup folders, open it in the
 * database, network or task tools, or read its log. The constructor works out which caller opened
 * the dialog and hides the button that would lead straight back to that tool. It also hides
 * root-only buttons when root is unavailable, and starts background tasks that decide whether the
 * external-folder, backup and logcat buttons appear. onClick routes each button by view id.
 * Branches that only fire an intent fall through to dismiss(), while branches that hand off to
 * another screen return early and dismiss through a callback. logPid is shared by the constructor,
 * findLogPid and both log buttons, and stays 0 until a pid is known.
 */
package app.core;

import ccc71.sm.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import lib3c.lib3c;

@SuppressLint("InlinedApi")
public class AppLauncherDialog extends ThemedDialog implements View.OnClickListener {

    public final String targetPackage;
    /**
     * Tool package names that the caller is normalized to in the constructor; when the caller
     * equals one of them, the button that would open that same tool is hidden.
     */
    public final String logPackage = "ccc71.lr";
    public final String taskManagerPackage = "ccc71.tm";
    public final String networkPackage = "ccc71.nm";
    public final String sqlitePackage = "ccc71.sm";
    /**
     * The activity passed in, or null when no package was given; show() checks it before
     * displaying.
     */
    public final Context context;
    /**
     * Pid of the target's process, used to filter the log reader; 0 means not known yet. It is set
     * from a "|" suffix in the constructor or by findLogPid once a matching process is found.
     */
    public int logPid;

    /**
     * Resolves the caller, parses the package argument, builds the layout and decides which
     * buttons start out visible; lookups that may reveal more buttons finish later in background
     * tasks.
     */
    public AppLauncherDialog(Activity context, String packagename) {
        super(context);

        // With a null package the constructor returns before any layout is set, leaving both final
        // fields null, so show() never displays this dialog.
        if (packagename == null) {
            targetPackage = null;
            this.context = null;
            return;
        }

        // who called
        String callingPackage = null;
        // A caller from another package that started this activity for a result is taken as is; a
        // caller from this same package falls through to the intent extra or the activity's own
        // class name.
        ComponentName callingActivity = context.getCallingActivity();
        if (callingActivity != null && !callingActivity.getPackageName().equals(context.getPackageName())) {
            callingPackage = callingActivity.getPackageName();
        } else {
            Intent intent = context.getIntent();
            if (intent != null) {
                // The lib3c.calling extra names the caller explicitly; without it the activity's
                // class name stands in. For example, a class under lib3c.app.task_manager maps to
                // taskManagerPackage, which later hides the details button.
                callingPackage = intent.getStringExtra("lib3c.calling");
                if (callingPackage== null) {
                    callingPackage = context.getClass().getName();
                }
                // Each known prefix maps to one tool's package name; anything else becomes this
                // app's own package, which hides no caller-specific button unless it equals one of
                // the tool names.
                if (callingPackage.startsWith("lib3c.app.log")) {
                    callingPackage = logPackage;
                } else if (callingPackage.startsWith("lib3c.app.task_manager")) {
                    callingPackage = taskManagerPackage;
                } else if (callingPackage.startsWith("lib3c.app.sqlite")) {
                    callingPackage = sqlitePackage;
                } else if (callingPackage.startsWith("lib3c.app.network") || callingPackage.startsWith("ccc71.at.activities.network")) {
                    callingPackage = networkPackage;
                } else {
                    callingPackage = context.getPackageName();
                    // we don't care where we come from, open as usual
                }
            } else {
                callingPackage = context.getPackageName();
                // we don't care where we come from, open as usual
            }
        }
        this.context = context;
        // A value containing "|" also carries a pid; FileRecord splits it into host and type, and
        // that pid pre-sets logPid.
        if (packagename.contains("|")) {
            FileRecord res = new FileRecord(packagename);
            packagename = res.host;
            logPid = res.type;
        }
        targetPackage = packagename;
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.at_open_app);
        
        // Each findViewById result is null-checked, so a layout without a given button is
        // tolerated.
        View button_open = findViewById(ViewIds2.button_open);
        if (button_open != null) {
            button_open.setOnClickListener(this);
        }
        Intent intent = null;
        if (packagename != null) {
            // Only packages that have a launcher activity return an intent here.
            intent = this.context.getPackageManager().getLaunchIntentForPackage(packagename);
        }
        if (intent == null) {
            // app not launchable, hide button
            if (button_open != null) button_open.setVisibility(View.GONE);
            // The log button also launches the app before reading its log, so it is hidden
            // together with the open button.
            button_open = findViewById(ViewIds2.button_open_log);
            if (button_open != null) button_open.setVisibility(View.GONE);
        }
        // button_open is reused as a scratch variable for each button in turn.
        button_open = findViewById(ViewIds2.button_market);
        if (button_open != null) button_open.setOnClickListener(this);
        button_open = findViewById(ViewIds2.button_open_log);
        if (button_open != null) {
            button_open.setOnClickListener(this);
            // Log access counts as permitted with root, or whenever READ_LOGS is not explicitly
            // denied.
            boolean isLogPermitted = lib3c.rootOk || (context.checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) != PackageManager.PERMISSION_DENIED);
            // Hidden when logs can't be read or when the log tool itself opened this dialog.
            if (!isLogPermitted || callingPackage.equals(logPackage)) {
                button_open.setVisibility(View.GONE);
            }
            else button_open.setOnClickListener(this);
        } 
        button_open = findViewById(ViewIds2.button_open_sql);
        if (button_open != null) {
            // The database and network buttons need root and are also hidden when the caller is
            // that same tool.
            if (!lib3c.rootOk || callingPackage.equals(sqlitePackage)) {
                button_open.setVisibility(View.GONE);
            }
            else button_open.setOnClickListener(this);
        } 
        button_open = findViewById(ViewIds2.button_open_firewall);
        if (button_open != null) {
            if (!lib3c.rootOk || callingPackage.equals(networkPackage)) {
                button_open.setVisibility(View.GONE);
            }
            else button_open.setOnClickListener(this);
        } 
        button_open = findViewById(ViewIds2.button_settings);
        if (button_open != null) button_open.setOnClickListener(this);
        button_open = findViewById(ViewIds2.button_search);
        if (button_open != null) button_open.setOnClickListener(this);
        button_open = findViewById(ViewIds2.button_open_data);
        if (button_open != null) {
            button_open.setOnClickListener(this);
            // Private data and APK folders are only offered with root.
            if (!lib3c.rootOk) button_open.setVisibility(View.GONE);
        }
        button_open = findViewById(ViewIds2.button_open_app);
        if (button_open != null) {
            button_open.setOnClickListener(this);
            if (!lib3c.rootOk) button_open.setVisibility(View.GONE);
        }
        button_open = findViewById(ViewIds2.button_open_ext);
        if (button_open != null) {
            button_open.setOnClickListener(this);
            // check if directory exists and can be read
            new FolderVisibilityTask(this).executeOnAltPool(button_open);
        }
        button_open = findViewById(ViewIds2.button_open_backup);
        if (button_open != null) {
            button_open.setOnClickListener(this);
            button_open.requestLayout();

            // FileListTask lists backups for targetPackage in the background and reports to
            // BackupViewUpdater, which holds this dialog.
            BackupViewUpdater callback = new BackupViewUpdater(this);
            new FileListTask(targetPackage, callback).executeOnAltPool();
        }
        button_open = findViewById(ViewIds2.button_details);
        if (button_open != null) {
            if (callingPackage.equals(taskManagerPackage)) {
                button_open.setVisibility(View.GONE);
            }
            else button_open.setOnClickListener(this);
        }
        // logcat needs root or the READ_LOGS permission
        if (lib3c.rootOk || context.checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED) {
            // With no known pid, a single quick lookup runs (wait is false) and LogPidCallback
            // receives the outcome; a pid taken from the "|" suffix makes the logcat button
            // visible at once.
            if (logPid == 0) findLogPid(new LogPidCallback(this), false);
            else {
                button_open = findViewById(ViewIds2.button_logcat);
                if (button_open != null) {
                    button_open.setVisibility(View.VISIBLE);
                    button_open.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public int[][] getThemeTargets() {
        // Each row is a view id followed by two drawables, the plain one and its _light variant;
        // button_open_ext lists the same drawable twice.
        int icons[][] = {
                {ViewIds2.button_details, R.drawable.action_search, R.drawable.action_search_light},
                {ViewIds2.button_open, R.drawable.ic_action_share_black, R.drawable.ic_action_share_light},
                {ViewIds2.button_logcat, R.drawable.collections_view_as_list, R.drawable.collections_view_as_list_light},
                {ViewIds2.button_open_log, R.drawable.content_paste, R.drawable.content_paste_light},
                {ViewIds2.button_market, R.drawable.ic_db, R.drawable.ic_db_light},
                {ViewIds2.button_open_sql, R.drawable.ic_db, R.drawable.ic_db_light},
                {ViewIds2.button_open_firewall, R.drawable.holo_firewall, R.drawable.holo_firewall_light},
                {ViewIds2.button_search, R.drawable.action_search, R.drawable.action_search_light},
                {ViewIds2.button_open_data, R.drawable.device_access_sd_storage, R.drawable.device_access_sd_storage_light},
                {ViewIds2.button_open_backup, R.drawable.ic_backup, R.drawable.ic_backup_light},
                {ViewIds2.button_open_ext, R.drawable.collections_collection, R.drawable.collections_collection},
                {ViewIds2.button_open_app, R.drawable.device_access_sd_storage, R.drawable.device_access_sd_storage_light},
                {ViewIds2.button_settings, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light},
        };
        return icons;
    }

    /**
     * Looks up the target's process in the background and stores its pid in logPid. With wait true
     * it checks up to 15 times, sleeping 100 ms between checks (about 1.4 s in total), which gives
     * a just-launched app time to start; with wait false it checks once. The callback gets true
     * when a pid is published, or false at the end if logPid is still 0.
     */
    public final void findLogPid(final AccessCallback callback, final boolean wait) {
        new BackgroundTask<Void, Integer, Void>(10) {

            @Override
            public Void doInBackground(Void... params) {
                // A fresh ProcessManager for each lookup. Its FileRecord entries are matched by
                // host against the package, and their type is published as the pid.
                ProcessManager processManager = new ProcessManager(context);
                int maxtries;
                if (wait) maxtries = 15; else maxtries = 1;
                // Trace for wait true: maxtries goes 14, 13, … 0 across 15 checks. No sleep
                // follows the last check, so there are 14 sleeps at most. For wait false there is
                // one check and no sleep.
                while (maxtries-- > 0) {
                    synchronized(processManager) {
                        processManager.refreshProcesses(-1, false, false, false, false);
                    }
                    // check for process
                    for (FileRecord ri : processManager) {
                        if (ri.host.equals(targetPackage)) {
                            publishProgress(ri.type);
                            // Setting maxtries to 0 both skips the sleep and ends the while loop;
                            // the break only leaves the for loop.
                            maxtries = 0;
                            break;
                        }
                    }
                    // wait if maxtries > 0
                    if (maxtries > 0) SystemClock.sleep(100);
                }
                if (processManager.creationTrace != null) processManager.creationTrace = null;
                if (processManager.labeler != null) processManager.labeler = null;
                return null;
            }

            @Override
            public void onPostExecute(Void res) {
                // A pid found in this run has already set logPid through onProgressUpdate, so
                // false is only reported when nothing matched and no earlier pid was known.
                if (logPid == 0 && callback != null) callback.onResult(false);
            }

            @Override
            public void onProgressUpdate(Integer... values) {
                // The loop stops after the first match, so this runs at most once per lookup.
                logPid = values[0];
                if (callback != null) callback.onResult(true);
            }
        }.executeOnAltPool();
    }

    /**
     * Starts the log reader for the given pid. The class is used directly when it is on this app's
     * classpath; otherwise the intent names it inside its own package. If starting fails, an
     * AskDialog offers to install the feature from the store.
     */
    public final void openLogReader(int pid) {
        final Activity ctx = ownerActivity;
        Intent intent = new Intent("lib3c.show_log");
        try {
            Class<?> clz = Class.forName("lib3c.app.log_reader.logreader");
            intent.setClass(ctx, clz);
        } catch (ClassNotFoundException e) {
            intent.setClassName(PackageNames.lrPackage, "lib3c.app.log_reader.logreader");
        }
        // The pid travels as a string extra.
        intent.putExtra("ccc71.at.pid", String.valueOf(pid));
        try {
            ctx.startActivity(intent);
        } catch (Exception ex) {
            Log.e("3c.ui.utils", "Failed to start log activity: ", ex);
            new AskDialog(ctx, ctx.getString(StringIds.text_install_feature, "3C Logs"), given -> AndroidCompat.openStoreForKind(ctx, given), true, false);
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        int id = v.getId();
        // Any failure, including a package with no launch intent, is caught and shown as a toast;
        // the dialog still dismisses at the end.
        if (id == ViewIds2.button_open) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
                context.startActivity(launchIntent);
            } catch (Throwable e) {
                Log.e("3c.ui", "Could not launch package " + targetPackage);
                Toast.makeText(context, StringIds.text_op_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds2.button_open_sql) {
            // Uses the same pattern as openLogReader: the bundled class if present, otherwise the
            // named class in the database tool's package, with targetPackage passed as the
            // app.package extra. On success the callback dismisses the dialog. On failure the
            // dialog stays open under the install prompt, which receives the callback.
            final Activity context = ownerActivity;
            final String tmp1 = targetPackage;
            AccessCallback callback = new AccessCallback() {
                @Override
                public void onResult(boolean passed) {
                    AppLauncherDialog.this.dismiss();
                }
            };
            Intent intent = new Intent("lib3c.sql");
            try {
                Class<?> clz = Class.forName("lib3c.app.sqlite.activities.sqlite_tabs");
                intent.setClass(context, clz);
            } catch (ClassNotFoundException e) {
                intent.setClassName(PackageNames.smPackage, "lib3c.app.sqlite.activities.sqlite_tabs");
            }
            intent.putExtra("app.package", tmp1);
            try {
                context.startActivity(intent);
                callback.onResult(true);
            } catch (Exception e) {
                new AskDialog(context, context.getString(StringIds.text_install_feature, "3C SQLite Manager"), given -> AndroidCompat.openStoreForLink(context, callback, given), true, false);
            }
            // Returns so the dismiss() at the end is skipped; dismissal happens only through the
            // callback.
            return;
        } else if (id == ViewIds2.button_open_firewall) {
            final Activity context = ownerActivity;
            final String tmp2 = targetPackage;
            AccessCallback callback = new AccessCallback() {
                @Override
                public void onResult(boolean passed) {
                    AppLauncherDialog.this.dismiss();
                }
            };
            // Uses the same action string as the database branch; the explicit class set below
            // decides which screen opens.
            Intent intent = new Intent("lib3c.sql");
            try {
                Class<?> clz = Class.forName("ccc71.at.activities.network.at_network_tabs");
                intent.setClass(context, clz);
            } catch (ClassNotFoundException e) {
                intent.setClassName(PackageNames.nmPackage, "ccc71.at.activities.network.at_network_tabs");
            }
            intent.putExtra("app.package", tmp2);
            try {
                context.startActivity(intent);
                callback.onResult(true);
            } catch (Exception e) {
                new AskDialog(context, context.getString(StringIds.text_install_feature, "3C Network Manager"), given -> AndroidCompat.openStoreForDefault(context, callback, given), true, false);
            }
            return;
        } else if (id == ViewIds2.button_market) {
            final Activity context = ownerActivity;
            final String tmp3 = targetPackage;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(context.getString(StringIds.text_store_url) + tmp3));
                context.startActivity(intent);
            } catch (Exception ex) {
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("market://details?id=" + tmp3));
                    context.startActivity(intent2);
                } catch (Exception ex2) {
                    Log.e("3c.ui", "Failed to start market activity for " + tmp3 + ": " + ex2.getMessage());
                    Toast.makeText(context, StringIds.text_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == ViewIds2.button_search) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Package names ending in that suffix use a different search service; the query is
                // the bare package name.
                if (context.getPackageName().endsWith("huawei")) {
                    intent.setData(Uri.parse("https://www.qwant.com/?q=" + targetPackage));
                }
                else {
                    intent.setData(Uri.parse("http://www.google.com/search?q=" + targetPackage));
                }
                context.startActivity(intent);
            } catch (Exception ex) {
                Log.e("3c.ui", "Failed to start Internet activity for " + targetPackage + ": " + ex.getMessage());
                Toast.makeText(context, StringIds.text_op_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds2.button_open_backup) {
            // Dismissal waits for the backup picker. The first chosen file opens in the explorer,
            // with a DialogDismisser closing this dialog, while a null or empty choice dismisses
            // at once.
            BackupSelectDialog backups = new BackupSelectDialog(ownerActivity, targetPackage);
            backups.listener = files -> {
                if (files != null && files.length > 0) {
                    AndroidCompat.openInExplorerWithCallback(ownerActivity, files[0], new DialogDismisser(AppLauncherDialog.this));
                } else dismiss();
            };
            backups.show();
            return;
        } else if (id == ViewIds2.button_open_data) {
            // Opens the app's private data folder, which is why this button is only shown with
            // root.
            AndroidCompat.openInExplorerWithCallback(ownerActivity, AndroidCompat.fileOf("/data/data/" + targetPackage), new AccessCallback() {
                @Override
                public void onResult(boolean passed) {
                    AppLauncherDialog.this.dismiss();
                }
            });
            return;
        } else if (id == ViewIds2.button_open_ext) {

            // The folder under external storage is resolved to its canonical path before it is
            // opened.
            AndroidCompat.openInExplorerWithCallback(ownerActivity, AndroidCompat.fileOf("/sdcard/Android/data/" + targetPackage).getCanonicalFile(), new AccessCallback() {
                @Override
                public void onResult(boolean passed) {
                    AppLauncherDialog.this.dismiss();
                }
            });
            return;
        } else if (id == ViewIds2.button_open_app) {
            // Looks up the ApplicationInfo off the UI thread and opens the folder that holds the
            // APK; if the package is not found, the dialog just dismisses.
            new BackgroundTask<Void, Void, Void>(10) {
                public FileHandle file;
                @Override
                public Void doInBackground(Void... params) {
                    ApplicationInfo app = PackageUtils.getApplicationInfo2(context, targetPackage);
                    if (app != null) file = AndroidCompat.fileOf(PackageUtils.getApkPath(app)).getParentFile();
                    return null;
                }

                @Override
                public void onPostExecute(Void res) {
                    if (file != null) AndroidCompat.openInExplorerWithCallback(ownerActivity, file, new DialogDismisser(AppLauncherDialog.this));
                    else AppLauncherDialog.this.dismiss();
                }
            }.executeOnAltPool();
            return;
        } else if (id == ViewIds2.button_open_log) {
            // Starts the app first and then opens the log reader on its process; a failed launch
            // dismisses and returns, so no lookup starts.
            try {
                Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(targetPackage);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                Log.e("3c.ui", "Could not launch package " + targetPackage, e);
                Toast.makeText(context, StringIds.text_op_failed, Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }

            // A just-launched app may need a moment to get a process, so the lookup waits through
            // up to 15 checks, and the reader opens only if a pid turns up. The dismiss() at the
            // end runs immediately while the lookup carries on.
            if (logPid == 0) {
                findLogPid(new AccessCallback() {
                    @Override
                    public void onResult(boolean passed) {
                        if (passed) openLogReader(logPid);
                    }
                }, true);
            }
            else {
                openLogReader(logPid);
            }
        } else if (id == ViewIds2.button_logcat) {
            // Same lookup as the log button but without launching the app first; if no process is
            // found, the reader never opens.
            if (logPid == 0) {
                findLogPid(new AccessCallback() {
                    @Override
                    public void onResult(boolean passed) {
                        if (passed) openLogReader(logPid);
                    }
                }, true);
            }
            else {
                openLogReader(logPid);
            }

        } else if (id == ViewIds2.button_settings) {
            final Context context = this.context;
            final String tmp = targetPackage;
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uri.fromParts builds a package: URI that names the app for the system
                // app-details screen.
                intent.setData(Uri.fromParts("package", tmp, null));
                context.startActivity(intent);
            } catch (Exception ex) {
                Log.e("3c.ui", "Could not launch package " + tmp + " settings", ex);
                AndroidCompat.showToast(context, StringIds.text_op_failed, false);
            }
        } else if (id == ViewIds2.button_details) {
            final Activity context = ownerActivity;
            final String tmp = targetPackage;
            AccessCallback callback = new AccessCallback() {
                @Override
                public void onResult(boolean passed) {
                    AppLauncherDialog.this.dismiss();
                }
            };
            Activity act = null;
            Context ctx = null;
            Fragment frag = null;
            // Resolves an activity to start from and an application context; if either is missing,
            // the branch returns without dismissing.
            if (context instanceof Activity) {
                act = context;
                ctx = context.getApplicationContext();
            }
            else if ((Object) context instanceof Fragment) {
                frag = (Fragment) (Object) context;
                act = frag.getActivity();
                if (act != null) {
                    ctx = act.getApplicationContext();
                }
            }

            if (act == null || ctx == null) return;
            Intent intent = new Intent("lib3c.show_task");
            
            try {
                Class<?> clz = Class.forName("lib3c.app.task_manager.activities.task_viewer");
                intent.setClass(ctx, clz);
            } catch (ClassNotFoundException e) {
                intent.setClassName(PackageNames.tmPackage, "lib3c.app.task_manager.activities.task_viewer");
            }
            intent.putExtra("ccc71.at.packagename", tmp);
            try {
                if (frag != null) {
                    // Request code 101 comes back to the starting fragment's or activity's
                    // onActivityResult.
                    frag.startActivityForResult(intent, 101);
                    callback.onResult(true);
                }
                else if (act != null) {
                    act.startActivityForResult(intent, 101);
                    callback.onResult(true);
                }
            } catch (Exception ex) {
                Log.e("3c.ui.utils", "Could not launch package process details for " + tmp, ex);
                // Copied into final locals because act and ctx are reassigned above, and Java
                // lambdas can only capture effectively final variables.
                final Activity cxt1 = act;
                final Context cxt2 = ctx;
                new AskDialog(act, ctx.getString(StringIds.text_install_feature, "3C Task Manager"), given -> AndroidCompat.openStoreForGroup(cxt1, cxt2, callback, given), true, false);
            }
            return;
        }
        // Reached by the branches that only fire an intent or start a lookup; branches that wait
        // on another screen returned earlier.
        dismiss();
    }

    /**
     * Lays the whole dialog out again once buttons were shown or hidden.
     */
    public void refreshView() {
        Window window = getWindow();
        // Does nothing when the dialog has no window.
        if (window != null)
            window.getDecorView().requestLayout();
    }

    @Override
    public void show() {
        // A dialog built with a null package has a null context and target, and this call returns
        // without showing it.
        if (context == null || targetPackage == null) return;
        super.show();
    }
}
