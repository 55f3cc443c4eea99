package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A custom list elements for browser widgets
 */
@SuppressWarnings({"RedundantSuppression", "unused"})
public class lib3c_browse_item_tree extends lib3c_browse_item {

    // Has no members. setFolderInfo stores it as the view tag.
    public static class FolderInfo {}

    /**
     * Constructor
     * @param context the context to get everything from
     */
    public lib3c_browse_item_tree(final Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context the context to get everything from
     * @param attrs the view attributes
     */
    public lib3c_browse_item_tree(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        setTag(folderInfo);
        throw null;
    }
}
