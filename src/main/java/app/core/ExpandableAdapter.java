/*
 * Base adapter for expandable lists that gives every group and child row a shared frame, while
 * subclasses fill only the inner content through createGroupView and createChildView. The frame
 * carries light or dark drop-shadow backgrounds, a separator and an expand/collapse icon whose
 * slot depends on leftAlignIcons. Child rows are reported as not selectable; clicks on a child's
 * content view come back to this adapter, which recovers the list, positions and id from a tag and
 * forwards them to childClickListener.
 */
package app.core;

import ccc71.sm.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

public abstract class ExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    public ExpandableListView.OnChildClickListener childClickListener;
    public boolean shadowEnabled;
    public boolean leftAlignIcons = false;
    public boolean showExpandIcon = true;
    public Context context;

    /**
     * The stored context is used only to read display density for the separator margin; inflation
     * uses the parent view's context.
     */
    public ExpandableAdapter(Context context) {
        // show shadows by default
        shadowEnabled = true;
        // use application context instead of UI context
        this.context = context.getApplicationContext();
    }

    public ExpandableAdapter(Context context, boolean shadows) {
        this.shadowEnabled = shadows;
        // use application context instead of UI context
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reuses convertView when given. The content container holds one subclass view, which is
     * handed back to createChildView for rebinding; an empty container gets the newly created view
     * added. The inner view's tag is then copied onto both the frame and the container.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object tag;
        if (convertView == null) {
            Context ctx = parent.getContext();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.at_expandable_child, parent, false);
            convertView.setPadding(5, 2, 5, 2);
        }
        ViewGroup content = convertView.findViewById(ViewIds2.child_content);
        content.setOnClickListener(this);
        // Stores the parent, positions and child id for onClick; it is rewritten on every bind
        // because a recycled row can show another child.
        content.setTag(ViewIds2.tag_list_item, new Object[]{parent, groupPosition, childPosition, getChildId(groupPosition, childPosition)});

        // With a view already present the return value of createChildView is ignored, so
        // subclasses update the passed view in place.
        if (content.getChildCount() == 1) {
            createChildView(groupPosition, childPosition, content.getChildAt(0), content);
        } else {
            content.addView(createChildView(groupPosition, childPosition, null, content));
        }
        tag = content.getChildAt(0).getTag();
        convertView.setTag(tag);
        content.setTag(tag);

        View sep = convertView.findViewById(ViewIds2.sep);
        if (childPosition == 0)
            sep.setAlpha(1.0f);
        else
            sep.setAlpha(0.5f);

        // The last child gets the closing shadow, others the continuing one; the separator's
        // bottom margin is 2 dp in pixels, e.g. 4 px at density 2.0, and 0 without shadows.
        if (shadowEnabled) {
            if (isLastChild) {
                convertView.setBackgroundResource(AppPrefs.isLightTheme() ? R.drawable.drop_shadow_child_light : R.drawable.drop_shadow_child_dark);
            } else {
                convertView.setBackgroundResource(AppPrefs.isLightTheme() ? R.drawable.drop_shadow_childs_light : R.drawable.drop_shadow_childs_dark);
            }
            ((LinearLayout.LayoutParams) sep.getLayoutParams()).setMargins(0, 0, 0, (int) (2 * context.getResources().getDisplayMetrics().density));
        } else {
            ((LinearLayout.LayoutParams) sep.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Context ctx = parent.getContext();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.at_expandable_group, parent, false);
        }

        // leftImg and rightImg name roles, not sides: with leftAlignIcons true the group_img_left
        // view is hidden and group_img_right carries the icon, and the reverse when false.
        AppCompatImageView leftImg = convertView.findViewById(leftAlignIcons ? ViewIds2.group_img_left : ViewIds2.group_img_right);
        leftImg.setVisibility(View.GONE);
        AppCompatImageView rightImg = convertView.findViewById(leftAlignIcons ? ViewIds2.group_img_right : ViewIds2.group_img_left);
        rightImg.setVisibility(this.showExpandIcon ? View.VISIBLE : View.GONE);

        ViewGroup content = convertView.findViewById(ViewIds2.group_content);
        if (content.getChildCount() == 1) {
            createGroupView(groupPosition, content.getChildAt(0), content);
        } else {
            content.addView(createGroupView(groupPosition, null, content));
        }
        convertView.setTag(content.getChildAt(0).getTag());
        convertView.requestLayout();

        boolean light = AppPrefs.isLightTheme();
        if (shadowEnabled) {
            // The parent-style shadow is used only while the group is open and has children, so an
            // expanded empty group looks like a collapsed one.
            if (isExpanded && getChildrenCount(groupPosition) > 0) {
                convertView.setBackgroundResource(light ? R.drawable.drop_shadow_parent_light : R.drawable.drop_shadow_parent_dark);
            } else {
                convertView.setBackgroundResource(light ? R.drawable.drop_shadow_light : R.drawable.drop_shadow_dark);
            }
        }

        if (leftAlignIcons) {
            if (isExpanded) {
                rightImg.setImageResource(light ? R.drawable.navigation_collapse_light : R.drawable.navigation_collapse);
            } else {
                rightImg.setImageResource(light ? R.drawable.navigation_expand_light : R.drawable.navigation_expand);
            }
        } else {
            if (isExpanded) {
                rightImg.setImageResource(light ? R.drawable.ic_selector_expanded_light : R.drawable.ic_selector_expanded);
            } else {
                rightImg.setImageResource(light ? R.drawable.ic_selector_collapsed_light : R.drawable.ic_selector_collapsed);
            }
        }

        // An empty group gets INVISIBLE rather than GONE, so the icon still takes its space in the
        // layout.
        if (this.showExpandIcon) {
            if (getChildrenCount(groupPosition) == 0) {
                rightImg.setVisibility(View.INVISIBLE);
            } else {
                rightImg.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public abstract View createChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View createGroupView(int groupPosition, View convertView, ViewGroup parent);

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Reads the array stored in getChildView, then climbs from the stored parent to the nearest
     * ExpandableListView, passing null if none is found; the content view's own parent is reported
     * as the clicked view.
     */
    @Override
    public void onClick(View view) {
        if (childClickListener != null) {
            Object[] cookies = (Object[]) view.getTag(ViewIds2.tag_list_item);
            View parent = (View) cookies[0];
            int groupPosition = ((Integer) cookies[1]);
            int childPosition = ((Integer) cookies[2]);
            long id = ((Long) cookies[3]);

            while (parent != null && !(parent instanceof ExpandableListView)) {
                parent = (View) parent.getParent();
            }
            childClickListener.onChildClick((ExpandableListView) parent, (View) view.getParent(), groupPosition, childPosition, id);
        }
    }
}
