/*
 * Runs a coin-based prize wheel. Coins stored in AwardPrefs pay for spins, and the slot a spin
 * lands on either grants coins directly, offers a rewarded video that doubles them, or shows an
 * interstitial ad. onCreate grants a daily top-up, builds both ad objects and starts their first
 * loads. Go validates and starts a spin, and onAnimationEnd settles it when the wheel stops. Ad
 * callbacks and the spin path share the flags and fields below, and each balance change is
 * followed by refreshCoinText. canDraw's limits gate both spins and exchange dialogs.
 */
package com.velmetor.fastcharger.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.util.DialogBuilder;
import com.quaroza.baselib.util.NLogger;
import com.quaroza.baselib.util.NetworkUtil;
import com.quaroza.baselib.util.ToastUtil;
import com.quaroza.recommendlib.view.LuckPanLayout;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.AwardPrefs;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardActivity extends Activity implements LuckPanLayout.AnimationEndListener {

    private LuckPanLayout wheel;
    private String[] prizeNames;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set when a spin lands on an ad slot and consumed by the interstitial's onAdLoaded, so an ad
     * that finishes loading later is still shown for that spin.
     */
    private AtomicBoolean showAdWhenLoaded = new AtomicBoolean(false);
    /**
     * True once a rewarded video has loaded. It is cleared when the video is shown, and
     * offerVideoReward checks it before offering a doubled prize.
     */
    private AtomicBoolean rewardedVideoLoaded = new AtomicBoolean(false);
    /**
     * Marks that this activity showed the current interstitial. onAdClicked pays 50 coins only
     * while it is set and then clears it, so one ad pays at most once.
     */
    private boolean interstitialShown;
    private TextView noticeText;
    /**
     * Counts interstitial load failures since the last successful load. canDraw starts refusing
     * draws from the sixth failure on.
     */
    private int adLoadFailures = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_layout);
        setTitle(getString(R.string.common_lib_luck_wheel));

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.1f);

        prizeNames = getResources().getStringArray(R.array.names);
        wheel = (LuckPanLayout) findViewById(R.id.luckpan_layout);
        wheel.setAnimationEndListener(this);
        noticeText = (TextView) findViewById(R.id.notice_tips_tv);
        // Daily top-up: more than 86,400,000 ms since the last grant adds 20 coins. A balance of
        // 10000 or more skips the grant and logs error 4 without updating the time, so the check
        // repeats on every open.
        if (System.currentTimeMillis() - AwardPrefs.getLastLotteryTime() > 1000L * 60 * 60 * 24) {
            if (AwardPrefs.getLeftAwardTimes() < 10000) {
                AwardPrefs.addAwardTimes(20);
                AwardPrefs.updateLastLotteryTime();
            } else {
                logErrorState(4);
            }
        }

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        interstitialAd = new InterstitialAd(this);
        // Picks one of two interstitial units by the parity of elapsed real time, splitting
        // openings roughly evenly between them.
        String unitId = SystemClock.elapsedRealtime() % 2 == 0 ? "YOUR_INTERSTITIAL_AD_UNIT_ID_A" : "YOUR_INTERSTITIAL_AD_UNIT_ID_B";
        interstitialAd.setAdUnitId(unitId);
        // noticeText must already be bound here, because the posted runnable writes to it.
        refreshCoinText(false);
        FirebaseAnalytics.getInstance(this).logEvent("reward_pv", null);

        // interstitialAd must be constructed before this call, since loadInterstitial reads its
        // loading state.
        loadInterstitial();
        loadRewardedVideo(false, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the final balance and total spin count on exit. The rewarded ad is then destroyed,
        // and onResume and onPause forward the activity lifecycle to it.
        Bundle bundle = new Bundle();
        bundle.putInt("sumcoin", AwardPrefs.getLeftAwardTimes());
        bundle.putInt("sumgo", AwardPrefs.getTotalGoCount());
        FirebaseAnalytics.getInstance(this).logEvent("reward_coins", bundle);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
    }

    private void logErrorState(int errorType) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorType", errorType);
        FirebaseAnalytics.getInstance(this).logEvent("reward_states", bundle);
    }

    /**
     * Posts to the UI thread because ad callbacks also call this method. A balance above 2048000
     * is shown as an error text and logged as error 1. showDrawCount adds the scale animation
     * after a win.
     */
    private void refreshCoinText(final boolean showDrawCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int leftCount = AwardPrefs.getLeftAwardTimes();
                if (leftCount > 2048000) {
                    noticeText.setText(String.valueOf("ERROR -1"));
                    logErrorState(1);
                } else {
                    noticeText.setText(String.valueOf(leftCount));
                }
                if (showDrawCount) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
                    noticeText.startAnimation(animation);
                }
            }
        });
    }

    // Checks network, ad load failures and coin-count sanity before allowing a draw
    private boolean canDraw() {
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtil.show("Invalid network");
            logErrorState(7);
        } else if (adLoadFailures > 5) {
            ToastUtil.show(getString(R.string.award_state_incorrect_tips));
            logErrorState(8);
        } else if (AwardPrefs.getLeftAwardTimes() > AwardPrefs.getTotalGoCount() * 45 + 1000) {
            ToastUtil.show(getString(R.string.award_state_incorrect_tips));
            logErrorState(2);
        } else if ((1 + (System.currentTimeMillis() - SwitchPrefs.getInstallTime()) / (24L * 60 * 60 * 1000)) * 5000 < AwardPrefs.getLeftAwardTimes()) {
            ToastUtil.show(getString(R.string.award_state_incorrect_tips));
            logErrorState(5);
        } else {
            return true;
        }
        return false;
    }

    public void Go(View view) {
        // A spin needs at least 5 coins. A tap less than 2000 ms after the previous spin is
        // dropped, with only code 6 logged.
        if (AwardPrefs.getLeftAwardTimes() < 5) {
            ToastUtil.show(getString(R.string.common_lib_award_draws_title));
            logErrorState(3);
        } else if (System.currentTimeMillis() - AwardPrefs.getLastGoTime() < 2000) {
            logErrorState(6);
        } else if (canDraw()) {
            Random random = new Random();
            // nextInt(6) picks one of six slots, 0 to 5; onAnimationEnd settles the result once
            // the wheel stops.
            int position = random.nextInt(6);
            wheel.rotate(position, 200);
            // Coins are charged and the spin counters updated as soon as the rotation starts,
            // before the outcome is known. The total spin count feeds canDraw's cap.
            AwardPrefs.consumeAwardTime();
            refreshCoinText(false);
            FirebaseAnalytics.getInstance(this).logEvent("reward_action", null);
            AwardPrefs.incrementTotalGoCount();
            AwardPrefs.updateLastGoTime();
        }
    }

    @Override
    public void onAnimationEnd(int pos) {
        NLogger.logInfo("Reward", "pos = " + pos + ", " + prizeNames[pos]);
        // Slots 1, 3 and 5 pay 20, 10 and 5 coins, unless offerVideoReward returns true; then the
        // flat amount is withheld and only a watched video pays. All other slots take the
        // interstitial path.
        if (pos == 1) {
            if (!offerVideoReward(20)) {
                AwardPrefs.addAwardTimes(20);
                ToastUtil.show("+20");
                refreshCoinText(true);
            }
        } else if (pos == 3) {
            if (!offerVideoReward(10)) {
                AwardPrefs.addAwardTimes(10);
                ToastUtil.show("+10");
                refreshCoinText(true);
            }
        } else if (pos == 5) {
            if (!offerVideoReward(5)) {
                AwardPrefs.addAwardTimes(5);
                ToastUtil.show("+5");
                refreshCoinText(true);
            }
        } else {
            // If no interstitial is ready, the flag stays set so the listener's onAdLoaded shows the next
            // one that loads. In that case no +5 is paid.
            showAdWhenLoaded.set(true);
            // With an interstitial ready, 5 coins are added and the ad is shown at once. The flag
            // is cleared first so onAdLoaded cannot show a second ad for this spin.
            if (interstitialAd != null && interstitialAd.isLoaded() && !isFinishing()) {
                AwardPrefs.addAwardTimes(5);
                ToastUtil.show("+5");
                showAdWhenLoaded.set(false);
                interstitialAd.show();
                interstitialShown = true;
                FirebaseAnalytics.getInstance(this).logEvent("reward_ad_impression", null);
            } else {
                refreshCoinText(true);
                // This starts a load only if none is in flight. Either way, the pending flag makes
                // the next completed load show the ad.
                loadInterstitial();
            }
        }
    }

    /**
     * One listener drives the interstitial. onAdLoaded clears the failure count and shows the ad if
     * a spin requested it. onAdFailedToLoad counts failures, and more than 5 in a row block draws.
     * onAdClosed reloads and refreshes the coin text.
     */
    private void loadInterstitial() {
        // Skipping while a load is in flight keeps the listener from being replaced mid-load. Each
        // call installs a fresh listener before requesting.
        if (!interstitialAd.isLoading()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (interstitialShown) {
                        AwardPrefs.addAwardTimes(50);
                        ToastUtil.show("+50");
                    }
                    interstitialShown = false;
                }

                @Override
                public void onAdLoaded() {
                    adLoadFailures = 0;
                    // getAndSet consumes the request, so one spin shows at most one ad even if
                    // several loads complete.
                    if (showAdWhenLoaded.getAndSet(false) && interstitialAd != null && !isFinishing()) {
                        NLogger.logInfo("onAdLoaded", "show");
                        interstitialAd.show();
                        interstitialShown = true;
                        FirebaseAnalytics.getInstance(RewardActivity.this).logEvent("reward_ad_impression", null);
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    NLogger.logInfo("Reward", "onAdFailedToLoad : " + i);
                    adLoadFailures++;
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // On close, the next ad is queued, then the tip is checked while
                    // interstitialShown still shows whether this ad went unclicked, then the
                    // balance is repainted.
                    loadInterstitial();
                    showNoClickAdTips();
                    refreshCoinText(true);
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The listener is replaced on every call and captures countReward, so onRewarded pays twice
     * the amount from the latest call; the reload after a close installs 0. Example: a slot-1 win
     * accepted in the dialog calls this with (true, 20), and a finished video adds 40.
     */
    private void loadRewardedVideo(final boolean showIfCached, final int countReward) {

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedVideoLoaded.set(true);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                NLogger.logInfo("ADS", "onRewardedVideoAdOpened ");
            }

            @Override
            public void onRewardedVideoStarted() {
                NLogger.logInfo("ADS", "onRewardedVideoStarted ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                NLogger.logInfo("ADS", "onRewardedVideoAdClosed ");
                loadRewardedVideo(false, 0);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                NLogger.logInfo("ADS", "onRewarded " + rewardItem.getType() + " " + rewardItem.getAmount());
                AwardPrefs.addAwardTimes(countReward * 2);
                ToastUtil.show("+" + countReward * 2);
                refreshCoinText(true);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                NLogger.logInfo("ADS", "onRewardedVideoAdLeftApplication ");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                NLogger.logError("ADS", "onRewardedVideoAdFailedToLoad " + i);
            }
        });
        // With a video cached, it is shown only when asked and the loaded flag was still set,
        // which getAndSet clears. Without a cached video a new load starts, and showIfCached has
        // no effect.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded() && !isFinishing()) {
            NLogger.logInfo("ADS", "onRewardedVideoAd has cache");
            if (showIfCached && rewardedVideoLoaded.getAndSet(false)) {
                rewardedVideoAd.show();
            }
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            rewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID", adRequest);
            NLogger.logInfo("ADS", "onRewardedVideoAd loadAd");
        }
    }


    /**
     * Returns true only when it has opened the offer dialog, which tells onAnimationEnd to hold
     * back the flat reward. With no video loaded it starts a load and returns false. Otherwise the
     * parity of the current millisecond decides, so about half of the wins get the offer.
     */
    private boolean offerVideoReward(int countDraw) {
        final int finalCountReward = countDraw;
        if (!rewardedVideoLoaded.get()) {
            loadRewardedVideo(false, 0);
        } else {
            int whichOne = (int) (System.currentTimeMillis() % 2);
            if (whichOne == 0) {
                DialogBuilder.buildDialog(new DialogBuilder.DialogConfig() {
                    @Override
                    public Context getContext() {
                        return RewardActivity.this;
                    }

                    @Override
                    public String getTitle() {
                        return getString(R.string.feature_reward_dialog_title);
                    }

                    @Override
                    public String getMessage() {
                        return getString(R.string.feature_reward_dialog_content);
                    }

                    @Override
                    public String getPositiveText() {
                        return getString(R.string.feature_reward_dialog_button_pos);
                    }

                    @Override
                    public String getNeutralText() {
                        return null;
                    }

                    @Override
                    public String getNegativeText() {
                        return getString(R.string.feature_reward_dialog_button_neg);
                    }

                    @Override
                    public void onPositiveClick() {
                        // Accepting shows the cached video and pays double this win through
                        // onRewarded. The negative button does nothing, so declining pays nothing
                        // for the win.
                        loadRewardedVideo(true, finalCountReward);
                    }

                    @Override
                    public void onNeutralClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                return true;
            }
        }
        return false;
    }

    private void showNoClickAdTips() {
        // Shown only after an interstitial displayed here closed without a click, and only while
        // the stored remind count is at most 1. Each showing increments that count.
        if (interstitialShown && AwardPrefs.getRemindCount() <= 1) {
            DialogBuilder.buildDialog(new DialogBuilder.DialogConfig() {
                @Override
                public Context getContext() {
                    return RewardActivity.this;
                }

                @Override
                public String getTitle() {
                    return getString(R.string.common_tips);
                }

                @Override
                public String getMessage() {
                    return getString(R.string.award_no_clickad_tips);
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.common_ok);
                }

                @Override
                public String getNeutralText() {
                    return null;
                }

                @Override
                public String getNegativeText() {
                    return null;
                }

                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onNeutralClick() {

                }

                @Override
                public void onNegativeClick() {

                }
            });
            AwardPrefs.incrementRemindCount();
        }
    }

    private void showExchangeDialog(final int needCount) {
        // Gated by canDraw like a spin. The message states how many coins are still missing: with
        // 3000 coins, clickPhone's 5000000 shows 4997000.
        if (canDraw()) {
            DialogBuilder.buildDialog(new DialogBuilder.DialogConfig() {
                @Override
                public Context getContext() {
                    return RewardActivity.this;
                }

                @Override
                public String getTitle() {
                    return getString(R.string.award_exchange);
                }

                @Override
                public String getMessage() {
                    return getString(R.string.common_lib_award_draws_title) + "(" + getString(R.string.award_still_need_number, needCount - AwardPrefs.getLeftAwardTimes()) + ")";
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.common_ok);
                }

                @Override
                public String getNeutralText() {
                    return null;
                }

                @Override
                public String getNegativeText() {
                    return null;
                }

                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onNeutralClick() {

                }

                @Override
                public void onNegativeClick() {

                }
            });
        }
    }

    /**
     * Each exchange button passes its fixed coin target to showExchangeDialog.
     */
    public void clickCamera(View view) {
        showExchangeDialog(10000000);
    }

    public void clickPhone(View view) {
        showExchangeDialog(5000000);
    }

    public void clickMac(View view) {
        showExchangeDialog(20000000);
    }
}
