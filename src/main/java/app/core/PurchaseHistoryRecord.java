/*
 * Wraps one purchase record as its raw JSON text and its signature, parsing the text once in the
 * constructor; malformed text throws JSONException there. Two records are equal when both strings
 * match. The hash uses only the JSON, which stays consistent with that equality.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    public final JSONObject parsed;
    public final String json;
    public final String signature;

    public PurchaseHistoryRecord(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        parsed = new JSONObject(this.json);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PurchaseHistoryRecord)) {
            return false;
        }
        final PurchaseHistoryRecord other = (PurchaseHistoryRecord) o;
        return TextUtils.equals(this.json, other.json) &&
                TextUtils.equals(this.signature, other.signature);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + json;
    }
}
