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
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets the listener.
     */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad: reports a network error to the listener at once.
     */
    public void a(AdRequest request) {
        if (listener != null) {
            listener.a(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    /**
     * Whether an ad is loaded: never.
     */
    public boolean c() {
        return false;
    }

    /**
     * Whether a load is in progress: never, as loads fail at once.
     */
    public boolean d() {
        return false;
    }

    /**
     * Shows the ad: nothing to show.
     */
    public void f() {
    }
}
