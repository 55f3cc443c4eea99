// Stand-in for the ads SDK's reward of a rewarded ad (not served by any registry reached here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
