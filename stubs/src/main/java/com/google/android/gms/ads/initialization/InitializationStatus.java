// Stand-in for the ads SDK's initialization status (not served by any registry reached here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
