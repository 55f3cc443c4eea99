/*
 * Listener that, on each zzak call, invokes zzuq on the overlay's current zzdfp field, ignoring
 * the boolean argument and doing nothing while that field is null.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.internal.ads.zzbfn;
import com.google.android.gms.internal.ads.zzbhc;

public final class OverlayListener implements zzbhc {
    public final zzc overlay;

    public OverlayListener(zzc overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void zzak(boolean z) {
        // Read once into a local so the null check and the call use the same reference.
        zzbfn zzdfp = this.overlay.zzdfp;
        if (zzdfp != null) {
            zzdfp.zzuq();
        }
    }
}
