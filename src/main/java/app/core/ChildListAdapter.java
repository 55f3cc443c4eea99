package app.core;

import ccc71.sm.R;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Base for list adapters whose rows wrap the item's own view in a child container. Clicks on that
 * container are turned back into item clicks on the enclosing ListView.
 */
public abstract class ChildListAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {

    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Final so every row gets the container, click tag and separator handling; subclasses supply
     * only createChildView.
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.at_list_child, parent, false);
            // Padding values are in pixels.
            view.setPadding(5, 2, 5, 2);
        }
        // container holding the item's own view; it receives the clicks
        ViewGroup childContent = view.findViewById(ViewIds2.child_content);
        childContent.setOnClickListener(this);
        // keep the host list's view, the item's index and the item's row id for click handling
        childContent.setTag(ViewIds2.tag_list_item, new Object[]{parent, position, getItemId(position)});
        childContent.setOnTouchListener(this);

        // A container that already holds a child is reused. The return value is ignored here, so
        // createChildView must update the given view in place.
        if (childContent.getChildCount() == 1)
            createChildView(position, childContent.getChildAt(0), childContent);
        else
            // null view, so create child view
            childContent.addView(createChildView(position, null, childContent));

        // mark item content as belonging to this item (so clicks can be handled)
        view.setTag(childContent.getChildAt(0).getTag());
        // remove separator for first item
        View sep = view.findViewById(ViewIds2.sep);
        // Visibility is set both ways because a recycled row may have had its separator hidden.
        if (position == 0)
            sep.setVisibility(View.GONE);
        else
            sep.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Generate the child view, from the convert view received if available or a view created from scratch
     *
     * @param position the item's position
     * @param convertView the original view, if exists, null if not
     * @param parent the container holding the child view
     *
     * @return the view shown for the item at position given
     */
    public abstract View createChildView(int position, View convertView, ViewGroup parent);

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // position has to be the list item's position in the list, not the child card's position, so find out!
            Object[] params = (Object[]) view.getTag(ViewIds2.tag_list_item);
            View parent = (View) params[0];
            int position = (Integer) params[1];
            long id = (Long) params[2];

            // walk up to the enclosing list view
            while (parent != null && !(parent instanceof ListView))
                parent = (View) parent.getParent();

            // If no ListView is found above, the listener receives null as its adapter view.
            itemClickListener.onItemClick((AdapterView<?>) parent, (View) view.getParent(), position, id);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev)
    {
        // Returns false so the touch is not consumed and clicks still fire.
        return false;
    }
}
