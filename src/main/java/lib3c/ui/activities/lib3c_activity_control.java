package lib3c.ui.activities;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

/**
 * Tracks running and unfinished activities so they can all be recreated.
 */
@SuppressWarnings("unused")
public class lib3c_activity_control {
    /**
     * Stays null until init() is called; every static method below returns without effect while it
     * is null.
     */
    public static lib3c_activity_control instance = null;

    public ArrayList<Activity> running = new ArrayList<>();
    public ArrayList<Activity> unfinished = new ArrayList<>();

    /**
     * Create the activity controller instance.
     */
    public static void init () {
        instance = new lib3c_activity_control();
    }

    /**
     * Recreate all tracked activities that are not finishing.
     */
    public static void recreateAll () {
        if (instance == null) return;

        Log.w("3c.ui", "Recreating " + instance.unfinished.size() + " unfinished activities and " + instance.running.size() + " running activity(ies)");

        //Recreate unfinished activities
        int size = instance.unfinished.size();
        // Unfinished activities are recreated before running ones. Null entries and activities
        // already finishing are skipped.
        for (int i = 0; i < size; i++) {
            Activity activity = instance.unfinished.get(i);
            if (activity != null && !activity.isFinishing()) {
                Log.w("3c.ui", "Recreating " + activity);
                activity.recreate();
            }
        }

        //Recreate running activities
        int runningSize = instance.running.size();
        for (int i = 0; i < runningSize; i++) {
            Activity activity = instance.running.get(i);
            if (activity != null && !activity.isFinishing()) {
                Log.w("3c.ui", "Recreating " + activity);
                activity.recreate();
            }
        }
    }

    /**
     * Remember a started activity so it can be recreated.
     * @param activity an activity that can be recreated
     */
    public static void trackRunning (Activity activity) {
        // The activity must be non-null: isFinishing() is called before the instance check, so it
        // runs even before init().
        if (activity.isFinishing()) return;

        if (instance == null) return;

        // Duplicates are not filtered here. remove() in markUnfinished drops only one occurrence.
        instance.running.add(activity);
    }

    /**
     * Move an activity from the running list to the unfinished list.
     * @param activity an activity that can be recreated
     */
    public static void markUnfinished (Activity activity) {
        if (instance == null) return;

        // The contains() check keeps each activity at most once in the unfinished list.
        if (!instance.unfinished.contains(activity)) {
            instance.unfinished.add(activity);
        }

        // remove(Object) drops the first matching entry and does nothing when the activity is
        // absent.
        instance.running.remove(activity);
    }

    /**
     * Forget an unfinished activity.
     * @param activity the activity to forget
     */
    public static void forgetUnfinished (Activity activity) {
        if (instance == null) return;

        instance.unfinished.remove(activity);
    }
}
