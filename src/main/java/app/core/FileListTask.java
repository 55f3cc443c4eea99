package app.core;

public final class FileListTask extends BackgroundTask<Void, Void, Void> {
    public StorageFile[] result;
    public final String path;
    public final ResultCallback3 callback;

    public FileListTask(String path, ResultCallback3 callback) {
        super(10);

        this.path = path;
        this.callback = callback;
    }

    @Override
    public Void loadInBackground(Void... params) {
        BackupListProvider provider = new BackupListProvider();
        result = provider.listBackups(path, true);

        return null;
    }

    @Override
    public void showResult(Void res) {
        // Success is reported only when the listing returned at least one entry; a null or empty
        // array gives false.
        callback.onResult(result != null && result.length != 0, result);
    }
}
