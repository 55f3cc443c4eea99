/*
 * Exercises three entries of the help settings fragment by calling their click listeners directly.
 * The privacy entry must fire a VIEW intent. The support request, sent with the debug log running,
 * must send a chooser that wraps a multi-file mail. A settings export followed by an import must
 * restore the exported value. Prefs are closed after every test.
 */
package lib3c.ui.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import lib3c.app.sqlite.SqliteDevice;
import lib3c.ui.settings.UiSettingsTest;

@RunWith(RobolectricTestRunner.class)
public class UiHelpTest {
    @After
    public void close() throws InterruptedException {
        SqliteDevice.closePrefs();
    }

    /**
     * Opens the help fragment; each test starts from a new one.
     */
    static PreferenceFragment help() {
        return UiSettingsTest.open("lib3c_help_fragment");
    }

    /**
     * Calls the preference's click listener without any view, so a missing key or listener ends in
     * a NullPointerException.
     */
    static void click(PreferenceFragment f, String key) {
        Preference p = f.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void privacyPolicyOpensAViewIntent() {
        PreferenceFragment f = help();
        click(f, "privacy_policy");
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://vendor.example/policy", intent.getDataString());
    }

    @Test
    public void supportRequestMailsItsReports() throws Exception {
        PreferenceFragment f = help();
        // with the debug log running, its dump goes zipped with the reports
        click(f, "support_debug");
        SqliteDevice.settle();
        click(f, "support_request");
        SqliteDevice.settle();
        Application app = RuntimeEnvironment.getApplication();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // a crash report left by an earlier run may come along too
        ArrayList<String> names = new ArrayList<>();
        // Only each attachment's last path segment is compared, not the full Uri.
        for (Uri u : files) names.add(u.getLastPathSegment());
        // ArrayList.remove(Object) drops the first match and does nothing when there is none, so
        // the check below holds whether or not a crash report came along.
        names.remove("crash_report.txt");
        // Comparing toString also checks the order of the attachments.
        assertEquals("[prefs.txt, app_info.txt, debug.zip, logcat.txt]", names.toString());
        // After the request, no shell process must remain stored in AndroidCompat.shellProcess.
        assertEquals(null, AndroidCompat.shellProcess);
    }

    @Test
    public void exportedSettingsImportBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, since export and import go through files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceFragment f = help();
        // each write lands before the export or import that follows it
        AppPrefs.storeString("help.test", "before");
        SqliteDevice.settle();
        click(f, "support_export");
        SqliteDevice.settle();
        AppPrefs.storeString("help.test", "after");
        SqliteDevice.settle();
        assertEquals("after", AppPrefs.readString("help.test", null));
        click(f, "support_import");
        // closePrefs, not settle, follows the import, and the next read must give the exported
        // "before" value back.
        SqliteDevice.closePrefs();
        assertEquals("before", AppPrefs.readString("help.test", null));
    }
}
