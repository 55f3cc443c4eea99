// Stand-in for the billing client's logging and bundle helpers (the billing library is not served
// by any registry reached here), reading the store's bundle keys.
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BillingLog {
    private BillingLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "Unexpected null bundle received!");
            return ResultCode.ERROR.code;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return ResultCode.OK.code;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        warn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return ResultCode.ERROR.code;
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    public static Config parseResult(Intent intent, String tag) {
        Config.Builder builder = Config.newBuilder();
        if (intent == null) {
            warn(tag, "Got null intent!");
            builder.code = ResultCode.ERROR.code;
            builder.label = "An internal error occurred.";
        } else {
            builder.code = getResponseCode(intent.getExtras(), tag);
            builder.label = getDebugMessage(intent.getExtras(), tag);
        }
        return builder.build();
    }

    public static List<Purchase> parsePurchases(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> purchases = new ArrayList<>();
        if (data == null || signatures == null) {
            return purchases;
        }
        for (int i = 0; i < data.size() && i < signatures.size(); i++) {
            try {
                purchases.add(new Purchase(data.get(i), signatures.get(i)));
            } catch (Exception e) {
                warn("BillingClient", "Got an exception trying to decode the purchase: " + e);
                return null;
            }
        }
        return purchases;
    }

    public static Bundle createParams(AcknowledgeParams params, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (params.a != null) {
            bundle.putString("developerPayload", params.a);
        }
        return bundle;
    }
}
