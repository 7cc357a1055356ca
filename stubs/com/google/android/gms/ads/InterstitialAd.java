// Stand-in for the Google Mobile Ads interstitial (play-services-ads, not served by any registry
// here): like a device offline, every load reports a network error, nothing is ever loaded and
// show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Sets the ad unit id.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets the listener.
     */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad: reports a network error to the listener at once.
     */
    public void loadAd(AdRequest request) {
        // This calls back before loadAd returns and never checks the ad unit id, while the library
        // throws when no id is set and reports results later.
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    /**
     * Whether an ad is loaded: never.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Whether a load is in progress: never, as loads fail at once.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * Shows the ad: nothing to show.
     */
    public void show() {
    }
}
