// Stand-in for the billing client's implementation (the billing library is not served by any
// registry reached here). It never binds to a store: setup succeeds on this device, nothing is
// owned unless a test adds a purchase to testOwned, every store request answers
// BILLING_UNAVAILABLE and no purchase flow starts.
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ProviderImpl extends ProviderBase {
    /** Purchases the stand-in reports as owned: only a test's own call adds one. */
    public static final List<Purchase> testOwned = new ArrayList<>();

    public final Context context;
    public final PurchaseListener listener;
    public final String type;
    public final boolean skuQueryFlag;
    public BillingService service = null;
    public boolean acknowledgeSupported = false;
    public int state = 0;
    public LoadTask current;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProviderImpl(String type, boolean skuQueryFlag, int childDirected, Context context, PurchaseListener listener, int underAge) {
        this.type = type;
        this.skuQueryFlag = skuQueryFlag;
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void start() {
        state = 0;
        current = null;
    }

    @Override
    public boolean isReady() {
        return state == 2;
    }

    @Override
    public Config createBanner(Activity activity, BillingItem billingItem) {
        final Config result = ResultCode.unavailable;
        postToHandler(() -> listener.onPurchases(result, null));
        return result;
    }

    @Override
    public void show(SetupListener setupListener) {
        current = new LoadTask(this, setupListener);
        state = 2;
        LoadTask.deliverResult(current, ResultCode.OK);
    }

    @Override
    public Purchase.PurchaseResult getStatus(String type) {
        if (!isReady()) {
            return new Purchase.PurchaseResult(ResultCode.notReady, null);
        }
        return new Purchase.PurchaseResult(ResultCode.OK, new ArrayList<>(testOwned));
    }

    /** No store to call: the task is not run and null tells the caller so. */
    public Future<?> runAsync(Callable<?> task, long timeout, Runnable onTimeout) {
        return null;
    }

    public Config getCurrentResult() {
        return state == 2 ? ResultCode.unavailable : ResultCode.notReady;
    }

    public void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /** The connection to the store's service; here it only carries the setup listener. */
    public static final class LoadTask {
        public final Object lock = new Object();
        public final ProviderImpl outer;
        public SetupListener listener;

        public LoadTask(ProviderImpl outer, SetupListener listener) {
            this.outer = outer;
            this.listener = listener;
        }

        public static void deliverResult(LoadTask task, Config result) {
            task.outer.postToHandler(new ResultDispatcher2(task, result));
        }
    }

    /** A purchase history answer. */
    public static final class Result {
        public final Config config;
        public final List<PurchaseHistoryRecord> items;

        public Result(Config config, List<PurchaseHistoryRecord> items) {
            this.config = config;
            this.items = items;
        }
    }
}
