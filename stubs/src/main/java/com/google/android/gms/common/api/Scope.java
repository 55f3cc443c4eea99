// Stand-in for Play services' sign-in scope (basement's constructor is not public): the values the
// app's parcel creator copy reads.
package com.google.android.gms.common.api;

public final class Scope {
    public final int versionCode;
    public final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }
}
