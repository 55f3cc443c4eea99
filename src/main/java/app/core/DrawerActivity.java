/*
 * Base activity that puts a left navigation drawer around whatever content a subclass sets and
 * lets users hide drawer shortcuts from a context menu. setContentView wraps the view with
 * NavBarAdapter.attachNavBar and then builds drawerToggle. onPostCreate, onConfigurationUpdated
 * and onOptionsItemSelected then pass events to that toggle, and onResume sets the drawer up
 * again. onCreateContextMenu records the long-pressed shortcut in selectedShortcut,
 * onContextItemSelected acts on it, and closing the menu or picking an unrelated item clears it.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;

import lib3c.ui.widgets.lib3c_drawer_layout;

abstract public class DrawerActivity extends BaseActivity2 {
    /**
     * Stays null until setContentView runs, and is set back to null once the user confirms hiding
     * the whole navigation bar, so every use checks for null first.
     */
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Set only for views whose tag is a ShortcutInfo2, and read only by the hide-item action.
     */
    public ShortcutInfo2 selectedShortcut;

    /**
     * Does nothing while no toggle exists. Otherwise the drawer width is computed again for the
     * new configuration and a new layout pass is requested.
     */
    @Override
    public void onConfigurationUpdated(Configuration newConfig) {
        // Update the toggle and the drawer width to the new configuration
        if (drawerToggle != null) {
        	drawerToggle.onConfigurationChanged(newConfig);
        	lib3c_drawer_layout drawer = findViewById(ViewIds2.drawer_layout);
            ListView navigation = findViewById(ViewIds2.left_drawer);
        	NavBarAdapter.setDrawerWidth(this, navigation);
        	drawer.requestLayout();
        }
    }
    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Manage Shortcuts
		final int itemId = item.getItemId();
		// Hiding needs a recorded shortcut and a passing checkInApp for the manage-tabs in-app. If
		// the check fails, checkInApp has already shown the purchase UI and the selection is kept.
		// True is returned in every case, so super never sees this item.
		if (itemId == ViewIds2.menu_hide_item) {
			if (selectedShortcut != null) {
				if (InAppDialog.checkInApp(this, LicenseChecker.getInApps().getManageTabsID())) {
					NavBarAdapter.hideItem(this, selectedShortcut.titleResId);
					Log.w("3c.ui", "Context menu item HIDE selected shortcut " + selectedShortcut.titleResId);
					// The item set has changed, so a fresh toggle replaces the old one, and the
					// selection is consumed.
					drawerToggle = NavBarAdapter.createDrawerToggle(this);
					selectedShortcut = null;
				}
			}
			else {
				Log.e("3c.ui", "Context menu item HIDE selected without shortcut");
			}
			return true;
		}
		else if (itemId == ViewIds2.menu_show_all_items) {
			Log.w("3c.ui", "Context menu item SHOW ALL selected");
			NavBarAdapter.clearHiddenItems(this);
			selectedShortcut = null;
			drawerToggle = NavBarAdapter.createDrawerToggle(this);
			return true;
		}
		else if (itemId == ViewIds2.menu_hide_all_item) {
			// The confirmation is asynchronous and true is returned at once. Only a "yes" clears
			// drawerToggle, so later configuration and menu calls then skip it.
			new AskDialog(this, StringIds.text_confirm_remove_nav_bar, yes -> {
				if (yes) {
					NavBarAdapter.hideNavigationItems(this);
					drawerToggle = null;
				}
			});
			return true;
		}
		// Any item not handled here drops the shortcut selection before the default handling runs.
		selectedShortcut = null;
		return super.onContextItemSelected(item);
	}
    
	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
		selectedShortcut = null;
	}
	
    /**
     * The theme is applied before super.onCreate, as Android requires a theme to be set before any
     * views are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeId());
    	super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			// The second argument is the mask. Home and home-as-up are turned on, and the logo is
			// turned off because it is in the mask but not in the options.
			supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
		}
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	// Views without a ShortcutInfo2 tag, including a null tag, get the default context menu.
    	Object o = v.getTag();
    	// Drawer shortcuts carry their ShortcutInfo2 as tag. For them super is not called and only the
    	// selection is recorded.
    	if (o instanceof ShortcutInfo2) {
    		// Manage Shortcuts
    		Log.w("3c.ui", "Context menu opened for shortcut");
    		selectedShortcut = (ShortcutInfo2) o;    	
    	}
    	else {
	    	super.onCreateContextMenu(menu, v, menuInfo);
    	}
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Light theme
		if (AppPrefs.isLightTheme()) {
            getMenuInflater().inflate(MenuRes.at_menu_light, menu);
		}
		// Normal theme
		else {
	        getMenuInflater().inflate(MenuRes.at_menu, menu);
		}
        return true;
    }
    
	/**
	 * The drawer toggle gets the first chance at every item, so the home button opens or closes
	 * the drawer while a toggle exists.
	 */
	@SuppressLint("InlinedApi")
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {  
    	// Pass the event to Drawable toggle, if the event was handled, return true
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle menu items
        final int itemId = item.getItemId();
        // Reached for home only when no toggle handled it. It opens the popup activity class from
        // the activity provider and forwards the current widget id, which is -1 when this
        // activity's intent lacks it, with popup and autoclose flags. A null class or any
        // exception only logs, and true is still returned.
        if (itemId == android.R.id.home) {
			Log.w("3c.ui", "Showing main popup now!");
            try {
                Class<?> cls = ThemeUtils.getActivityProvider().getMainActivityPopupClass();
                if (cls != null) {
                    Intent intent = new Intent(getApplicationContext(), cls);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(
                            "ccc71.at.current_widget_id",
                            getIntent().getIntExtra("ccc71.at.current_widget_id", -1));
                    intent.putExtra("ccc71.at.popup", true);
                    intent.putExtra("ccc71.at.autoclose", true);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.e("3c.ui", "Failed to find main class", e);
            }
            return true;
        }
        else if (itemId == ViewIds2.menu_help) {
	        // This fixed address is used only when getHelpUrl throws.
	        String url = "https://support.example/android/?q=node/456";
	        try {
		        url = getHelpUrl();
	        } catch (Exception ignored) {
	        }
	        ThemeUtils.startViewIntent(getApplicationContext(), url);
	        return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null)
        	drawerToggle.syncState();
    }
    
    /**
     * The drawer is set up again on every resume, so shortcut changes made elsewhere show up when
     * the user returns.
     */
    @Override
    public void onResume() {
		super.onResume();
		
    	// re-validate left navigation 
		NavBarAdapter.setupDrawer(this);
    }
    
    /**
     * The layout is inflated with no parent and passed to the View overload, so resource layouts
     * also get the drawer attached.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    /**
     * Order matters here: the view is wrapped first, the wrapper is installed, and only then is
     * the toggle created. The toolbar shadow background goes on layoutMain or, failing that, on
     * layoutMainNoAds. If neither exists, no background is set.
     */
    @Override
    public void setContentView(View view) {
    	// attach left navigation bar relative to activity
    	view = NavBarAdapter.attachNavBar(this, view);
    	
        super.setContentView(view);
        drawerToggle = NavBarAdapter.createDrawerToggle(this);

		ViewGroup rootView = findViewById(ViewIds2.layoutMain);
		if (rootView == null) rootView = findViewById(ViewIds2.layoutMainNoAds);
		if (rootView != null) rootView.setBackgroundResource(ThemeUtils.resolveThemeResource(this, R.attr.toolbarShadow));
    }

}
