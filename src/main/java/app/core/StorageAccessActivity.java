package app.core;

import android.content.Context;

/**
 * What core code needs from the app's base activities: the result handler of permission and
 * storage requests, ads and the refresh after the app's one-time initialization.
 */
public interface StorageAccessActivity {
    void setResultHandler(AccessCallback callback);

    void enableAds();

    void onRefresh();

    boolean isFinishing();

    Context getApplicationContext();
}
