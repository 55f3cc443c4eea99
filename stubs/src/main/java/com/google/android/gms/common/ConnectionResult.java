// Stand-in for Play services' connection result (basement's constructor is not public): the
// values the app's parcel creator copy reads.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent resolution;
    public final String errorMessage;

    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution, String errorMessage) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }
}
