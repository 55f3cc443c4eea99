/*
 * Self-restarting service base whose lifetime follows the isServiceRequired answer of the receiver
 * class it names. On each start it asks the receiver. If the service is required, it runs
 * startWork and asks to be sticky. Otherwise it runs stopWork, stops itself and has the receiver
 * stop and disable itself too. If it is destroyed while still required, an alarm restarts it one
 * second later.
 */
package lib3c.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import lib3c.lib3c;

public abstract class permanent_service extends Service {
    public final boolean isRequired() {
        try {
            // Builds a fresh receiver by reflection, which needs a public no-argument constructor;
            // any failure counts as not required.
            return ((permanent_receiver)getReceiverClass().newInstance()).isServiceRequired(this);
        }
        catch (Exception e) {
            Log.e("3c.services", "Failed to check service required state", e);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (isRequired()) {
            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, getClass());
            // Request code 1 plus an intent for this class identify the restart alarm, so a second
            // destroy replaces the pending alarm rather than adding one.
            PendingIntent pintent = PendingIntent.getService(this, 1, intent, 0);
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pintent);
        }
        else {
            stopWork();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // make sure we have the application context in the helpers code
        lib3c.initAppContext(this);


        if (isRequired()) {
            startWork();
            return Service.START_STICKY;
        }
        else {
            stopWork();
            // stop self, but if we can, also disable the service via receiver
            stopSelf();
            try {
                ((permanent_receiver)getReceiverClass().newInstance()).updateComponentState(this);
            }
            catch (Exception e) {
                Log.e("3c.services", "Failed to check service required state", e);
            }
            return Service.START_NOT_STICKY;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void startWork();

    public abstract void stopWork();

    public abstract Class<? extends permanent_receiver> getReceiverClass();
}
