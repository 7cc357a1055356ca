// Stand-in for the Google Mobile Ads rewarded video (play-services-ads, not served by any
// registry here): like a device offline, every load reports a network error, nothing is ever
// loaded and show does nothing.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    /**
     * Pauses with the activity.
     */
    public void a(Context context) {
    }

    /**
     * Resumes with the activity.
     */
    public void b(Context context) {
    }

    /**
     * Releases the ad with the activity: drops the listener.
     */
    public void c(Context context) {
        listener = null;
    }

    /**
     * Sets the listener.
     */
    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a video is loaded: never.
     */
    public boolean a() {
        return false;
    }

    /**
     * Shows the video: nothing to show.
     */
    public void b() {
    }

    /**
     * Loads a video for the ad unit: reports a network error to the listener at once.
     */
    public void a(String adUnitId, AdRequest request) {
        if (listener != null) {
            listener.a(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }
}
