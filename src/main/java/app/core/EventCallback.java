/*
 * Callback for reporting one event, annotated to be called on a worker thread.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

public interface EventCallback {

	@WorkerThread
	void onEvent(String category, String action, Bundle params, long value1);

}
