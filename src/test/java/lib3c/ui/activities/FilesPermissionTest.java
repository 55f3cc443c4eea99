/*
 * Builds lib3c_activity_permission with a permission extra, reads the request it made through
 * Robolectric's activity shadow, and feeds a denial back to its result callback.
 */
package lib3c.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import app.core.FilesTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The permission screen asks for the permission of its extra and finishes on the answer. */
@RunWith(RobolectricTestRunner.class)
public class FilesPermissionTest {
    @After
    public void reset() throws InterruptedException {
        // Lets queued work settle and resets the shared file test state after each test.
        FilesTestEnv.settleAndReset();
    }

    @Test
    public void asksForItsPermissionAndFinishes() {
        String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), lib3c_activity_permission.class)
                .putExtra("permission", perms[0]);
        lib3c_activity_permission act = Robolectric.buildActivity(lib3c_activity_permission.class, intent).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(perms, request.requestedPermissions);
        // 100 is the request code the answer below must carry.
        assertEquals(100, request.requestCode);
        // Until an answer arrives the screen stays open.
        assertFalse(act.isFinishing());

        // A denial is enough to finish the screen.
        act.onRequestPermissionsResult(100, perms, new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(act.isFinishing());
    }
}
