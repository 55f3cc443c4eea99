/*
 * Shows a purchase flow for the SKU passed in the "in-app" extra and then closes itself. If
 * LicenseChecker reports a pro ID, an InAppDialog is shown and dismissing it finishes the
 * activity. Otherwise LicenseChecker.showPurchase runs, and the activity finishes once
 * onActivityResult has forwarded the result.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.core.AskDialog;
import app.core.LicenseChecker;
import app.core.InAppDialog;
import app.core.ThemeUtils;

@SuppressWarnings("unused")
public class lib3c_activity_inapps extends Activity implements DialogInterface.OnDismissListener, AskDialog.Callback {
    @Override
    public void attachBaseContext (Context base) {
        // Resources are loaded from the localized context built from base, not from base itself.
        super.attachBaseContext (ThemeUtils.createLocalizedContext(base));

        ThemeUtils.refreshLocale(this);
    }

    @Override
    public void finish () {
        super.finish();

        // Passing 0, 0 turns off the window animation, so closing shows no transition; onCreate
        // does the same for opening.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate, so the window is set up before any
        // content is added.
        requestWindowFeature (Window.FEATURE_NO_TITLE);

        overridePendingTransition(0, 0);

        super.onCreate (savedInstanceState);

        String sku = getIntent().getStringExtra("in-app");

        if (LicenseChecker.getInApps().getProID() != null) {
            InAppDialog dialog = new InAppDialog(this, sku);
            dialog.setOnDismissListener(this);
            dialog.show();
        } else {
            LicenseChecker.showPurchase(this, sku);
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // forward results to the in-app billing handler
        LicenseChecker.handleActivityResult(this, requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onResult(boolean decision) {
        // The activity closes on either answer.
        finish();
    }

    @Override
    public void onResume () {
        super.onResume ();

        ThemeUtils.showPendingDialogs(this);
    }
}
