/*
 * Plain value holder with a builder: newBuilder returns an empty Builder, callers set code and
 * label on it, and build copies both fields into a new Config.
 */
package app.core;

import androidx.annotation.NonNull;

public final class Config {
    public String label;
    public int code;

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public int code;
        public String label;

        @NonNull
        public Config build() {
            // init
            final Config result = new Config();

            // copy
            result.code = this.code;
            result.label = this.label;

            // return
            return result;
        }
    }
}
