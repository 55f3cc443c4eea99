/*
 * Wraps one SKU details JSON string, parsing it once in the constructor into a JSONObject used for
 * field lookups, while equality, hashing and toString work on the raw string. Response bundles a
 * result code, a debug message and a list of these wrappers.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String json;
    public final JSONObject jsonObject;

    /**
     * Throws JSONException when the text is not a JSON object, so no instance exists for
     * unparsable input.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
      this.json = jsonSkuDetails;
      this.jsonObject = new JSONObject(this.json);
    }

    @NonNull
    public final String getPackageName() {
      // optString returns an empty string instead of null when packageName is missing, which keeps
      // the NonNull promise.
      return this.jsonObject.optString("packageName");
    }

    @Override
    public boolean equals(Object object) {
      if(this == object) {
        return true;
      } else if(!(object instanceof SkuDetails)) {
        return false;
      } else {
        SkuDetails skuDetails = (SkuDetails)object;
        return TextUtils.equals(this.json, skuDetails.json);
      }
    }

    @Override
    public int hashCode() {
      return this.json.hashCode();
    }

    @Override
    public String toString() {
      String value = this.json;
      // String.valueOf turns null into "null", so a null json still takes the first branch; for
      // {"a":1} the result is "SkuDetails: {"a":1}".
      int length = String.valueOf(value).length();
      String result = "SkuDetails: ";
      if (length != 0) {
        result = result.concat(String.valueOf(value));
      } else {
        result = new String("SkuDetails: ");
      }
      return result;
    }

    public static class Response {
      public final String debugMessage;
      public final int responseCode;
      /**
       * Not final, unlike the other two fields, so the list can be replaced after construction.
       */
      public List<SkuDetails> skuDetailsList;

      public Response(int responseCode, String debugMessage, List<SkuDetails> skuDetailsList) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.skuDetailsList = skuDetailsList;
      }
    }
}
