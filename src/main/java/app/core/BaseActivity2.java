/*
 * Base activity that applies locale, theme and action-bar styling, and switches ads on or off from
 * the license state on each resume. It also passes activity results to license and storage
 * handling, and passes permission results to the stored callback. Lifecycle hooks tell
 * lib3c_activity_control when the activity is running, stopped or destroyed. Subclasses react to
 * configuration changes through onConfigurationUpdated, because onConfigurationChanged is final.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

import lib3c.ads.AdsEnabler;
import lib3c.lib3c;
import lib3c.ui.activities.lib3c_activity_control;

public abstract class BaseActivity2 extends AppCompatActivity implements StorageAccessActivity, HelpUrlProvider {

    /**
     * Records whether ads were set up, so teardown calls in pause, destroy and configuration
     * changes run only when there is something to remove.
     */
    public boolean adsEnabled = false;
    /**
     * Stays null until setResultHandler is called; it is then passed unchanged to
     * permission-result handling.
     */
    public AccessCallback resultHandler;

    @Override
    public void setResultHandler(AccessCallback callback) {
        this.resultHandler = callback;
    }

    @Override
    public void attachBaseContext(Context base) {
        // The localized wrapper has to be in place before super.attachBaseContext, so that
        // resources resolved later use the chosen locale.
        Context wrapper = ThemeUtils.createLocalizedContext(base);
        super.attachBaseContext(wrapper);
        ThemeUtils.refreshLocale(this);
    }

    @Override
    public void enableAds() {
        adsEnabled = true;
        AdsInitializer.initAds(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The license checker sees every result before the storage check runs.
        LicenseChecker.handleActivityResult(this, requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("3c.ui", "checking storage (at_fragment_activity).");
        // Only request code 10001 with non-null data reaches storage handling, and resultCode is
        // passed through so that code decides on success.
        if (requestCode == 10001 && data != null)
            AndroidCompat.handleStorageResult(this, resultCode, data);
    }

    @Override
    final public void onConfigurationChanged(@NonNull Configuration newConfig) {
        ThemeUtils.refreshLocale(this);

        // Ad views and the cached interstitial are dropped before the configuration switch, and
        // are rebuilt afterwards.
        if (adsEnabled) {
            AdsEnabler.removeAdViews(this);
            if (AdsEnabler.interstitialAd != null) {
                AdsEnabler.interstitialAd = null;
            }
        }

        super.onConfigurationChanged(newConfig);

        // Subclass hook runs after super has applied the new configuration, and before the action
        // bar is resized.
        onConfigurationUpdated(newConfig);
        ThemeUtils.resizeActivityActionBar(this);

        if (adsEnabled) {
            // The no-argument Handler binds to the current (UI) looper, so ad setup runs on the UI
            // thread about 50 ms after the change finishes.
            Handler h = new Handler();
            h.postDelayed(() -> AdsInitializer.initAds(this), 50);
        }
    }

    public void onConfigurationUpdated(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Library init and the theme setup must come before super.onCreate, so that theming
        // applies when the activity's views are first built.
        lib3c.init();
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without the extra keeps the widget id that was already stored.
            ThemeUtils.currentWidgetId = intent.getIntExtra("ccc71.at.current_widget_id", ThemeUtils.currentWidgetId);
        }

        ThemeUtils.initializeApp(this);
        super.onCreate(savedInstanceState);

        AppPrefs.getFontSize();
        float density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDestroy() {
        if (adsEnabled) {
            AdsEnabler.removeAdViews(this);
        }
        LicenseChecker.release();
        lib3c_activity_control.forgetUnfinished(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is no action bar, the menu key is reported as handled, so no panel tries to
        // open.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.getSupportActionBar() == null) {
            Log.w("3c.ui", "Menu key pressed (DOWN) while no action bar is present, event dismissed!");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && this.getSupportActionBar() == null) {
            Log.w("3c.ui", "Menu key pressed (UP) while no action bar is present, event dismissed!");
            return true;
        }
        // Any exception from the default key-up handling is turned into "not handled" instead of
        // being thrown.
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsEnabled) {
            AdsEnabler.removeAdViews(this);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, @Nullable View view, @NonNull Menu menu) {
        // Force menu icons to be shown through the hidden MenuBuilder API
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception ignored) {
            }
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndroidCompat.handlePermissionResult(this, grantResults, permissions, resultHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtils.showPendingDialogs(this);

        // The action bar background is refreshed on every resume, so a color preference changed
        // elsewhere shows on return.
        ActionBar ab = this.getSupportActionBar();
        if (ab != null)
            ab.setBackgroundDrawable(new ColorDrawable(AppPrefs.getTranslucentUsageColor()));

        // Ads are decided again on each resume. Once the app is initialized and the ads-removal
        // item is not licensed, ads are set up. Otherwise any ads already shown are removed.
        if (ThemeUtils.initialized && !LicenseChecker.isLicensed(this, LicenseChecker.getInApps().getAdsRemovalID())) {
            AdsInitializer.initAds(this);
            adsEnabled = true;
        } else if (adsEnabled) {
            AdsEnabler.removeAdViews(this);
            adsEnabled = false;
        }
    }

    /**
     * Super is never called, so neither view nor fragment state goes into the Bundle; the
     * annotation silences the lint warning about that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is intentionally not saved
    }

    @Override
    public void onStart() {
        // Marked as running before super.onStart, then marked unfinished after super.onStop, and
        // forgotten in onDestroy.
        lib3c_activity_control.trackRunning(this);
        super.onStart();
        ThemeUtils.resizeActivityActionBar(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        lib3c_activity_control.markUnfinished(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup parent = null;
        // Inflating with no parent and attachToRoot false returns the layout's root view. That
        // view is then sent to setContentView(View), so the styling below also runs for layout
        // IDs.
        View wrapper = getLayoutInflater().inflate(layoutResID, parent, false);
        setContentView(wrapper);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // The content view must hold ViewIds2.layoutMain; styling applies to that subtree.
        ViewGroup content = findViewById(ViewIds2.layoutMain);
        ThemeUtils.styleViews(this, content);

        // The icon table is applied only when the icon-theme preference is on, after the views are
        // styled.
        if (AppPrefs.isIconThemeA()) {
            ThemeUtils.applyIconTable(this, null);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public String getHelpUrl() {
        // The same fixed help address is returned for every subclass unless it overrides this
        // method.
        return "https://help.example/android/?q=node/456";
    }
}
