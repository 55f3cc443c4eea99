/*
 * Lists backups under path on a background thread through BackupListProvider, then on completion
 * reports to the callback whether any entries were found, along with the array, which may be null
 * or empty.
 */
package app.core;

public final class FileListTask extends BackgroundTask<Void, Void, Void> {
    public FileHandle[] result;
    public final String path;
    public final ConsentCallback callback;

    public FileListTask(String path, ConsentCallback callback) {
        super(10);

        this.path = path;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... params) {
        BackupListProvider provider = new BackupListProvider();
        result = provider.listBackups(path, true);

        return null;
    }

    @Override
    public void onPostExecute(Void res) {
        callback.onResult(result != null && result.length != 0, result);
    }
}
