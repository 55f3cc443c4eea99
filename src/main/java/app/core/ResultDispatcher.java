/*
 * Runnable that hands a finished SKU details response to the task's callback. It converts the
 * response code and debug message into a Config result and passes that on together with the SKU
 * list.
 */
package app.core;

public final class ResultDispatcher implements Runnable {
    public final SkuDetailsTask request;
    public final SkuDetails.Response response;

    public ResultDispatcher(SkuDetailsTask request, SkuDetails.Response response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public final void run() {
        ResultCallback resultCallback = request.callback;
        Config.Builder builder = Config.newBuilder();
        SkuDetails.Response response = this.response;
        builder.code = response.responseCode;
        builder.label = response.debugMessage;
        resultCallback.onResult(builder.build(), this.response.skuDetailsList);
    }
}
