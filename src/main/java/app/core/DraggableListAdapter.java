/*
 * List adapter that also serves the drag-and-drop list view and reports a visible item count.
 */
package app.core;

import android.widget.ListAdapter;

import com.terlici.dragndroplist.DragNDropListView;

public interface DraggableListAdapter extends ListAdapter, DragNDropListView.a {

    int getVisibleCount();
}
