/*
 * Checks the what's-new flow after an update. The stored installed version is set to "0.1", which
 * is older than the package's versionName, so shouldShowVersioning must report true.
 * showVersioning must then record the current version and start the lib3c_versioning screen. That
 * screen must offer three buttons, and its first button must finish it. A second showVersioning
 * call for the same version must start nothing.
 */
package lib3c.ui.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib3c.app.sqlite.SqliteDevice;

@RunWith(RobolectricTestRunner.class)
public class UiVersioningTest {
    @Test
    public void whatsNewAfterAnUpdateWithItsButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The expected version comes from the package manager, so the test keeps working when the
        // app's versionName changes.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        lib3c_versioning.setInstalledVersion("0.1");
        // its background write lands before the update's
        SqliteDevice.settle();
        assertTrue(lib3c_versioning.shouldShowVersioning(app));
        lib3c_versioning.showVersioning(app, false);
        // showVersioning both starts the screen and stores the current version, which the last
        // check of this test relies on.
        assertEquals(version, lib3c_versioning.getInstalledVersion());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(lib3c_versioning.class.getName(), shown.getComponent().getClassName());

        lib3c_versioning act = Robolectric.buildActivity(lib3c_versioning.class, shown).setup().get();
        // OK, help and donate
        assertEquals(3, act.buttonBar.getChildCount());
        act.buttonBar.getChildAt(0).performClick();
        assertTrue(act.isFinishing());

        // the same version is not shown again
        lib3c_versioning.showVersioning(app, false);
        // The installed version now equals the current one, so no activity is queued this time.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
