/*
 * Per-namespace client settings: entries is a TreeMap iterated in key order, and callers assign
 * the keys after construction.
 */
package app.core;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public final class ClientConfig {
    public final Context appContext;
    public final String namespace;
    public final Map<String, String> entries;
    public String primaryKey;
    public String secondaryKey;

    public ClientConfig(Context context, String namespace) {
        // Stores the application-wide context, not the caller's context.
        appContext = context.getApplicationContext();
        this.namespace = namespace;
        entries = new TreeMap<>();
    }
}
