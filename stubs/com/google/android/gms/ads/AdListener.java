// Stand-in for the Google Mobile Ads interstitial listener (play-services-ads, not served by any
// registry here): empty callbacks for subclasses to override. With no ad server only
// onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

/**
 * Unlike the library's AdListener, this stub has no onAdOpened or onAdLeftApplication callback.
 */
public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load, with an AdRequest error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was clicked. */
    public void onAdClicked() {
    }
}
