/*
 * Fills a DynamiteModule.b.b_2 from the two lookups in a fixed order of preference.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.b {

    @Override
    public final DynamiteModule.b.b_2 a(Context context, String str, DynamiteModule.b.a versions) throws DynamiteModule.a {
        DynamiteModule.b.b_2 selection = new DynamiteModule.b.b_2();
        // The b lookup is tried first. A nonzero result sets c to 1, and a is then never queried.
        selection.b = versions.b(context, str, true);
        if (selection.b != 0) {
            selection.c = 1;
        } else {
            // Reached only when b gave 0. A nonzero result from a sets c to -1. If both are 0, c
            // keeps the value the constructor gave it.
            selection.a = versions.a(context, str);
            if (selection.a != 0) {
                selection.c = -1;
            }
        }
        return selection;
    }
}
