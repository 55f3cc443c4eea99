// Stand-in for the drag-and-drop list library (com.terlici:dragndroplist, not served by any
// registry reached here). Its only user, app.core.DraggableListAdapter, names the listener type
// below; nothing in the app builds the list view itself.
package com.terlici.dragndroplist;

public class DragNDropListView {
    /** The listener a draggable adapter implements. */
    public interface a {
    }
}
