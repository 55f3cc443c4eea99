/*
 * Builds the progress service's notification in the background from an argument array holding a
 * ProgressItem and an Integer id, keeps it in res, and when the task completes puts the service in
 * the foreground with that notification under id 4.
 */
package app.core;

import android.app.Notification;

import lib3c.ui.progress.lib3c_progress_service;

public class ForegroundNotificationTask extends BackgroundTask<Object, Void, Void> {
    public final lib3c_progress_service service;
    public Notification res;

    public ForegroundNotificationTask(lib3c_progress_service _service) {
        super(10);
        service = _service;
    }

    @Override
    public Void doInBackground(Object[] objects) {
        lib3c_progress_service.ProgressItem current = (lib3c_progress_service.ProgressItem)objects[0];
        Integer id = (Integer)objects[1];
        res = lib3c_progress_service.buildNotification(service, current, id);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        service.startForeground(4, res);
    }
}
