package app.core;

import lib3c.ui.browse.ilib3c_ui_browse_listener;

/**
 * Browser listener for a file pick: subclasses handle the selection, a cancel does nothing.
 */
public abstract class FileSelectListener implements ilib3c_ui_browse_listener {
    @Override
    public abstract void onSelected(FileHandle file);

    @Override
    public void onCancelled() {
    }

    @Override
    public int getIcon(FileHandle file) {
        // null is the ".." row
        if (file == null)
            return IconResourceIds.up_folder;
        return file.getIcon(false, false);
    }
}
