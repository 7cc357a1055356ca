// Stand-in for the Google Mobile Ads rewarded video listener (play-services-ads, not served by
// any registry here). With no ad server only onRewardedVideoAdFailedToLoad is ever called.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The video has loaded. */
    void onRewardedVideoAdLoaded();

    /** The video was opened. */
    void onRewardedVideoAdOpened();

    /** The video started playing. */
    void onRewardedVideoStarted();

    /** The video was closed. */
    void onRewardedVideoAdClosed();

    /** The user earned the reward. */
    void onRewarded(RewardItem reward);

    /** The user left the app from the video. */
    void onRewardedVideoAdLeftApplication();

    /** The video failed to load, with an AdRequest error code. */
    void onRewardedVideoAdFailedToLoad(int errorCode);
}
