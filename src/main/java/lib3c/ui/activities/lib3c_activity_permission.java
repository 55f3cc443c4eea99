/*
 * Requests one runtime permission as soon as it is created and finishes when the answer comes
 * back. The permission is named by the "permission" extra, and the "message" extra is passed to
 * AndroidCompat.requestPermissions with request code 100. The message defaults to 0 when the extra
 * is absent.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.core.AndroidCompat;
import app.core.ThemeUtils;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class lib3c_activity_permission extends Activity {
    @Override
    public void attachBaseContext (Context base) {
        super.attachBaseContext (ThemeUtils.createLocalizedContext(base));

        ThemeUtils.refreshLocale(this);
    }

    @Override
    public void finish () {
        super.finish();

        overridePendingTransition(0, 0);
    }

    @SuppressWarnings("UseCompatLoadingForDrawables")
    @Override
    public void onCreate (Bundle savedInstanceState) {
        requestWindowFeature (Window.FEATURE_NO_TITLE);

        // No opening animation; finish() likewise suppresses the closing one.
        overridePendingTransition(0, 0);

        super.onCreate (savedInstanceState);

        String permission = getIntent().getStringExtra("permission");
        int msgId = getIntent().getIntExtra("message", 0);

        // Start the request immediately
        AndroidCompat.requestPermissions(this, null, new String[]{permission}, msgId, 100);
    }

    /** @noinspection deprecation*/
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult (requestCode, permissions, grantResults);

        // Finishes for every request code, whether or not the permission was granted.
        finish();
    }
}
