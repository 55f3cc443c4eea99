/*
 * Background step of a move: it creates the source folder, lists the target's files, then hands
 * them with source to a CopyTask.
 */
package app.core;

import ccc71.sm.R;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

public final class MoveFilesTask extends BackgroundTask {
    public final FileHandle source;
    public final FileHandle target;
    public final Activity activity;

    public FileHandle[] results;
    public ArrayList<FileHandle> pending = new ArrayList<>();

    public MoveFilesTask(FileHandle source, FileHandle target, Activity activity) {
        super(10);
        this.source = source;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public void onPostExecute(final Object not_used) {
        // A null listing starts no copy.
        if (results != null) {
            // Add to pending list
            pending.addAll(Arrays.asList(results));

            // These static flags are cleared before each copy, so values left from an earlier run
            // do not apply to this one.
            AndroidCompat.overwriteAll = false;
            AndroidCompat.skipAll = false;
            new CopyTask(activity, activity.getString(StringIds.text_moving), R.drawable.share, pending,
                    source, false, null).execute(new Void[0]);
        }
    }

    /**
     * mkdirs runs before the listing; results is filled here and read in onPostExecute.
     */
    @Override
    public Object doInBackground(final Object[] not_used) {
        // Make sure the folder exists
        source.mkdirs();

        // List the files to move
        results = target.listFiles();

        return null;
    }
}
