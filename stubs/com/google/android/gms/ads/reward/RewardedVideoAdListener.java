// Stand-in for the Google Mobile Ads rewarded video listener (play-services-ads, not served by
// any registry here). With no ad server only a(int) is ever called.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The video has loaded. */
    void a();

    /** The video was opened. */
    void b();

    /** The video started playing. */
    void c();

    /** The video was closed. */
    void d();

    /** The user earned the reward. */
    void a(RewardItem reward);

    /** The user left the app from the video. */
    void e();

    /** The video failed to load, with an AdRequest error code. */
    void a(int errorCode);
}
