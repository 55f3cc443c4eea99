/*
 * Base fragment that keeps a search text and a three-way app filter (all, user or system) for
 * subclasses that opt in by implementing SelectionHost or Marker. The search text lives in static
 * fields shared by all instances. lastQueries keeps one query per search group id taken from the
 * activity, and refreshFilterText copies that group's query back into the shared text. The filter
 * type is stored in AppPrefs under a key per subclass and is cycled from the options menu.
 * Submitted queries are also written to a search history database that feeds the search view's
 * suggestions. Views are inflated beforehand through createContainerView and returned unchanged
 * from onCreateView.
 */
package app.core;

import ccc71.sm.R;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib3c.lib3c;
import lib3c.ui.widgets.lib3c_search_view;

/**
 * Fragment base class providing search and app filtering in the options menu.
 */
public class SearchFilterFragment extends Fragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, HelpUrlProvider {
    /**
     * Prefix of the preference key for each class: for a subclass named Foo, the key becomes
     * appFilter_Foo.
     */
    public final String appFilterKey = "appFilter";
    /**
     * Bundle key under which the shared filter text is saved and restored.
     */
    public final String filterTextKey = "filterText";

    /**
     * Maps a search group id to its last submitted query and is shared by all instances. A null
     * value means the query was cleared.
     */
    public static HashMap<String, String> lastQueries = new HashMap<>();
    /**
     * Shared by every instance; null means no filter, and submitted text is stored in lowercase.
     */
    public static String currentFilterText = null;
    /**
     * This fragment's copy of the last text it applied, compared with the shared text to decide
     * whether to filter again.
     */
    public String lastFilterText = null;
    public enum FilterType { All, User, System };
    public FilterType filterType = FilterType.All;
    /**
     * Set once refreshFilterText has run with a view in place; while it is false, context menu
     * selections are ignored.
     */
    public boolean active = false;
    /**
     * Set when a refresh is asked for before the view or activity exists, so that onResume can run
     * it later.
     */
    public boolean reloadPending = false;
    /**
     * Background tasks owned by this fragment; onDestroy empties the list and cancels the
     * unfinished ones.
     */
    public ArrayList<BackgroundTask<?, ?, ?>> tasks = new ArrayList<>();
    public lib3c_search_view searchView;
    public Context appContext;

    /**
     * Built by createContainerView and returned from onCreateView; it stays null until
     * createContainerView has run.
     */
    public ViewGroup container;

    @Override
    public String getHelpUrl() {
        FragmentActivity activity = getActivity();
        // A help URL from the activity takes precedence over the fragment's own default.
        if (activity instanceof HelpUrlProvider)
            return ((HelpUrlProvider)activity).getHelpUrl();

        return "https://vendor.example/android/?q=node/456";
    }

    /**
     * Caches the application context, taking it from the activity first and from the library's
     * global context when no activity is attached.
     */
    public Context getAppContext() {
        if (appContext == null) {
            appContext = getActivity();
            if (appContext != null) {
                appContext = appContext.getApplicationContext();
            }
        }
        if (appContext == null) {
            // Fall back to the library's application context
            appContext = lib3c.getAppContext();
        }
        return appContext;
    }

    public void refreshOptionsMenu() {
        Activity activity = getActivity();
        // Nothing is invalidated once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.invalidateOptionsMenu();
    }

    public void resetSearch() {
        active = false;

        if (searchView != null)
            searchView.clearFocus();
    }

    public boolean handleContextItem(MenuItem item) {
        // Subclasses override this to handle context items; it is reached only through
        // onContextItemSelected while the fragment is active.
        return super.onContextItemSelected(item);
    }

    /**
     * Refresh cached filter text with the one stored for the activity's search group (if any)
     */
    public void refreshFilterText() {
        // Without a view or an activity the refresh is deferred by marking it pending.
        if (container == null || getActivity() == null) {
            reloadPending = true;
            return;
        } else {
            active = true;
            reloadPending = false;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof SearchGroupProvider) {
            String groupId = ((SearchGroupProvider)activity).getSearchGroupId();
            if (groupId != null) {
                // The group's stored query replaces the shared text, and becomes null when the
                // group has no entry.
                currentFilterText = lastQueries.get(groupId);
            }
        }

        // When the shared text differs from what this fragment last applied, it is recorded and
        // the subclass filters again.
        if (lastFilterText != currentFilterText) {
            lastFilterText = currentFilterText;
            // automatically perform filter
            if (this instanceof SelectionHost) {
                ((SelectionHost) this).onSelectionChanged();
            }
        }

        if (this instanceof SelectionHost) {
            // Rebuilds the menu so the search view picks up the current text.
            refreshOptionsMenu();
        }
    }

    public void createContainerView(LayoutInflater inflater, ViewGroup parent, int layout) {
        LayoutInflater layoutInflater;
        Activity activity = getActivity();
        // The activity's inflater is preferred, and the passed-in one is used only when no
        // activity is attached.
        if (activity != null) {
            layoutInflater = activity.getLayoutInflater();
        } else {
            layoutInflater = inflater;
        }
        container = (ViewGroup) layoutInflater.inflate(layout, parent, false);
        ThemeUtils.styleViewsScaled(getAppContext(), container, false);
        if (AppPrefs.isIconThemeA()) {
            getAppContext();
        }

        // A view rebuilt while active is marked inactive with a pending reload, so the next
        // onResume reads the filter text again.
        if (active) {
            reloadPending = true;
            active = false;
        }

        refreshOptionsMenu();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Caches the application context as soon as the fragment attaches, before getAppContext
        // needs it.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean onClose() {
        // Acts only when a filter was set. It clears the shared text, this fragment's copy and the
        // group's stored query, then filters again.
        if (SearchFilterFragment.currentFilterText != null) {
            SearchFilterFragment.currentFilterText = null;
            lastFilterText = null;

            FragmentActivity activity = getActivity();
            if (activity instanceof SearchGroupProvider) {
                String groupId = ((SearchGroupProvider)activity).getSearchGroupId();
                if (groupId != null) {
                    // Stores null rather than removing the key, which gives the same null from
                    // later get calls.
                    lastQueries.put(groupId, null);
                }
            }

            if (this instanceof SelectionHost) {
                ((SelectionHost) this).onSelectionChanged();
            }
        }
        // Returning false lets the SearchView go on with its default close handling.
        return false;
    }

    @Override
    public final boolean onContextItemSelected(@NonNull MenuItem item) {
        // An inactive fragment returns false, so the selection can still reach other handlers.
        if (!active) return false;
        return handleContextItem(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = appFilterKey + "_" + getClass().getSimpleName();
        // Defaults to User when nothing is stored; the stored ordinal indexes the enum, so 2 gives
        // System.
        int index = AppPrefs.readInt(key, FilterType.User.ordinal());
        filterType = FilterType.values()[index];

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (this instanceof SelectionHost) {
            SelectionHost host = (SelectionHost) this;
            // The menu is rebuilt on every invalidate, so the previous search view's helper is
            // released before a new view is set up.
            inflater.inflate(MenuRes.at_process_menu, menu);
            MenuItem filterMenuitem = menu.findItem(ViewIds2.menu_filter);
            // Release the helper of the previous search view
            if (searchView != null) {
                searchView.releaseHelper();
            }

            searchView = AndroidCompat.setupSearchView(getActivity(), null, host.getSelectionCount(), SearchFilterFragment.currentFilterText, filterMenuitem, this, this, this);
        }

        if (this instanceof Marker) {
            inflater.inflate(MenuRes.at_menu_filter, menu);
            MenuItem filterApp = menu.findItem(ViewIds2.menu_filter_app);
            filterApp.setIcon(ThemeUtils.resolveThemeResource(getAppContext(), R.attr.menu_filter));
            // Tinting needs API 21 and tooltips need API 26; below 26 the filter name is shown as
            // the item title.
            if (Build.VERSION.SDK_INT >= 21) {
                // mutate gives this item its own drawable, so the tint does not change other users
                // of the same icon resource.
                filterApp.setIcon(filterApp.getIcon().mutate());
                switch (filterType) {
                    // Any value without a case of its own is shown like All, with the tint
                    // removed.
                    default:
                    case All:
                        filterApp.getIcon().setTintList(null);
                        if (Build.VERSION.SDK_INT >= 26) {
                            filterApp.setTooltipText(getString(StringResources2.text_all));
                        } else {
                            filterApp.setTitle(StringResources2.text_all);
                        }
                        break;
                    case User:
                        filterApp.getIcon().setTint(AppPrefs.getUserColor());
                        if (Build.VERSION.SDK_INT >= 26) {
                            filterApp.setTooltipText(getString(StringResources2.text_user));
                        } else {
                            filterApp.setTitle(StringResources2.text_user);
                        }
                        break;
                    case System:
                        filterApp.getIcon().setTint(AppPrefs.getSystemColor());
                        if (Build.VERSION.SDK_INT >= 26) {
                            filterApp.setTooltipText(getString(StringResources2.text_system));
                        } else {
                            filterApp.setTitle(StringResources2.text_system);
                        }
                        break;
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view that was inflated beforehand, or null if createContainerView was never
        // called.
        return this.container;
    }

    @Override
    public void onDestroy() {
        // Cancel all tasks in progress
        ArrayList<BackgroundTask<?, ?, ?>> temp = new ArrayList<BackgroundTask<?, ?, ?>>(tasks);
        // Iterates a copy so that the owned list is already empty while tasks are being cancelled.
        tasks.clear();
        int count = temp.size();
        if (count != 0) {
            for (int i=0; i != count; i++) {
                BackgroundTask<?, ?, ?> task = temp.get(i);
                if (task != null) {
                    // Only unfinished tasks are cancelled; a finished task still in the list is
                    // logged as leaked.
                    if (task.status != BackgroundTask.Status2.FINISHED) {
                        try {
                            task.cancel(false);
                        } catch (Exception e) {
                            // Ignore, normal...
                        }
                    } else {
                        Log.w("app.ui", "Leaked task "+task);
                    }
                }
            }
        }

        if (getActivity() != null) {
            try {
                super.onDestroy();
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Release the helper of the search view
        if (searchView != null) {
            searchView.releaseHelper();
        }

        super.onDestroyView();
    }

    /**
     * Hook for subclasses, called after the filter type has been cycled and saved.
     */
    public void onFilterChanged() { }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds2.menu_filter_app) {
            // Cycles All, User, System and back to All; for example, from User one tap stores
            // System with ordinal 2.
            switch (filterType) {
                default:
                case All:
                    filterType = FilterType.User;
                    break;
                case User:
                    filterType = FilterType.System;
                    break;
                case System:
                    filterType = FilterType.All;
                    break;
            }
            String key = appFilterKey + "_" + getClass().getSimpleName();
            AppPrefs.storeInt(key, filterType.ordinal());
            refreshOptionsMenu();
            onFilterChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does not filter; only a submitted query changes the shared text.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query clears the filter to null; any other query is lowercased with the default
        // locale, so "Chrome" becomes "chrome".
        SearchFilterFragment.currentFilterText = query.length() == 0 ? null : query.toLowerCase(Locale.getDefault());
        lastFilterText = SearchFilterFragment.currentFilterText;
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchGroupProvider) {
            String groupId = ((SearchGroupProvider)activity).getSearchGroupId();
            if (groupId != null) {
                lastQueries.put(groupId, SearchFilterFragment.currentFilterText);
                SearchHistoryDatabase helper = new SearchHistoryDatabase(getAppContext());
                // Deleting before inserting keeps a single history row for this group and text.
                helper.deleteSearch(groupId, currentFilterText);
                ContentValues values = new ContentValues();
                values.put("group_id", groupId);
                values.put("search_string", SearchFilterFragment.currentFilterText);
                try {
                    // A failed insert is only logged, and the filter is still applied.
                    helper.getDatabase().insert("search_history", null, values);
                } catch (Exception e) {
                    Log.w("app.ui.utils", "Failed to store search string " + groupId + " / " + currentFilterText, e);
                }
                helper.close();

                // Reopen the search view's history database and reload its suggestions
                SearchHistoryDatabase previous = searchView.helper;
                // The previous helper is closed before it is replaced, then the suggestions cursor
                // is reloaded from the new helper.
                if (previous != null) {
                    previous.close();
                    searchView.helper = null;
                }
                searchView.helper = new SearchHistoryDatabase(searchView.getContext());
                searchView.getSuggestionsAdapter().changeCursor(searchView.helper.searchHistory(groupId, ""));
            }
        }
        if (this instanceof SelectionHost) {
            ((SelectionHost) this).onSelectionChanged();
        }
        if (searchView != null)
            searchView.clearFocus();
        return true;
    }

    @Override
    public void onResume() {
        // When pending dialogs were shown, the fragment resumes without refreshing the filter.
        if (ThemeUtils.showPendingDialogs(getActivity())){
            super.onResume();
        } else {
            Fragment fragment = getParentFragment();
            // A page that is not visible in its parent pager resumes without refreshing.
            if (fragment instanceof ViewPagerHolder && !((ViewPagerHolder)fragment).pageVisible){
                super.onResume();
                return;
            }
            // Runs a refresh that was deferred while the fragment had no view or activity.
            if(!active && reloadPending) {
                refreshFilterText();
            }
            super.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared text and the filter ordinal so onViewStateRestored can put them back.
        outState.putString(filterTextKey, SearchFilterFragment.currentFilterText);
        outState.putInt("filterType", filterType.ordinal());
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // A click submits the suggestion (true), so onQueryTextSubmit runs; a selection only fills
        // in the text.
        SearchHistoryAdapter adapter = (SearchHistoryAdapter) searchView.getSuggestionsAdapter();
        String search = adapter.getSearchString(position);
        searchView.setQuery(search, true);

        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        SearchHistoryAdapter adapter = (SearchHistoryAdapter) searchView.getSuggestionsAdapter();
        String search = adapter.getSearchString(position);
        searchView.setQuery(search, false);

        return true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Without a saved bundle, the current values are kept; a missing filterType key reads as
        // 0, which is All.
        if (savedInstanceState != null) {
            SearchFilterFragment.currentFilterText = savedInstanceState.getString(filterTextKey);
            filterType = FilterType.values()[savedInstanceState.getInt("filterType")];
        }
    }
}
