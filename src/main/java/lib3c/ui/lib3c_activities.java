/*
 * Main-screen hooks for this app: the main activity, popup activity and statistics fragment are
 * all reported as null, post-init does nothing, and the background-init hook only starts the root
 * shell.
 */
package lib3c.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.core.MainHooks;
import app.core.StorageAccessActivity;

import lib3c.lib3c;

public class lib3c_activities implements MainHooks {
    public Class<? extends Fragment> getStatsFragmentClass(Context ctx) {
        return null;
    }

    @Override
    public Class<?> getMainActivityClass() {
        return null;
    }

    @Override
    public Class<?> getMainActivityPopupClass() {
        return null;
    }

    @Override
    public void postInit(StorageAccessActivity activity) {

    }

    @Override
    public void initBackground(StorageAccessActivity activity) {
        lib3c.initRootShell();
    }
}
