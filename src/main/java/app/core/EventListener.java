/*
 * Callback that receives an event name, its source, parameters and time, on a worker thread.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

/**
 * Callback interface for events.
 */
public interface EventListener {

    @WorkerThread
    void onEvent(String event, String source, Bundle params, long eventTime);
}
