/*
 * Shared stateless long-click listener that forwards the event to NavBarAdapter.selectItem and
 * returns false, so the long click is not reported as consumed.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

public final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
	public static final ItemLongClickHandler INSTANCE = new ItemLongClickHandler();

	private ItemLongClickHandler() {
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		NavBarAdapter.selectItem(parent, view, position, id);
		return false;
	}
}
