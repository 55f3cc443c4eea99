/*
 * Passes the two version lookups that DynamiteModule.b.a requires straight through to
 * DynamiteModule's own static methods.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionProxy implements DynamiteModule.b.a {

    @Override
    public final int a(Context context, String str) {
        return DynamiteModule.a(context, str);
    }

    @Override
    public final int b(Context context, String str, boolean flag) throws DynamiteModule.a {
        // The flag argument is passed on unchanged.
        return DynamiteModule.e(context, str, flag);
    }
}
