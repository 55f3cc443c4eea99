// Stand-in for Play services' API status (basement's constructor is not public): the values the
// app's parcel creator copy reads.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int versionCode;
    public final int statusCode;
    public final String statusMessage;
    public final PendingIntent pendingIntent;

    public Status(int versionCode, int statusCode, String statusMessage, PendingIntent pendingIntent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.pendingIntent = pendingIntent;
    }
}
