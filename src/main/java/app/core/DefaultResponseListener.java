/*
 * Stateless singleton, since the constructor is private. It passes each loaded result and its item
 * list straight to BillingHelper.onQueryResponse.
 */
package app.core;

import java.util.List;

public final class DefaultResponseListener implements ItemsCallback {

    public static final DefaultResponseListener INSTANCE = new DefaultResponseListener();

    private DefaultResponseListener() {

    }

    @Override
    public final void onItemsLoaded(Config result, List items) {
        BillingHelper.onQueryResponse(result, items);
    }
}
