/*
 * Waits in the background up to 1000 ms for the loader's pending value and passes it back to the
 * loader, then on the main thread loads the loader's resulting URL into its view when both are
 * non-null.
 */
package app.core;

import android.os.AsyncTask;

import com.google.android.gms.ads.internal.zzl;
import com.google.android.gms.internal.ads.zzbba;
import com.google.android.gms.internal.ads.zzeg;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Waits for the ad loader's pending value, then loads the resulting URL
 */
public final class AdLoadTask extends AsyncTask<Void, Void, String> {
	public final zzl loader;

	public AdLoadTask(zzl loader, AdLoadAccess extra) {
		this.loader = loader;
	}

	@Override
	public final String doInBackground(Void... params) {
		try {
			zzl.zza(loader, (zzeg) zzl.zze(loader).get(1000L, TimeUnit.MILLISECONDS));
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			zzbba.zzd("", e);
		}
		// Reached even after a timeout, interruption or failure, which are only logged.
		return loader.zzkm();
	}

	@Override
	public final void onPostExecute(String result) {
		String str = result;
		if (zzl.zzf(loader) != null && str != null) {
			zzl.zzf(loader).loadUrl(str);
		}
	}
}
