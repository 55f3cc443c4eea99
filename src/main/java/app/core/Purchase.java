/*
 * Wraps one billing purchase as its raw JSON string and signature, plus a JSONObject parsed from
 * that string for field lookups. Two purchases are equal only when both strings match.
 * PurchaseResult pairs a response with a list of purchases.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
public class Purchase {
    public final String json;
    public final String signature;
    public final JSONObject jsonObject;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = jsonPurchaseInfo;
        this.signature = signature;
        // Parsing happens in the constructor, so malformed JSON fails here with JSONException and
        // not later in getToken.
        jsonObject = new JSONObject(json);
    }

    @NonNull
    public String getToken() {
        // Prefers a "token" field and falls back to "purchaseToken". If neither is present,
        // optString returns an empty string, which keeps the @NonNull promise.
        return jsonObject.optString("token", jsonObject.optString("purchaseToken"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Purchase)) {
            return false;
        }
        Purchase that = (Purchase) o;
        return TextUtils.equals(this.json, that.json) && TextUtils.equals(this.signature, that.signature);
    }

    @Override
    public int hashCode() {
        // Hashing only json stays consistent with equals, because equal purchases always have
        // equal json.
        return json.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }

    /**
     * Contains both the purchase response and a list of purchases.
     */
    public static class PurchaseResult {
        public List<Purchase> purchases;

        public final Config response;

        public PurchaseResult(Config response, List<Purchase> purchases) {
            this.purchases = purchases;
            this.response = response;
        }
    }

}
