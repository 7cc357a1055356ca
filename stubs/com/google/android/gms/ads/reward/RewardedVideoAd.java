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
    public void pause(Context context) {
    }

    /**
     * Resumes with the activity.
     */
    public void resume(Context context) {
    }

    /**
     * Releases the ad with the activity: drops the listener.
     */
    public void destroy(Context context) {
        listener = null;
    }

    /**
     * Sets the listener.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a video is loaded: never.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows the video: nothing to show.
     */
    public void show() {
    }

    /**
     * Loads a video for the ad unit: reports a network error to the listener at once.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        // The library reports load results later on the main thread; here the listener runs before
        // loadAd returns.
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }
}
