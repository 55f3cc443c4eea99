/*
 * Drives the general settings fragment, opened through UiSettingsTest.open, as a user would. The
 * first test sets two "don't ask again" answers and checks that the reset preference removes the
 * stored keys. The second test feeds "fr" to the language preference and checks that it is stored,
 * read back and applied to the application's configuration. The third test walks the data-folder
 * change through the file browser, the confirmation dialog and the progress activity until the
 * file has moved. The tests share static preference state, so every test is followed by reset.
 */
package lib3c.ui.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.AndroidCompat;
import app.core.AppPrefs;
import app.core.AskDialog;
import app.core.DialogType;
import app.core.FileBrowserDialog;
import app.core.FilesTestEnv;
import app.core.StringIds;

import lib3c.app.sqlite.SqliteDevice;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;
import lib3c.ui.settings.UiSettingsTest;

/** The general settings screen: reset of "don't ask again", language, data folder move. */
@RunWith(RobolectricTestRunner.class)
public class UiGeneralTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after each test: pending background writes settle and the file environment is reset,
     * and the static language is cleared so the next test starts from the default.
     */
    @After
    public void reset() throws InterruptedException {
        FilesTestEnv.settleAndReset();
        AppPrefs.language = null;
    }

    @Test
    public void resetClearsEveryDoNotAskAnswer() throws InterruptedException {
        // One answer is set to true and another to false, so the reset must remove stored answers
        // whatever their value.
        AskDialog.setDoNotAsk(DialogType.MOVE_APP_DATA, true);
        AskDialog.setDoNotAsk(DialogType.ROOT_REQUEST, false);
        SqliteDevice.settle();
        PreferenceFragment f = UiSettingsTest.open("lib3c_general_fragment");
        Preference reset = f.findPreference(f.getString(StringIds.PREFSKEY_RESET_YES_NO));
        // Answers are stored under "YesNo_Ask_" plus the dialog type's ordinal; this checks that
        // the key exists before the reset.
        assertTrue(AppPrefs.getPrefs().contains("YesNo_Ask_" + DialogType.MOVE_APP_DATA.ordinal()));
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        SqliteDevice.settle();
        assertFalse(AppPrefs.getPrefs().contains("YesNo_Ask_" + DialogType.MOVE_APP_DATA.ordinal()));
        // A key with the suffix -255 must not be present after the reset either.
        assertFalse(AppPrefs.getPrefs().contains("YesNo_Ask_-255"));
    }

    @Test
    public void languageIsStoredAndApplied() {
        PreferenceFragment f = UiSettingsTest.open("lib3c_general_fragment");
        String key = f.getString(StringIds.PREFSKEY_LANGUAGE);
        ListPreference language = (ListPreference) f.findPreference(key);
        assertEquals("en", AppPrefs.getLanguage(f.getActivity()));
        // The change listener is called directly and must return true to accept "fr".
        assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "fr"));
        // Calling the listener does not set the preference's value, so setValue stores it as the
        // framework would after an accepted change.
        language.setValue("fr");
        // Work posted to the main looper by the change runs here, before the stored and applied
        // language are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("fr", AppPrefs.getPrefs().getString(key, null));
        assertEquals("fr", AppPrefs.getLanguage(RuntimeEnvironment.getApplication()));
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dataFolderMoveMovesTheDataAndStoresTheNewPath() throws Exception {
        // Two empty temporary folders; a.txt is written only into old, with the single byte "A".
        File old = tmp.newFolder("old");
        File dst = tmp.newFolder("new");
        Files.write(new File(old, "a.txt").toPath(), "A".getBytes(StandardCharsets.UTF_8));
        // The data directory is stored with a trailing slash, the same form the final assertion
        // expects back.
        AppPrefs.setDataDirectory(old.getPath() + "/");
        PreferenceFragment f = UiSettingsTest.open("lib3c_general_fragment");
        Activity act = f.getActivity();
        // the progress screen talks to its service through a Messenger
        for (Class<?> c : new Class<?>[] { lib3c_progress_service.class, lib3c_ui_progress_service.class }) {
            Service svc = Robolectric.buildService((Class<Service>) c).create().get();
            ComponentName cn = new ComponentName(act.getPackageName(), c.getName());
            shadowOf(act.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, svc.onBind(new Intent()));
        }

        ListPreference data = (ListPreference) f.findPreference(f.getString(StringIds.PREFSKEY_APP_DATA));
        // Choosing "1" makes the listener open a FileBrowserDialog, which is then taken as the
        // latest dialog.
        assertTrue(data.getOnPreferenceChangeListener().onPreferenceChange(data, "1"));
        FileBrowserDialog browser = (FileBrowserDialog) ShadowDialog.getLatestDialog();
        SqliteDevice.settle();
        // settle runs before and after browsing, so each background step of the dialog finishes
        // before the next action.
        browser.browseTo(AndroidCompat.fileOf(dst.getPath()));
        SqliteDevice.settle();
        // android.R.id.button1 is the dialog's positive button; clicking it confirms dst as the
        // target.
        browser.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        // A confirmation dialog follows; its positive button starts the move.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 1500 times, about 30 seconds at 20 ms each, until a.txt shows up in dst.
        // Each pass idles the main looper and builds the progress activity whenever one was
        // started, so the move can go on.
        for (int i = 0; i < 1500 && !new File(dst, "a.txt").exists(); i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(act.getApplication()).getNextStartedActivity();
            if (started != null && lib3c_ui_progress.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildActivity(lib3c_ui_progress.class, started).setup();
            Thread.sleep(20);
        }
        SqliteDevice.settle();

        assertTrue(new File(dst, "a.txt").exists());
        assertFalse(new File(old, "a.txt").exists());
        // The stored path is compared in canonical form with a trailing slash, so any symlink in
        // the temporary folder's path does not break the match.
        assertEquals(dst.getCanonicalPath() + "/", AppPrefs.getDataDirectory(act));
    }
}
