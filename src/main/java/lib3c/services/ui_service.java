/*
 * Bound service that gives each binding client a new DefaultTask as its binder.
 */
package lib3c.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.core.DefaultTask;

public class ui_service extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new DefaultTask();
    }
}
