/*
 * Fragment that hosts a view pager of tab fragments and forwards search actions to the page
 * currently shown. Both overrides look up the page by the pager's current index and guard against
 * -1 and out-of-range positions. Each then combines the page call with this holder's own.
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_view_pager;

@SuppressLint("InlinedApi")
public class ViewPagerHolder  extends SearchFilterFragment {
    public lib3c_view_pager viewPager = null;
    public ArrayList<TabSpec> fragments = new ArrayList<>();
    public boolean pageVisible = true;

    @Override
    public void resetSearch() {
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();
            SearchFilterFragment fragment = null;
            // Positions outside fragments leave fragment null, so only this holder is handled.
            if (pos != -1 && pos < fragments.size()) {
                TabSpec spec = fragments.get(pos);
                fragment = spec.fragment;
            }
            if (fragment != null)
                fragment.resetSearch();
        }
        // The current page is reset before this holder's own search state.
        super.resetSearch();
    }

    @Override
    public void refreshFilterText() {
        // The order is reversed here: the holder refreshes first, then the page.
        super.refreshFilterText();
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();
            SearchFilterFragment fragment = null;
            if (pos != -1 && pos < fragments.size()) {
                TabSpec spec = fragments.get(pos);
                fragment = spec.fragment;
            }
            // only refresh the current page when it is inactive and has a container
            if (fragment != null && !fragment.active && fragment.container != null)
                fragment.refreshFilterText();
        }
    }
}
