// Stand-in for a closed measurement SDK build's service type, under the obfuscated name the app's
// copy holds (MeasurementHolder only keeps a reference): no members are called.
package com.google.android.gms.internal.measurement;

public class zzx {
}
