// Stand-in for a Play services internal parcel holding one int, under the obfuscated name the
// app's parcel creator copy builds (basement's constructor is not public).
package com.google.android.gms.common.internal;

public final class zzr {
    public final int value;

    public zzr(int value) {
        this.value = value;
    }
}
