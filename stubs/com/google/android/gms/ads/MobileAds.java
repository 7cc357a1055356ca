// Stand-in for Google Mobile Ads setup (play-services-ads, not served by any registry here):
// initialisation and sound settings do nothing, as there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Initialises ads for the app id.
     */
    public static void initialize(Context context, String appId) {
    }

    /**
     * Sets whether ads play muted.
     */
    public static void setAppMuted(boolean muted) {
    }

    /**
     * Sets the ads' volume, 0 to 1.
     */
    public static void setAppVolume(float volume) {
    }

    /**
     * Returns a rewarded video ad.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // This makes a new object on every call, unlike the library's singleton, so a listener set
        // on one instance is not seen by another.
        return new RewardedVideoAd();
    }
}
