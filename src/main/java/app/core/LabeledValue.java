/*
 * Immutable holder of two non-null keys and a numeric code.
 */
package app.core;

import androidx.annotation.NonNull;

public final class LabeledValue {
    @NonNull
    public final String subDivKey;
    @NonNull
    public final String countryKey;
    public final int code;

    public LabeledValue(@NonNull String subDivKey, @NonNull String countryKey, boolean isIso2) {
        this.subDivKey = subDivKey;
        this.countryKey = countryKey;
        // Every instance gets code 129, whatever the arguments are.
        code = 129;
    }
}
