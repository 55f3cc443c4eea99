/*
 * Runs the transfer in doWork as a progress task and reports each moved, copied or deleted entry
 * to an optional callback. The move loop stops at its first failed move, and the copy pass resumes
 * from that same index, so entries already moved are not touched again. When a target exists, the
 * worker blocks in askConfirmation while onConfirmationRequested shows a dialog on the activity;
 * its button handlers hand a destination back through result and finished. The static
 * AndroidCompat flags overwriteAll and skipAll carry "to all" answers across later conflicts. At
 * the end, success, pathError and failedFiles decide which toast showResult shows.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import lib3c.lib3c;
import lib3c.ui.widgets.lib3c_edit_text;

/**
 * Background task that copies or moves a list of files into one directory, with progress updates,
 * overwrite prompts and root fallbacks. When keepSource is false a plain move is tried first;
 * when it is true the copy pass runs directly.
 */
public final class CopyTask extends ProgressTask {
    /**
     * All entries are expected to share the parent of the first entry, because each destination
     * path is built from the part of the source path below that parent. The copy pass appends
     * directory contents to this same list.
     */
    public final ArrayList sourceFiles;
    public final FileHandle destination;
    public final boolean keepSource;
    public final BaseCallback listener;
    /**
     * Set from the first entry's parent and the destination, and compared so that copying a
     * directory onto itself is refused.
     */
    public String sourceDir;
    public String destDir;

    /**
     * Starts true, so an empty source list still reports success; doWork overwrites it at the end.
     */
    public boolean success;
    /**
     * Set only when the source parent and the destination match, so showResult can show the path
     * error instead of a generic failure.
     */
    public boolean pathError;
    /**
     * Each source that failed to copy or verify; showResult puts its size in the failure toast.
     */
    public ArrayList<FileHandle> failedFiles;

    /**
     * masksToCopy is stored by reference, so the caller's list grows when the copy pass expands
     * directories.
     */
    public CopyTask(Object context, String dialogTitle, int iconResource, ArrayList masksToCopy, FileHandle destDirectory, boolean keepSource, BaseCallback callback) {
        super(context, dialogTitle, iconResource);
        this.success = true;
        this.pathError = false;
        this.failedFiles = new ArrayList();
        this.sourceFiles = masksToCopy;
        this.destination = destDirectory;
        this.keepSource = keepSource;
        this.listener = callback;
    }

    @Override
    public void doWork() {
        // With nothing to copy, the method returns and success keeps its initial true.
        if (this.sourceFiles.size() == 0) {
            return;
        } else {
            this.sourceDir = ((FileHandle)this.sourceFiles.get(0)).getParentFile().getRealPath();
            this.destDir = this.destination.getRealPath();
            if (this.sourceDir.equals(this.destDir)) {
                this.success = false;
                this.pathError = true;
                return;
            } else {
                Activity context = this.activity;
                Context context2 = context.getApplicationContext();
                FileHandle destFile = null;
                ArrayList<FileHandle> copiedFiles = new ArrayList();
                ArrayList<FileHandle> toDelete = new ArrayList();
                boolean ok = true;
                // One 64 KB buffer is shared by every copyFile call in this run.
                byte[] buffer = new byte[65536];
                int count;

                if (this.sourceFiles.size() == 0) {
                    ok = false;
                } else {
                    // sourceLength cuts each file path down to the part below the parent. For
                    // example, parent "/a/b" (length 4) and file "/a/b/c/d.txt" give "/c/d.txt",
                    // which is appended to destPath.
                    String sourcePath = ((FileHandle)this.sourceFiles.get(0)).getParentFile().getAbsolutePath();
                    int sourceLength = sourcePath.length();
                    String destPath = this.destination.getRealPath();
                    if (sourcePath.equals(destPath)) {
                        ok = false;
                    } else {
                        String[] destAttributes = null;
                        // For a writable, non-virtual destination, its mode and owner are read
                        // before it is opened up with chmod 777, so they can be restored after the
                        // copy. A null or short result becomes three nulls, and the restore step
                        // then skips itself.
                        if (this.destination.isWritableStore() && !this.destination.isVirtual()) {
                            destFile = AndroidCompat.fileOf(destPath);
                            if (destFile.isWritableStore()) {
                                destAttributes = lib3c.getFileInfo(destFile.getAbsolutePath());
                                if (destAttributes == null || destAttributes.length <= 2) {
                                    destAttributes = new String[]{null, null, null};
                                }
                            }
                            lib3c.rootChmod(lib3c.rootOk, false, "777", destPath);
                        }

                        // Cancellation leaves this block and skips the remaining work
                        process:
                        {
                            // Stays true while every move succeeds; the first false value ends the
                            // move loop.
                            boolean moveOnly = true;
                            // Index of the first file not moved; the copy pass starts there.
                            int firstToCopy = 0;

                            // Try moving files first
                            if (!this.keepSource) {
                                count = this.sourceFiles.size();

                                for(int i = 0; moveOnly && i < count; ++i) {
                                    if (this.isCancelled()) {
                                        ok = false;
                                        break process;
                                    }

                                    FileHandle sourceFile = (FileHandle)this.sourceFiles.get(i);
                                    // Estimating blocks to copy from size in KB
                                    long size = sourceFile.length();
                                    // A move reports the file size in KB with mode 3, and its
                                    // index i out of count as overall progress.
                                    this.mode = 3;
                                    this.publishDeterminate((int) (size / 1024L), 0, sourceFile.getDisplayPath());
                                    this.publishIndeterminate(count, i, null);
                                    String filePath = sourceFile.getAbsolutePath();
                                    // Entries whose path does not start with the source parent are
                                    // skipped, not moved.
                                    if (filePath.startsWith(sourcePath)) {
                                        FileHandle destPart = PathUtils.getFile(destPath, filePath.substring(sourceLength));
                                        if (sourceFile.moveTo(destPart)) {
                                            if (this.listener != null) {
                                                this.listener.execute(true, new Object[]{sourceFile, destPart});
                                            }
                                        } else {
                                            // The copy pass starts at this entry. Entries before
                                            // it were already moved and are not revisited.
                                            moveOnly = false;
                                            firstToCopy = i;
                                        }
                                    }
                                }
                            }

                            // The copy pass runs when sources are kept, or when a move failed.
                            if (this.keepSource || !moveOnly) {
                                int j = firstToCopy;
                                ArrayList<FileHandle> allFiles = this.sourceFiles;
                                // The bound is re-read on every step, so appended directory
                                // contents are expanded in turn, giving a breadth-first list. For
                                // example, [dir] where dir holds [x, sub] and sub holds [y]
                                // becomes [dir, x, sub, y]. Directories stay in the list and go
                                // through the copy steps like files.
                                for(; j < allFiles.size(); ++j) {
                                    FileHandle file = allFiles.get(j);
                                    if (file.isDirectory()) {
                                        FileHandle[] subFiles = file.listFiles();
                                        if (subFiles != null) {
                                            Collections.addAll(allFiles, subFiles);
                                        }
                                    }
                                }

                                // count is fixed only after expansion, so progress covers every
                                // nested entry.
                                count = allFiles.size();

                                for (int i = firstToCopy; i < count; ++i) {
                                    if (this.isCancelled()) {
                                        ok = false;
                                        break process;
                                    }

                                    FileHandle sourceFile = allFiles.get(i);
                                    // Estimating blocks to copy from size in KB
                                    long size = sourceFile.length();
                                    // Files over 1 MB report progress in KB with mode 3, smaller
                                    // ones in bytes with mode 2. For example, 5242880 bytes is
                                    // shown as 5120, while 500 bytes is shown as 500.
                                    if (size > 1024L * 1024L) {
                                        this.mode = 3;
                                        this.publishDeterminate((int) (size / 1024L), 0, sourceFile.getDisplayPath());
                                    } else {
                                        this.mode = 2;
                                        this.publishDeterminate((int) size, 0, sourceFile.getDisplayPath());
                                    }
                                    this.publishIndeterminate(count, i, null);
                                    String filePath = sourceFile.getAbsolutePath();
                                    if (filePath.startsWith(sourcePath)) {

                                        // Joins destPath with the relative part. For example,
                                        // destPath "/x" and relative part "/c/d.txt" give
                                        // "/x/c/d.txt".
                                        destFile = AndroidCompat.fileOf(PathUtils.getPath(destPath, filePath.substring(sourceLength)));
                                        FileHandle parent = destFile.getParentFile();
                                        // Missing parent: try mkdirs, then root mkdir
                                        // and chmod, and finally a shell session with a 15 s
                                        // timeout.
                                        if (!parent.exists()) {
                                            // Each fallback runs only when the previous one fails.
                                            // A parent that is still missing shows up later, when
                                            // the destination existence check marks the file as
                                            // failed.
                                            if (!parent.mkdirs()) {
                                                if (!lib3c.rootMkdir(parent.getAbsolutePath()) || !lib3c.rootChmod(true, false, "777", parent.getAbsolutePath())) {
                                                    ShellSession shell = new ShellSession("mkdir " + AndroidCompat.escapeShellString(parent.getAbsolutePath()) + "\nchmod 777 " + AndroidCompat.escapeShellString(parent.getAbsolutePath()) + "\n", lib3c.rootOk);
                                                    shell.execute(15000);
                                                }
                                            }
                                        }

                                        // Get confirmation if needed for overwrite
                                        if (!destFile.isDirectory() && destFile.exists()) {
                                            // Skipped files keep their source and are not reported
                                            // to the listener.
                                            if (AndroidCompat.skipAll) {
                                                continue;
                                            }

                                            // With overwriteAll set, no prompt is shown and
                                            // copyFile writes over the existing target without the
                                            // delete below.
                                            if (!AndroidCompat.overwriteAll) {
                                                // Blocks until the dialog sets result. Null
                                                // means skip this file, and a rename returns a
                                                // different destFile.
                                                destFile = (FileHandle)this.askConfirmation(destFile);
                                                if (this.isCancelled()) {
                                                    ok = false;
                                                    break process;
                                                }

                                                if (destFile == null) {
                                                    continue;
                                                }

                                                // A renamed target does not exist yet, so this
                                                // delete fails and only logs a warning.
                                                if (!destFile.delete()) {
                                                    Log.w("3c.ui", "Could not delete destination file!");
                                                }
                                            }
                                        }

                                        // Copy
                                        ok &= AndroidCompat.copyFile(context2, sourceFile, destFile, this, buffer);

                                        // Store destination file to chmod later
                                        if (destFile.getParentFile().isSameFile(this.destination)) {
                                            copiedFiles.add(destFile);
                                        }

                                        if (this.isCancelled()) {
                                            ok = false;
                                            break process;
                                        }

                                        // Check existence and size
                                        if (!destFile.exists()) {
                                            Log.w("3c.ui", "Failed to copy " + sourceFile.getDisplayPath());
                                            ok = false;
                                        } else if (!destFile.isDirectory() && destFile.length() != sourceFile.length()) {
                                            // A source in a TarGzFile store that reports length 0
                                            // is accepted even when the sizes differ.
                                            if (!(sourceFile.getStorage() instanceof TarGzFile) || sourceFile.length() != 0L) {
                                                Log.w("3c.ui", "Failed to copy (different sizes) " + sourceFile.getDisplayPath() + " / " + destFile.length() + " vs " + sourceFile.length());
                                                ok = false;
                                            }
                                        } else {
                                            // post confirm
                                            if (this.listener != null) {
                                                this.listener.execute(true, new Object[]{destFile});
                                            }
                                            // ok is reset for each good file, so failedFiles keeps
                                            // each failure and success also checks failedFiles.
                                            ok = true;
                                        }

                                        // The source is removed only when moving and this entry
                                        // passed the checks.
                                        if (!this.keepSource && ok) {
                                            // Now delete source
                                            if (!sourceFile.isWritableStore() || sourceFile.isDirectory()) {
                                                // Directories are deleted later
                                                toDelete.add(0, sourceFile);
                                            } else if (!sourceFile.delete()) {
                                                Log.w("3c.ui", "Failed to delete file " + sourceFile.getDisplayPath());
                                                // delete it with shell instead
                                                toDelete.add(0, sourceFile);
                                            } else if (this.listener != null) {
                                                this.listener.execute(true, new Object[]{sourceFile, destFile});
                                            }
                                        }
                                    }

                                    // This also adds an entry when ok is still false from an
                                    // earlier step that did not reach the reset.
                                    if (!ok) {
                                        this.failedFiles.add(sourceFile);
                                    }
                                }
                            }

                            // process deletion
                            count = toDelete.size();
                            for(int i = 0; i < count; ++i) {
                                FileHandle sourceFile = toDelete.get(i);
                                if (!sourceFile.delete()) {
                                    lib3c.rootRemove(false, sourceFile.getAbsolutePath());
                                }

                                if (this.listener != null) {
                                    this.listener.execute(true, new Object[]{sourceFile});
                                }
                            }

                            // The saved mode string is parsed, and 0 skips the restore. Otherwise
                            // the destination and each collected entry get that mode and the saved
                            // owner and group back, undoing the earlier chmod 777.
                            if (destAttributes != null && destAttributes[0] != null) {
                                int permissions = AndroidCompat.parsePermissionMode(destAttributes[0]);
                                if (permissions != 0) {
                                    lib3c.rootChmod(lib3c.initRootShell(), false, String.valueOf(permissions), destPath);
                                    lib3c.rootChown(lib3c.initRootShell(), false, destAttributes[1], destAttributes[2], destPath);

                                    count = copiedFiles.size();
                                    for(int i = 0; i < count; ++i) {
                                        destPath = copiedFiles.get(i).getAbsolutePath();
                                        lib3c.rootChmod(lib3c.initRootShell(), false, String.valueOf(permissions), destPath);
                                        lib3c.rootChown(lib3c.initRootShell(), false, destAttributes[1], destAttributes[2], destPath);
                                    }
                                }
                            }
                        }
                    }
                }
                // A cancelled run leaves process with ok false, so success is false as well.
                this.success = ok && this.failedFiles.size() == 0;
            }
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // Shows the outcome toast first, then hands off to clearNotification.
        Void res = (Void)result;
        this.showResult();
        super.clearNotification(res);
    }

    @Override
    public void onCancelled() {
        // Drops the progress notification if one was posted; showResult then picks the toast, the
        // interrupted one while isCancelled reports true.
        if (this.notificationId != 0) {
            progressService.removeItem(this.context, this.notificationId);
            this.notificationId = -1;
        }

        this.showResult();
    }

    @Override
    public void onConfirmationRequested(final Activity activity, Object data) {
        // Runs on the activity while the worker waits in askConfirmation. The dialog cannot be
        // cancelled, so only its buttons end the wait, and each one dismisses the dialog before
        // setting a result.
        final FileHandle destFile = (FileHandle)data;

        final ViewGroup confirm = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.at_explorer_confirm_copy, null, false);
        ((TextView) confirm.findViewById(ViewIds2.info_name)).setText(destFile.getName());

        ThemedDialogBuilder dialogBuilder = AndroidCompat.createThemedContext(activity);
        dialogBuilder.withView(confirm);
        dialogBuilder.withCancelable(false);
        final AlertDialog confirmCopyDialog = dialogBuilder.show();

        ((Button) confirm.findViewById(ViewIds2.button_yes)).setOnClickListener(v -> onYes(confirmCopyDialog, destFile, v));
        ((Button) confirm.findViewById(ViewIds2.button_yes_all)).setOnClickListener(v -> onYesToAll(confirmCopyDialog, destFile, v));
        ((Button) confirm.findViewById(ViewIds2.button_no_all)).setOnClickListener(v -> onNoToAll(confirmCopyDialog, destFile, v));
        ((Button) confirm.findViewById(ViewIds2.button_rename)).setOnClickListener((View v) -> {
            final EditText entry = new lib3c_edit_text(activity);
            entry.setText(destFile.getName());
            // The visible-password variation with no suggestions stops the keyboard from changing
            // the typed file name.
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ThemedDialogBuilder builder = AndroidCompat.createThemedContext(activity);
            builder.withTitle(destFile.isDirectory() ? StringIds.title_rename_folder : StringIds.title_rename_file);
            builder.withNegativeButton(android.R.string.cancel, null);
            builder.withCancelable(true);
            builder.withView(entry);
            builder.withPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> onRenameConfirm(destFile, entry, confirmCopyDialog, dialog, which));
            // Backing out of the rename dialog closes the prompt and skips the file through
            // finish(null).
            builder.withOnCancelListener((DialogInterface dialog) -> { confirmCopyDialog.dismiss(); finish(null); });
            builder.createDialog(true);
            ThemeUtils.focusAndShowKeyboard(context, entry);
        });
        ((Button) confirm.findViewById(ViewIds2.button_no)).setOnClickListener((View v) -> { confirmCopyDialog.dismiss(); finish(null); });
        ((Button) confirm.findViewById(ViewIds2.button_abort)).setOnClickListener((View v) -> { confirmCopyDialog.dismiss(); cancel(false); finish(null); });
    }

    public void onYes(AlertDialog confirmCopyDialog, FileHandle destFile, View v) {
        confirmCopyDialog.dismiss();
        // Returning the same destFile makes the worker delete it and copy over it.
        this.result = destFile;
        this.finished = true;
    }

    public void onYesToAll(AlertDialog confirmCopyDialog, FileHandle destFile, View v) {
        confirmCopyDialog.dismiss();
        // The static overwriteAll flag makes the copy loop skip the prompt for later conflicts.
        AndroidCompat.overwriteAll = true;
        this.result = destFile;
        this.finished = true;
    }

    /**
     * Sets skipAll for later files. The current file is skipped too, with a null result.
     */
    public void onNoToAll(AlertDialog confirmCopyDialog, FileHandle destFile, View v) {
        confirmCopyDialog.dismiss();
        AndroidCompat.skipAll = true;
        this.result = null;
        this.finished = true;
    }

    public void onRenameConfirm(FileHandle destFile, EditText entry, AlertDialog confirmCopyDialog, DialogInterface dialog, int which) {
        // The new name is joined to the old parent. For example, "/sd/x/a.txt" renamed to "b.txt"
        // gives "/sd/x/b.txt".
        FileHandle newDestFile = AndroidCompat.fileOf(destFile.getParent() + '/' + entry.getText().toString());
        // A name that already exists is not overwritten; the prompt closes and this file is
        // skipped.
        if (newDestFile.exists()) {
            confirmCopyDialog.dismiss();
            finish(null);
            return;
        }
        confirmCopyDialog.dismiss();
        this.result = newDestFile;
        this.finished = true;
    }

    @SuppressLint("StringFormatInvalid")
    public final void showResult() {
        // Checks run in this order: cancelled, success, path error, failure count, and finally a
        // generic failure.
        if (this.isCancelled()) {
            AndroidCompat.showToast(this.context, StringIds.text_op_interrupted, false);
        } else {
            if (this.success) {
                AndroidCompat.showToast(this.context, StringIds.text_op_success, false);
            } else {
                if (this.pathError) {
                    AndroidCompat.showToast(this.context, StringIds.text_op_path_error, false);
                } else if (this.failedFiles.size() != 0) {
                    String text = this.context.getResources().getString(StringIds.text_op_failed_on, this.failedFiles.size());
                    AndroidCompat.showToastText(this.context, text, false);
                } else {
                    AndroidCompat.showToast(this.context, StringIds.text_op_failed, false);
                }
            }
        }
    }
}
