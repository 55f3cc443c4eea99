// Stand-in for a Play services internal parcel of a bundle and its features, under the obfuscated
// name the app's parcel creator copy builds (basement's constructor is not public).
package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.Feature;

public final class zzb {
    public final Bundle bundle;
    public final Feature[] features;

    public zzb(Bundle bundle, Feature[] features) {
        this.bundle = bundle;
        this.features = features;
    }
}
