/*
 * Shortcut catalogue for this app. getAllShortcuts lists eleven launchable targets. Nine are
 * activities in other packages named by PackageNames, each addressed as a package-slash-class
 * component string. The other two are this app's own main tabs and settings screens, each with
 * icon and label resources. The SHORTCUT_ constants are the ids those entries carry. Every tool is
 * reported as available, and no shortcut goes through the for-result path.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.PackageNames;
import app.core.ShortcutProvider;
import app.core.Strings;
import app.core.ShortcutInfo2;

import ccc71.sm.R;

import lib3c.app.sqlite.activities.sqlite_tabs;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_shortcuts implements ShortcutProvider {
    /**
     * Each id used in getAllShortcuts appears once, pairing it with one target.
     */
    public final static int SHORTCUT_MAIN = 0;
    public final static int SHORTCUT_SETTINGS = 1;
    public final static int SHORTCUT_EXTERNAL_TR = 2;
    public final static int SHORTCUT_EXTERNAL_E = 3;
    public final static int SHORTCUT_EXTERNAL_TE = 4;
    public final static int SHORTCUT_EXTERNAL_TM = 5;
    public final static int SHORTCUT_EXTERNAL_LR = 6;
    public final static int SHORTCUT_EXTERNAL_CPU = 7;
    public final static int SHORTCUT_EXTERNAL_BM = 9;
    public final static int SHORTCUT_EXTERNAL_BMP = 10;
    public final static int SHORTCUT_EXTERNAL_BS = 11;
    public final static int SHORTCUT_EXTERNAL_KT = 12;

    /**
     * This getter and the other per-tool getters return 0, the value of SHORTCUT_MAIN, rather than
     * an id of their own.
     */
    public int getShortcutForAnalyzer() {
        return 0;
    }

    public int getShortcutForApps() {
        return 0;
    }

    public int getShortcutForScheduler() {
        return 0;
    }

    public int getShortcutForFirewall() {
        return 0;
    }

    public int getShortcutForTweaksMEM() {
        return 0;
    }

    public int getShortcutForTweaksSD() {
        return 0;
    }

    public int getShortcutForMain() {
        return 0;
    }

    public int getShortcutForCPU() {
        return 0;
    }

    @Override
    public ShortcutInfo2[] getAllShortcuts() {
        // Built fresh on each call. The first nine entries pass a component string; for example,
        // the task manager entry is PackageNames.tmPackage followed by
        // /lib3c.app.task_manager.activities.task_manager. The last two entries name local classes
        // together with a launcher icon, label strings, and an action icon with its _light
        // variant.
        return new ShortcutInfo2[]{
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_TM, Strings.appendAndGet(new StringBuilder(), PackageNames.tmPackage, "/lib3c.app.task_manager.activities.task_manager")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_TR, Strings.appendAndGet(new StringBuilder(), PackageNames.trPackage, "/lib3c.app.task_recorder.activities.recordings_list")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_BM, Strings.appendAndGet(new StringBuilder(), PackageNames.bmwPackage, "/ccc71.at.activities.battery.at_batt_tabs")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_BS, Strings.appendAndGet(new StringBuilder(), PackageNames.bsPackage, "/ccc71.bs.bs_activity")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_CPU, Strings.appendAndGet(new StringBuilder(), PackageNames.cpuPackage, "/lib3c.app.cpu_manager.activities.cpu_tabs")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_KT, Strings.appendAndGet(new StringBuilder(), PackageNames.ktPackage, "/lib3c.app.kernel_tweaker.activities.at_tweaks")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_E, Strings.appendAndGet(new StringBuilder(), PackageNames.explorerPackage, "/lib3c.app.explorer.explorer")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_TE, Strings.appendAndGet(new StringBuilder(), PackageNames.tePackage, "/lib3c.app.terminal.activities.terminal")),
                new ShortcutInfo2(true, SHORTCUT_EXTERNAL_LR, Strings.appendAndGet(new StringBuilder(), PackageNames.lrPackage, "/lib3c.app.log_reader.logreader")),
                new ShortcutInfo2(true, SHORTCUT_MAIN, sqlite_tabs.class, R.mipmap.ic_launcher, null, null, 0, R.string.app_name, R.string.app_name, R.drawable.collections_collection, R.drawable.collections_collection_light),
                new ShortcutInfo2(true, SHORTCUT_SETTINGS, lib3c_ui_settings.class, R.drawable.shortcut_settings, null, null, 0, R.string.menu_settings, R.string.menu_settings, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light),
        };
    }

    @Override
    public boolean isRequirementFullfilled(Context context, ShortcutInfo2 tool) {
        // Returns true for any tool and context, without checking anything.
        return true;
    }

    @Override
    public Intent getIntentForResult(Context ctx, ShortcutInfo2 tool, int REQUIRE_ROOT_SHORTCUT, Intent data, int resultCode, int VALIDATE_ROOT_CODE) {
        // Ignores the request and result codes and returns null for any tool.
        return null;
    }

    @Override
    public boolean startActivityForResult(Activity activity, ShortcutInfo2 tool) {
        // Returns false for any tool, without starting any activity.
        return false;
    }
}
