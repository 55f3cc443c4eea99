// Stand-in for the ads SDK's mediation adapter class (not served by any registry reached here): the
// app only uses its class as the key of the request's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
