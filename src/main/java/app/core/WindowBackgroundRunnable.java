/*
 * Sets the drawable prepared by AdBackgroundLoader as the background of the window from
 * adapter.overlay.zzaar.
 */
package app.core;

import android.graphics.drawable.Drawable;

public final class WindowBackgroundRunnable implements Runnable {
    public final AdBackgroundLoader adapter;
    public final Drawable drawable;

    public WindowBackgroundRunnable(AdBackgroundLoader adapter, Drawable drawable) {
        super();
        this.adapter = adapter;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        adapter.overlay.zzaar.getWindow().setBackgroundDrawable(this.drawable);
    }
}
