/*
 * Feeds a ViewPager from a list of tab specs, showing only specs whose selected flag is false and
 * mapping between visible indexes and full-list indexes. refresh rebuilds the visible list and
 * gives each spec a fragment, reusing one found by tag before creating a new one. The adapter
 * tracks the primary fragment, so switching pages refreshes the new page's filter text, or flags
 * it for reload if it is not ready, and resets the search on the page left behind.
 */
package app.core;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<TabSpec> visibleItems;
    public ArrayList<TabSpec> allItems;
    /**
     * visiblePositions.get(i) is the allItems index of visibleItems.get(i).
     */
    public ArrayList<Integer> visiblePositions;
    /**
     * Held weakly so the adapter does not keep the activity alive; refresh dereferences it.
     */
    public WeakReference<BaseActivity2> activityRef;
    public SearchFilterFragment primaryFragment;
    public int primaryPosition;


    public TabPagerAdapter(TabbedActivity activity, ArrayList<TabSpec> contents) {
        super(activity.getSupportFragmentManager());
        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        visiblePositions = new ArrayList<>();
        primaryFragment = null;
        primaryPosition = -1;
        activityRef = new WeakReference<>(activity);

        // The specs are copied into allItems, and the visible list is built straight away.
        allItems.addAll(contents);
        refresh();
    }

    public void refresh() {
        BaseActivity2 activity = activityRef.get();
        visibleItems.clear();
        visiblePositions.clear();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        int index;
        for (index = 0; index < allItems.size(); index++) {
            TabSpec spec = allItems.get(index);

            if (spec.fragment == null) {
                // The tag lookup reuses a fragment the FragmentManager already holds before a new
                // one is instantiated.
                spec.fragment = (SearchFilterFragment) fragmentManager.findFragmentByTag(spec.tag);
                if (spec.fragment == null) {
                    if (spec.arguments != null)
                        spec.fragment = (SearchFilterFragment) Fragment.instantiate(activity, spec.fragmentClass.getName(), spec.arguments);
                    else
                        spec.fragment = (SearchFilterFragment) Fragment.instantiate(activity, spec.fragmentClass.getName());
                }
            }

            // Specs with selected set are hidden. For example, [A, B, C] with B selected gives
            // visiblePositions [0, 2].
            if (!spec.selected) {
                visiblePositions.add(Integer.valueOf(index));
                visibleItems.add(spec);
            }
        }
    }

    /**
     * An out-of-range index is returned unchanged; otherwise visible 1 maps to actual 2 in the
     * example above.
     */
    public int toActualPosition(int nVisiblePosition) {
        if (nVisiblePosition >= 0 && nVisiblePosition < this.visiblePositions.size()) {
            return this.visiblePositions.get(nVisiblePosition);
        } else {
            return nVisiblePosition;
        }
    }

    /**
     * A linear search. An actual index that is not visible is returned as is, so hidden index 1
     * returns 1.
     */
    public int toVisiblePosition(int actualPosition) {
        int count = this.visiblePositions.size();

        for (int i = 0; i < count; i++) {
            if (this.visiblePositions.get(i).intValue() == actualPosition) {
                return i;
            }
        }

        return actualPosition;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int nVisiblePosition) {
        TabSpec spec = visibleItems.get(nVisiblePosition);
        if (spec != null && spec.fragment != null) {
            return spec.fragment;
        } else {
            Log.e("3c.ui", "getItem() = No fragment!!!");
            return new SearchFilterFragment();
        }
    }

    @Override
    public long getItemId(int nVisiblePosition) {
        // FragmentPagerAdapter names its fragments by item id. Using the full-list index keeps
        // each tab tied to its own fragment when hidden tabs shift the visible positions.
        return toActualPosition(nVisiblePosition);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super can return a fragment already held by the manager instead of calling getItem, so
        // the spec is pointed at the one actually shown.
        Object ret = super.instantiateItem(container, position);
        TabSpec spec = visibleItems.get(position);
        if (spec.fragment != ret) {
            spec.fragment = (SearchFilterFragment) ret;
        }
        // A reload deferred by setPrimaryItem runs here once the primary page is instantiated.
        if (primaryPosition == position) {
            if (spec.fragment.reloadPending) {
                spec.fragment.refreshFilterText();
            }
        }
        return ret;
    }

    @Override
    public CharSequence getPageTitle(int nVisiblePosition) {
        TabSpec spec = visibleItems.get(nVisiblePosition);
        if (spec != null && spec.title != null) {
            return spec.title;
        } else {
            return "";
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and re-add every page on a data change, so changes to
        // the visible list take effect.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        SearchFilterFragment newPrimary = (SearchFilterFragment) object;
        // setPrimaryItem is called repeatedly, so work happens only when the primary page changes.
        if (primaryFragment != newPrimary) {
            SearchFilterFragment parent = (SearchFilterFragment) newPrimary.getParentFragment();
            // The new page is resumed only when it has no parent fragment or its parent is active.
            boolean resumePending = parent == null || parent.active;

            if (resumePending) {
                // When the fragment has a container, its filter text is refreshed at once unless
                // it is already active. Otherwise reloadPending defers the refresh to
                // instantiateItem.
                if (newPrimary.container != null) {
                    if (!newPrimary.active) {
                        newPrimary.refreshFilterText();
                    }
                } else {
                    newPrimary.reloadPending = true;
                }
            }

            // The page left behind resets its search only if it is still active.
            if (primaryFragment != null) {
                if (primaryFragment.active) {
                    primaryFragment.resetSearch();
                }
            }

            primaryFragment = newPrimary;
            primaryPosition = position;
        }
    }
}
