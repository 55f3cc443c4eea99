/*
 * Shares one Context through a public static field that callers assign and read.
 */
package app.core;

import android.content.Context;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
public final class AppContextHolder {
    public static Context appContext;
}
