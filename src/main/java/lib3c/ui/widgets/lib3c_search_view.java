package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import app.core.SearchHistoryAdapter;
import app.core.SearchHistoryDatabase;

public class lib3c_search_view extends SearchView {
    /**
     * The database
     */
    public SearchHistoryDatabase helper;

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrs the XML attributes
     */
    public lib3c_search_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrs the XML attributes
     * @param defStyleAttr style to apply
     */
    public lib3c_search_view(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    public lib3c_search_view(Context context) {
        super(context);
        initHelper();
    }

    /**
     * This runs from every constructor, so helper is set after construction until releaseHelper
     * clears it.
     */
    public final void initHelper() {
        helper = new SearchHistoryDatabase(getContext());
    }

    public void releaseHelper() {
        // The suggestions adapter must be a SearchHistoryAdapter, or this cast throws.
        SearchHistoryAdapter adapter = (SearchHistoryAdapter) getSuggestionsAdapter();
        if (adapter != null) {
            adapter.releaseCursors();
            adapter.changeCursor(null);
        }
        if (helper != null) {
            helper.close();
            // Nulling the helper makes repeated calls skip close, including the call from
            // finalize.
            helper = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        releaseHelper();
    }
}
