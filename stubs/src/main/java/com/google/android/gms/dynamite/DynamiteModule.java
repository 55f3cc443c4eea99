// Stand-in for Play services' dynamic module loader, with the shortened member names the app's
// copies call (those of a closed SDK build; no served package has them). No Play services app is
// here: a module's local version is read from its descriptor class when the app bundles one, and
// there is never a remote version.
package com.google.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {
    private DynamiteModule() {
    }

    /** Thrown when a module's version cannot be had. */
    public static class a extends Exception {
        public a(String message) {
            super(message);
        }
    }

    /** Chooses between the local and the remote version of a module. */
    public interface b {
        b_2 a(Context context, String moduleId, b.a versions) throws DynamiteModule.a;

        /** Reads the versions of a module. */
        interface a {
            int a(Context context, String moduleId);

            int b(Context context, String moduleId, boolean forceStaging) throws DynamiteModule.a;
        }

        /** The choice: local version a, remote version b, c = -1 local, 1 remote, 0 none. */
        class b_2 {
            public int a = 0;
            public int b = 0;
            public int c = 0;
        }
    }

    /** The version of the module's descriptor bundled in the app, 0 when there is none. */
    public static int a(Context context, String moduleId) {
        try {
            Class<?> descriptor = context.getApplicationContext().getClassLoader().loadClass(
                    "com.google.android.gms.dynamite.descriptors." + moduleId + ".ModuleDescriptor");
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The version offered by the Play services app: none is installed here. */
    public static int e(Context context, String moduleId, boolean forceStaging) throws a {
        return 0;
    }
}
