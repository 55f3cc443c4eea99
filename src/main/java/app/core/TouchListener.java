/*
 * Forwards every touch to the object that zzl.zzb(owner) returns when it is non-null, and returns
 * false so the view still handles the touch.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.zzl;

public final class TouchListener implements View.OnTouchListener {
    public final zzl owner;

    public TouchListener(zzl owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (zzl.zzb(owner) != null) {
            zzl.zzb(owner).zza(motionEvent);
        }
        return false;
    }
}
