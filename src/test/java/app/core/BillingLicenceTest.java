/*
 * Drives the billing, licence, ads and consent paths of the app through Robolectric and checks
 * that nothing unpaid is ever granted. Each test starts from the static state cleared in
 * resetProcessState and builds an activity. It then pumps the main looper with waitFor or settle
 * until asynchronous answers have landed, such as the purchase restore, the product list or the
 * consent write. Assertions read the shared static fields of LicenseChecker, BillingHelper and
 * AdsEnabler alongside views and started intents, so that reset has to run before every test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lib3c.ads.AdsEnabler;
import lib3c.app.sqlite.activities.sqlite_tabs;
import lib3c.ui.activities.lib3c_activity_inapps;
import lib3c.ui.lib3c_inapps;
import lib3c.ui.settings.activities.lib3c_versioning;

/**
 * Purchases, paid gates, the ads placeholder and consent, run from the app's start on the billing,
 * ads and consent stand-ins. The signature check stays in force: no test passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingLicenceTest {
    /**
     * Static fields outlive a single test in the same process. Clearing them makes every test
     * start unchecked and unlicensed, with no billing client, product details or owned purchases,
     * the ads and theme flags off, and personalised ads on until consent decides.
     */
    @Before
    public void resetProcessState() {
        LicenseChecker.checked = false;
        LicenseChecker.queried = false;
        LicenseChecker.pendingCheck = false;
        LicenseChecker.initialized = false;
        LicenseChecker.grantedIds.clear();
        BillingHelper.billingClient = null;
        BillingHelper.skuDetails.clear();
        ProviderImpl.testOwned.clear();
        AdsInitializer.adsInitialized = false;
        AdsEnabler.interstitialAd = null;
        AdsEnabler.personalizedAds = true;
        ThemeUtils.initialized = false;
    }

    /**
     * Closes the preference store opened through SqliteDevice after each test.
     */
    @After
    public void closePrefs() throws InterruptedException {
        lib3c.app.sqlite.SqliteDevice.closePrefs();
    }

    /**
     * Uses the default budget of 500 rounds, which is at least five seconds of sleeping plus the
     * looper work.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 500);
    }

    /**
     * The condition is never true, so this always runs all 20 rounds (at least 200 ms). That lets
     * background work with no flag to watch finish and post its results.
     */
    private static void settle() throws InterruptedException {
        waitFor(() -> false, 20);
    }

    /**
     * Each round tests the condition, runs every task queued on the main looper, then sleeps 10 ms
     * so background threads can progress, and the loop ends early once done is true. It never
     * fails on a timeout: a condition that is still false is left to the caller's assertions.
     */
    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever a background thread posted after the final check, so views
        // and fields reflect the answer that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then lasts until
     * ThemeUtils.initialized, cleared in resetProcessState, turns true again.
     */
    private static sqlite_tabs startApp() throws InterruptedException {
        sqlite_tabs main = Robolectric.buildActivity(sqlite_tabs.class).setup().get();
        waitFor(() -> ThemeUtils.initialized);
        return main;
    }

    @Test
    public void restoreAtStartFindsNothingAndStartCarriesOn() throws Exception {
        sqlite_tabs main = startApp();
        // The ad placeholder is added late in start-up, so its presence is the sign that the
        // start-up chain has run.
        waitFor(() -> main.findViewById(ViewIds2.imgAdView) != null);

        // No purchases are owned, so the restore completes with nothing granted, and the signature
        // check fails under test.
        assertTrue(LicenseChecker.checked);
        assertTrue(LicenseChecker.grantedIds.isEmpty());
        assertFalse(SignatureVerifier.isSignatureValid(main));
        // the restore answered, so consent ran and ads were enabled
        assertNotNull(AppPrefs.readString("eu_consent", null));
        assertTrue(main.adsEnabled);
    }

    @Test
    public void donateOpensPurchaseDialogThatListsItemsAndRefusesPurchase() throws Exception {
        lib3c_versioning whatsNew = Robolectric.buildActivity(lib3c_versioning.class).setup().get();
        settle();
        // The Donate button is found by its label among the button bar's children. Every child is
        // cast to TextView, so the bar must hold only text buttons.
        String donate = whatsNew.getString(StringResources2.donate);
        ViewGroup bar = whatsNew.buttonBar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (donate.contentEquals(((TextView) bar.getChildAt(i)).getText())) bar.getChildAt(i).performClick();
        }
        // The click has already made the purchase dialog the latest dialog, with no looper work in
        // between.
        InAppDialog dialog = (InAppDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(ViewIds2.lv_inapps);
        // The list's adapter appears only once the item list has loaded.
        waitFor(() -> list.getAdapter() != null);

        String[] ids = new lib3c_inapps().getAllIDs();
        // The list has one row per in-app ID. With skuDetails cleared no price is known, so the
        // first row shows its ID and the price "unknown".
        assertEquals(ids.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(ids[0], ((TextView) row.findViewById(ViewIds2.button_inapp)).getText().toString());
        assertEquals("unknown", ((TextView) row.findViewById(ViewIds2.price_inapp)).getText().toString());

        // Earlier starts are cleared so that the null check below only sees what the row click
        // starts.
        shadowOf(whatsNew).clearNextStartedActivities();
        // Clicking a row closes the dialog but grants nothing, leaves no check pending and starts
        // no activity.
        list.performItemClick(row, 0, 0);
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(LicenseChecker.grantedIds.isEmpty());
        assertFalse(LicenseChecker.pendingCheck);
        assertNull(shadowOf(whatsNew).getNextStartedActivity());
    }

    @Test
    public void inAppsActivityRefusesPurchase() throws Exception {
        // The extra names the item the screen offers, here the sort-apps purchase.
        Intent intent = new Intent().putExtra("in-app", lib3c_inapps.IA_SORT_APP);
        lib3c_activity_inapps screen = Robolectric.buildActivity(lib3c_activity_inapps.class, intent).setup().get();
        settle();

        assertTrue(LicenseChecker.grantedIds.isEmpty());
        // Opening the in-app screen for that item neither licenses it nor starts any purchase
        // activity.
        assertFalse(LicenseChecker.isLicensed(screen, lib3c_inapps.IA_SORT_APP));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void eachPaidGateRefusesWhileUnpaid() throws Exception {
        sqlite_tabs main = startApp();
        IdProvider inApps = LicenseChecker.getInApps();
        // Each paid feature gate is asked in turn. The id is the assertion message, so a failure
        // names the gate that let it through.
        for (String id : new String[]{inApps.getSortApps(), inApps.getManageTabsID(), inApps.getShortcutID(), inApps.getAdvancedThemeID()}) {
            assertFalse(id, InAppDialog.checkInApp(main, id));
        }
        // The ads-removal item is unpaid as well, so ads are still due.
        assertTrue(LicenseChecker.shouldShowAds(main, inApps.getAdsRemovalID()));
    }

    @Test
    public void adsPlaceholderShowsAndOpensHelp() throws Exception {
        sqlite_tabs main = startApp();
        waitFor(() -> main.findViewById(ViewIds2.imgAdView) != null);

        View placeholder = main.findViewById(ViewIds2.imgAdView);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertNotNull(main.findViewById(ViewIds2.adView));

        shadowOf(main).clearNextStartedActivities();
        // Clicking the placeholder starts a PreferenceActivity intent whose shown fragment is the
        // help page, and no interstitial ad is created.
        placeholder.performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals("lib3c.ui.settings.fragments.lib3c_help_fragment", help.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
        assertNull(AdsEnabler.interstitialAd);
    }

    @Test
    public void consentWithoutStoredAnswerIsNonPersonalisedAndStored() throws Exception {
        // The preference store starts empty, so no consent answer is stored before the app starts.
        assertNull(AppPrefs.readString("eu_consent", null));
        sqlite_tabs main = startApp();
        waitFor(() -> AppPrefs.readString("eu_consent", null) != null);

        // With no stored answer the app writes "false" and turns personalised ads off, yet ads
        // stay enabled.
        assertEquals("false", AppPrefs.readString("eu_consent", null));
        assertFalse(AdsEnabler.personalizedAds);
        assertTrue(main.adsEnabled);
    }

    @Test
    public void restoreGrantsOnlyCompletedPurchasesAndTheSignatureCheckStays() throws Exception {
        // Two owned purchases reach the restore, one with purchaseState 0 and one with
        // purchaseState 4. Only the first is expected to be granted.
        ProviderImpl.testOwned.add(new Purchase("{\"productId\":\"sort_apps\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}", ""));
        ProviderImpl.testOwned.add(new Purchase("{\"productId\":\"add_shorcut\",\"purchaseState\":4,\"purchaseToken\":\"t2\"}", ""));
        // answered[0] records that the callback ran, and answered[1] holds the result it passed.
        boolean[] answered = new boolean[2];
        // The callback may run after verify returns, hence the wait on answered[0].
        LicenseChecker.verify(org.robolectric.RuntimeEnvironment.getApplication(), ok -> { answered[0] = true; answered[1] = ok; });
        waitFor(() -> answered[0]);

        assertTrue(answered[1]);
        assertTrue(LicenseChecker.grantedIds.contains("sort_apps"));
        assertFalse(LicenseChecker.grantedIds.contains("add_shorcut"));
        // Even with sort_apps in grantedIds, isLicensed still refuses it, because the signature
        // check fails under test.
        assertFalse(LicenseChecker.isLicensed(org.robolectric.RuntimeEnvironment.getApplication(), "sort_apps"));
    }
}
