/*
 * Callbacks through which a file browser reports a chosen file or a cancellation, and asks for
 * each file's icon.
 */
package lib3c.ui.browse;

import app.core.FileHandle;

public interface ilib3c_ui_browse_listener {
    void onSelected(FileHandle file);
    void onCancelled();
    int getIcon(FileHandle file);
}
