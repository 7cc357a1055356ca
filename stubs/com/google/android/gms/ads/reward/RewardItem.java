// Stand-in for the Google Mobile Ads reward item (play-services-ads, not served by any registry
// here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    /** The reward's type. */
    String getType();

    /** The reward's amount. */
    int getAmount();
}
