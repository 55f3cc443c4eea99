/*
 * Base activity that the app's screens extend to share theming, a navigation drawer, ads and
 * license checks. Every setContentView overload ends in the three-argument version, which wraps
 * the layout with the navigation bar and builds drawerToggle. The drawer, menu and configuration
 * handlers read that field and skip their toggle work while it is null. The ad state lives in
 * adsActive: enableAds and onResume turn it on, and onResume turns it off again once the
 * ads-removal id is licensed; pause, destroy and configuration changes take the ad views down.
 * Lifecycle callbacks also report to lib3c_activity_control and read shared static state in
 * ThemeUtils and LicenseChecker.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

import lib3c.ads.AdsEnabler;
import lib3c.lib3c;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.widgets.lib3c_drawer_layout;

public abstract class BaseActivity extends AppCompatActivity implements StorageAccessActivity, HelpUrlProvider {
   /**
    * Receives permission results in onRequestPermissionsResult; it stays null until
    * setResultHandler is called and is passed on as it is.
    */
   public AccessCallback navListener;
   /**
    * True while ads are set up for this activity; it decides whether pause, destroy and
    * configuration changes remove ad views and whether ads are set up again after a configuration
    * change.
    */
   public boolean adsActive = false;
   /**
    * Built in setContentView and set to null when the user confirms hiding the whole navigation
    * bar; while it is null, the toggle calls in this class are skipped.
    */
   public ActionBarDrawerToggle drawerToggle;
   /**
    * The navigation item whose context menu is open, recorded by onCreateContextMenu from the view
    * tag and read by the hide action.
    */
   public ShortcutInfo2 currentItem;

   @Override
   public void setResultHandler(AccessCallback navListener) {
      this.navListener = navListener;
   }

   @Override
   public void attachBaseContext(Context base) {
      // The localized wrapper is handed to super, so the activity is built on it; the locale is
      // then refreshed on the activity itself.
      super.attachBaseContext(ThemeUtils.createLocalizedContext(base));
      ThemeUtils.refreshLocale(this);
   }

   @Override
   public void enableAds() {
      this.adsActive = true;
      AdsInitializer.initAds(this);
   }

   public void setHomeUpEnabled(boolean home) {
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         if (home) {
            // Uses drawerToggle, which setContentView creates. While it is null (before that, or
            // after the navigation bar is hidden), the toggle is skipped.
            if (this.drawerToggle != null) {
               this.drawerToggle.setDrawerIndicatorEnabled(false);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
         } else if (this.drawerToggle != null) {
            // Switching back to the drawer icon does not turn off the up display on the action
            // bar; it only re-enables the drawer indicator and syncs it with the drawer state.
            this.drawerToggle.setDrawerIndicatorEnabled(true);
            this.drawerToggle.syncState();
         }
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      // The license check sees every result first; the storage handler then runs only for request
      // code 10001 with a non-null data intent.
      LicenseChecker.handleActivityResult(this, requestCode, data);

      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 10001 && data != null) {
         AndroidCompat.handleStorageResult(this, resultCode, data);
      }

   }

   @Override
   public final void onConfigurationChanged(@NonNull Configuration newConfig) {
      // Ad views and the cached interstitial are dropped before the new configuration is applied,
      // and ads are set up again after a short delay further down.
      if (this.adsActive) {
         AdsEnabler.removeAdViews(this);

         if (AdsEnabler.interstitialAd != null) {
            AdsEnabler.interstitialAd = null;
         }
      }

      super.onConfigurationChanged(newConfig);
      // Skipped once the navigation bar has been hidden; otherwise the toggle, the drawer width
      // and the drawer layout are refreshed for the new configuration.
      if (this.drawerToggle != null) {
         this.drawerToggle.onConfigurationChanged(newConfig);
         lib3c_drawer_layout drawer = (lib3c_drawer_layout)this.findViewById(ViewIds2.drawer_layout);
         NavBarAdapter.setDrawerWidth(this, (ListView)this.findViewById(ViewIds2.left_drawer));
         drawer.requestLayout();
      }

      ThemeUtils.resizeActivityActionBar(this);
      if (this.adsActive) {
         // The Handler uses the looper of the calling thread, and the 50 ms delay makes ad setup
         // run after this callback has returned.
         Handler h = new Handler();
         h.postDelayed(new Runnable() {
            public void run() {
               AdsInitializer.initAds(BaseActivity.this);
            }
         }, 50L);
      }

   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      // The three ids below come from the context menu over a navigation item; any other id goes
      // to super.
      if (itemId == ViewIds2.menu_hide_item) {
         // With no recorded item nothing is hidden, but the item is still reported as handled;
         // after hiding, the drawer list is rebuilt without a drawer layout argument.
         if (this.currentItem != null) {
            NavBarAdapter.hideItem(this, this.currentItem.titleResId);
            NavBarAdapter.buildDrawerToggle(this, (lib3c_drawer_layout) null, (ExpandableListView)this.findViewById(ViewIds2.left_drawer));
         }

         return true;
      } else if (itemId == ViewIds2.menu_show_all_items) {
         NavBarAdapter.clearHiddenItems(this);
         NavBarAdapter.buildDrawerToggle(this, (lib3c_drawer_layout) null, (ExpandableListView) this.findViewById(ViewIds2.left_drawer));
         return true;
      } else if (itemId == ViewIds2.menu_hide_all_item) {
         // Hiding the whole bar waits for confirmation; a confirmed hide also clears drawerToggle
         // so that later toggle calls are skipped.
         new AskDialog(this, StringResources2.text_confirm_remove_nav_bar, new AskDialog.Callback() {
            public void onResult(boolean confirmed) {
               if (confirmed) {
                  NavBarAdapter.hideNavigationItems(BaseActivity.this);
                  BaseActivity.this.drawerToggle = null;
               }

            }
         });
         return true;
      } else {
         return super.onContextItemSelected(item);
      }
   }

   @Override
   @SuppressLint("InlinedApi")
   public void onCreate(Bundle savedInstanceState)
   {
      // The theme has to be set before super.onCreate. An instance of the main popup class gets a
      // light or dark no-title dialog theme, and every other activity gets the theme from
      // ThemeUtils.
      Class<?> cls = ThemeUtils.getActivityProvider().getMainActivityPopupClass();
      if (cls != null && cls.isInstance(this)) {
         if (AppPrefs.isLightTheme()) {
            this.setTheme(R.style.AT_Theme_Dialog_Light_NoTitle);
         } else {
            this.setTheme(R.style.AT_Theme_Dialog_Dark_NoTitle);
         }
      } else {
         this.setTheme(ThemeUtils.getThemeId());
      }

      lib3c.init();
      Intent intent = this.getIntent();
      // The extra overrides the shared widget id; without it the current value is kept, so an
      // activity opened without the extra inherits the last widget id.
      if (intent != null) {
         ThemeUtils.currentWidgetId = intent.getIntExtra("ccc71.at.current_widget_id", ThemeUtils.currentWidgetId);
      }

      super.onCreate(savedInstanceState);
      ThemeUtils.initializeApp(this);
      AppPrefs.getFontSize();
      int screenLayout = this.getResources().getConfiguration().screenLayout;
      float density = this.getResources().getDisplayMetrics().density;
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      // Navigation items carry a ShortcutInfo2 tag. For them only the item is recorded and super
      // is not called, while other views get the default context menu.
      Object tag = v.getTag();
      if (tag instanceof ShortcutInfo2) {
         this.currentItem = (ShortcutInfo2)tag;
      } else {
         super.onCreateContextMenu(menu, v, menuInfo);
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // A menu holding more than four items is returned as it is; smaller menus get the light or
      // dark menu inflated into them.
      if (menu.size() > 4) {
         return true;
      } else {
         if (AppPrefs.isLightTheme()) {
            this.getMenuInflater().inflate(MenuRes.at_menu_light, menu);
         } else {
            this.getMenuInflater().inflate(MenuRes.at_menu, menu);
         }

         return true;
      }
   }

   @Override
   public void onDestroy() {
      if (this.adsActive) {
         AdsEnabler.removeAdViews(this);
      }

      LicenseChecker.release();
      lib3c_activity_control.forgetUnfinished(this);
      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key code 82 is consumed, with a warning, whenever there is no support action bar; with
      // one, the event goes to super. onKeyUp does the same for the release.
      if (keyCode == 82 && this.getSupportActionBar() == null) {
         Log.w("3c.ui", "Menu key pressed (DOWN) while no action bar is present, event dismissed!");
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      if (keyCode == 82 && this.getSupportActionBar() == null) {
         Log.w("3c.ui", "Menu key pressed (UP) while no action bar is present, event dismissed!");
         return true;
      } else {
         return super.onKeyUp(keyCode, event);
      }
   }

   @Override
   @SuppressLint("InlinedApi")
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      // The drawer toggle gets the first chance at every item.
      if (this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item)) {
         return true;
      } else {
         Context appContext = this.getApplicationContext();
         // Item id 16908332 starts the main popup class with fixed flags, forwarding the widget id
         // (-1 when this intent lacks it) plus the popup and autoclose extras. Any exception is
         // swallowed, and the item counts as handled even when no popup class exists.
         if (itemId == 16908332) {
            Log.w("3c.ui", "Showing main popup now!");

            try
            {
               Class<?> cls = ThemeUtils.getActivityProvider().getMainActivityPopupClass();
               if (cls != null)
               {
                  Intent mainIntent = new Intent(appContext, cls);
                  mainIntent.setFlags(1610612736);
                  Intent intent = this.getIntent();
                  mainIntent.putExtra("ccc71.at.current_widget_id", intent.getIntExtra("ccc71.at.current_widget_id", -1));
                  mainIntent.putExtra("ccc71.at.popup", true);
                  mainIntent.putExtra("ccc71.at.autoclose", true);
                  this.startActivity(mainIntent);
               }
            }
            catch (Exception ignored)
            {
            }

            return true;
         } else if (itemId == ViewIds2.menu_help) {
            // Opens whatever address getHelpUrl returns, so a subclass can point the help item
            // elsewhere.
            ThemeUtils.startViewIntent(appContext, this.getHelpUrl());
            return true;
         } else {
            return super.onOptionsItemSelected(item);
         }
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if (this.adsActive) {
         AdsEnabler.removeAdViews(this);
      }

   }

   @Override
   public void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // Syncs the toggle icon with the drawer state once creation has finished.
      if (this.drawerToggle != null) {
         this.drawerToggle.syncState();
      }

   }

   @Override
   public boolean onPreparePanel(int featureId, @Nullable View view, @NonNull Menu menu) {
      // The menu class is matched by its simple name, and reflection turns on its optional icons.
      // Any failure leaves the menu as it was.
      if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
         try {
            Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", new Class<?>[] { Boolean.TYPE });
            m.setAccessible(true);
            m.invoke(menu, new Object[] { true });
         } catch (Exception ignored) {
         }
      }

      return super.onPreparePanel(featureId, view, menu);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Results are passed to whatever listener setResultHandler last stored, which may be null.
      AndroidCompat.handlePermissionResult(this, grantResults, permissions, this.navListener);
   }

   @Override
   public void onRefresh() {
   }

   @Override
   public void onResume() {
      super.onResume();
      // When pending dialogs are shown, the rest of resume is skipped: the action bar colour,
      // drawer setup and ad state are left unchanged this time.
      if (ThemeUtils.showPendingDialogs(this)) {
         return;
      }

      if (this.isFinishing()) {
         return;
      }

      ActionBar ab = this.getSupportActionBar();
      if (ab != null) {
         ab.setBackgroundDrawable(new ColorDrawable(AppPrefs.getTranslucentUsageColor()));
      }

      NavBarAdapter.setupDrawer(this);
      // Ads are set up only when ThemeUtils reports that it is initialized and the ads-removal id
      // is not licensed. If getInApps falls back to its stub, that id is null, isLicensedFor
      // returns true, and no ads are set up.
      if (ThemeUtils.initialized && !LicenseChecker.isLicensed(this, LicenseChecker.getInApps().getAdsRemovalID())) {
         AdsInitializer.initAds(this);
         this.adsActive = true;
      } else if (this.adsActive) {
         AdsEnabler.removeAdViews(this);
         this.adsActive = false;
      }

   }

   @Override
   public void onStart() {
      // Tracking starts before super.onStart; onStop marks the activity unfinished after super,
      // and onDestroy forgets it.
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
   public void setContentView(int resId) {
      // The layout is inflated with no parent, so the layout params of the XML root are not
      // applied.
      View view = LayoutInflater.from(this).inflate(resId, (ViewGroup)null, false);
      this.setContentView(view, (ViewGroup.LayoutParams)null);
   }

   @Override
   public void setContentView(View view) {
      this.setContentView(view, (ViewGroup.LayoutParams)null);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      if (params != null) {
         // The navigation bar wraps the view before it is set, so the content view is the wrapper,
         // not the view that was passed in.
         super.setContentView(NavBarAdapter.attachNavBar(this, view), params);
      } else {
         super.setContentView(NavBarAdapter.attachNavBar(this, view));
      }

      // This is the earliest point at which drawerToggle can become non-null; onPostCreate syncs
      // it later.
      this.drawerToggle = NavBarAdapter.createDrawerToggle(this);
      ViewGroup pr;
      // A ViewGroup is styled directly. For a single view, the main layout found by either id is
      // styled instead, and that lookup may return null. In both cases the main layout, if found,
      // gets the theme's toolbar shadow as its background.
      if (view instanceof ViewGroup) {
         ThemeUtils.styleViews(this, (ViewGroup)view);
         pr = (ViewGroup)this.findViewById(ViewIds2.layoutMain);
         if (pr == null) {
            pr = (ViewGroup)this.findViewById(ViewIds2.layoutMainNoAds);
         }

         if (pr != null) {
            pr.setBackgroundResource(ThemeUtils.resolveThemeResource(this, R.attr.toolbarShadow));
         }
      } else {
         pr = (ViewGroup)this.findViewById(ViewIds2.layoutMain);
         if (pr == null) {
            pr = (ViewGroup)this.findViewById(ViewIds2.layoutMainNoAds);
         }

         if (pr != null) {
            pr.setBackgroundResource(ThemeUtils.resolveThemeResource(this, R.attr.toolbarShadow));
         }

         ThemeUtils.styleViews(this, pr);
      }

      if (AppPrefs.isIconThemeA()) {
         ThemeUtils.applyIconTable(this, (int[][]) null);
      }

   }

   @Override
   public String getHelpUrl() {
      // Fixed help address that the help menu item opens.
      return "https://help.example/android/?q=node/456";
   }
}
