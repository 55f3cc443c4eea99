/*
 * Opens lib3c_ui_settings with EXTRA_SHOW_FRAGMENT naming a fragment class in
 * lib3c.ui.settings.fragments. It works the preferences by calling their listeners directly and
 * reads the stored values back through AppPrefs. open returns the first fragment in the activity's
 * fragment manager. The main looper is idled after each change so work posted to it runs before
 * the checks.
 */
package lib3c.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppPrefs;
import app.core.ColorPickerDialog;
import app.core.StringIds;

@RunWith(RobolectricTestRunner.class)
public class UiSettingsTest {
    /**
     * fragment is a simple class name; the package prefix is added here.
     */
    public static PreferenceFragment open(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), lib3c_ui_settings.class);
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, "lib3c.ui.settings.fragments." + fragment);
        lib3c_ui_settings act = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup().get();
        return (PreferenceFragment) act.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void headersListEveryScreen() {
        lib3c_ui_settings act = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        // The header list must show five screens.
        assertEquals(5, act.getListAdapter().getCount());
    }

    @Test
    public void userColourFromThePickerIsKept() {
        PreferenceFragment f = open("lib3c_theme_colors_fragment");
        String key = f.getString(StringIds.PREFSKEY_USER_COLOR);
        Preference user = f.findPreference(key);
        // Calls the click listener directly; it opens the colour picker, which is then the latest
        // dialog.
        user.getOnPreferenceClickListener().onPreferenceClick(user);
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // dragging the red bar changes the picked colour
        dialog.redBar.onProgressChanged(dialog.redBar.seekBar, 0x12, true);
        int picked = dialog.currentColor;
        assertEquals(0x12, (picked >> 16) & 0xFF);
        dialog.findViewById(app.core.ViewIds2.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stored as # plus the upper-case hex of the whole int; for example, opaque red 0x12 with
        // green and blue 0 is 0xFF120000, stored as #FF120000.
        assertEquals(String.format("#%X", picked), AppPrefs.getPrefs().getString(key, null));
        assertEquals(picked, AppPrefs.getUserColor());
    }

    @Test
    public void themeChoiceIsStoredInTheAppStoreAndGatedOptionsRefused() {
        PreferenceFragment f = open("lib3c_theme_fragment");
        String themeKey = f.getString(StringIds.PREFSKEY_LIGHT_THEME);

        // unpaid: icon theme, font sizes, tab style and buttons are refused
        for (int key : new int[] { StringIds.PREFSKEY_ICON_THEME, StringIds.PREFSKEY_FONT_SIZE, StringIds.PREFSKEY_TAB_FONT_SIZE,
                StringIds.PREFSKEY_TAB_STYLE, StringIds.PREFSKEY_MAIN_BUTTONS }) {
            ListPreference gated = (ListPreference) f.findPreference(f.getString(key));
            // Each gated list is offered its second entry value; a listener that returns false
            // refuses the change, and ListPreference then stores nothing.
            assertFalse(gated.getOnPreferenceChangeListener().onPreferenceChange(gated, gated.getEntryValues()[1].toString()));
        }

        // as the list preference does it: ask the listener, then store
        ListPreference theme = (ListPreference) f.findPreference(themeKey);
        // The listener accepts 0, then setValue stores it, which is the order ListPreference
        // itself follows.
        assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "0"));
        theme.setValue("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", AppPrefs.getPrefs().getString(themeKey, null));
        // Value 0 means not the light theme.
        assertFalse(AppPrefs.isLightTheme());
    }
}
