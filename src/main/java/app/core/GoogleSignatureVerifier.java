package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import javax.annotation.CheckReturnValue;

/**
 * Verifies that a package is signed by one of the known certificates.
 */
@CheckReturnValue
public class GoogleSignatureVerifier {

    public static GoogleSignatureVerifier instance;

    public GoogleSignatureVerifier(Context context) {
        context.getApplicationContext();
    }

    /**
     * Gets a matching {@link ByteHolder} for {@code pkg} or {@code null} if none match.
     * Only packages with exactly one signature can match.
     */
    public static ByteHolder getMatchingCertificate(PackageInfo pkg, ByteHolder... safeCerts) {
        // Signature data is absent unless it was requested when the package info was loaded; with
        // none, nothing can match.
        if (pkg.signatures == null) {
            return null;
        }

        // Packages with zero or several signatures never match, even if one of them is a known
        // certificate.
        if (pkg.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        FixedBytes packageCert = new FixedBytes(pkg.signatures[0].toByteArray());
        for (int i = 0; i < safeCerts.length; i++) {
            // The known holder is the receiver, so its equals decides the match; the first match
            // in argument order is returned.
            if (safeCerts[i].equals(packageCert)) {
                return safeCerts[i];
            }
        }
        return null;
    }

    /**
     * Returns {@code true} if {@code pkg} is signed by one of the known certificates and
     * {@code false} otherwise. Only the first certificate is checked unless {@code allCerts} is set.
     */
    public static boolean isSignedByGoogle(PackageInfo pkg, boolean allCerts) {
        // Need to check for null, because PackageInfo#signatures is @Nullable.
        if (pkg == null || pkg.signatures == null) {
            return false;
        }
        // Without allCerts, only the first entry of AdapterFactories.factories is tried.
        ByteHolder cert = allCerts ? getMatchingCertificate(pkg, AdapterFactories.factories) : getMatchingCertificate(pkg, AdapterFactories.factories[0]);
        return cert != null;
    }

}
