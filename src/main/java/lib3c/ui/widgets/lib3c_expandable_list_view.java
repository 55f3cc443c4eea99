/*
 * An ExpandableListView with dividers, group indicator and indicator bounds removed. It keeps the
 * child-click listener in a field and hands it to an ExpandableAdapter when one is set, otherwise
 * to the framework. Listener and adapter may therefore be set in either order.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.core.ExpandableAdapter;

/**
 * A simple expandable list view without dividers or group indicators
 */
public class lib3c_expandable_list_view extends ExpandableListView
{
	/**
	 * Kept so setAdapter can pass it to an adapter set later.
	 */
	public OnChildClickListener childClickListener;

	public lib3c_expandable_list_view(Context context)
    {
        this(context, null);
    }
    
	@Override
	public void setAdapter(ExpandableListAdapter adapter)
	{
		super.setAdapter(adapter);

        // Only an ExpandableAdapter receives the listener directly.
        if (adapter instanceof ExpandableAdapter) {
        	if (childClickListener != null) {
        		((ExpandableAdapter)adapter).childClickListener = childClickListener;
        	}
        }
	}
	
	@Override
	public void setOnChildClickListener(OnChildClickListener listener)
	{
		childClickListener = listener;

		ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter instanceof ExpandableAdapter) {
        	((ExpandableAdapter)adapter).childClickListener = listener;
        } else {
    		// Other adapters rely on the framework's own child-click dispatch.
    		super.setOnChildClickListener(listener);
        }
	}

    public lib3c_expandable_list_view(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.setDivider(null);
        this.setChildDivider(null);
        this.setGroupIndicator(null);
        this.setIndicatorBounds(0, 0);
    }
}
