/*
 * Background task that reads a bitmap through zzq.zzlp() from the overlay's nested fields and,
 * only when one comes back, turns it into a Drawable and posts a WindowBackgroundRunnable through
 * zzaye.zzdzw so it becomes the overlay window's background.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.zzq;
import com.google.android.gms.internal.ads.zzaxr;
import com.google.android.gms.internal.ads.zzaye;

public final class AdBackgroundLoader extends zzaxr {
    public final zzc overlay;

    public AdBackgroundLoader(zzc overlay, AccessMarker marker) {
        super();
        this.overlay = overlay;
    }

    @Override
    public final void zzut() {
        Bitmap bitmap = zzq.zzlp().zza(this.overlay.zzdnb.zzdol.zzboo);
        // A null bitmap ends the task with nothing posted and the background unchanged.
        if (bitmap != null) {
            Drawable zza = zzq.zzky().zza(this.overlay.zzaar, bitmap, this.overlay.zzdnb.zzdol.zzbom, this.overlay.zzdnb.zzdol.zzbon);
            zzaye.zzdzw.post(new WindowBackgroundRunnable(this, zza));
        }
    }
}
