/*
 * Drives the reward wheel screen: opening the activity applies the daily top-up, clicking the
 * wheel's first child spends coins and spins, and onAnimationEnd(slot) pays out, offers a video or
 * asks for an interstitial. Coin totals live in AwardPrefs and are read back both directly and
 * from the notice_tips_tv label. The ad objects' private listeners are pulled out by reflection so
 * the test can play the ad callbacks itself, and the main looper is idled after each step so
 * posted toasts and label updates land before asserting.
 */
package com.velmetor.fastcharger.ads;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.preference.MultiProcessConfig;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.AwardPrefs;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coins start at 200, and the first visit adds the daily 20. The activity reads the real
 * System.currentTimeMillis().
 */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    /**
     * Milliseconds in a day, used to backdate stored timestamps.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The preference key holding when the daily top-up was last granted.
     */
    private static final String LOTTERY_TIME = "last_run_lottery_time";

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void goChargesFiveAndWheelPaysTheSlotItStopsOn() throws Exception {
        RewardActivity activity = open();
        assertEquals("220", coins(activity));

        ViewGroup wheel = activity.findViewById(R.id.luckpan_layout);
        // The first click costs 5 coins: 220 becomes 215.
        wheel.getChildAt(0).performClick();
        wheel.getChildAt(0).performClick(); // within 2 s: ignored
        assertEquals(215, AwardPrefs.getLeftAwardTimes());
        assertEquals(1, AwardPrefs.getTotalGoCount());

        // Three seconds is enough for the spin to finish and onAnimationEnd to pay the slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The wheel turns 4 full turns plus (360 - 60 * slot) degrees.
        float rotation = (Float) Fixtures.field(wheel, "rotation");
        // Solving that for slot: a rotation of 1620 gives (360 - 180) / 60 = 3; the modulo folds a
        // result of 6 back to slot 0.
        int slot = Math.round((360 - (rotation - 4 * 360)) / 60) % 6;
        int[] pays = {0, 20, 0, 10, 0, 5}; // even slots ask for an interstitial, which never loads
        assertEquals(215 + pays[slot], AwardPrefs.getLeftAwardTimes());
        assertEquals(String.valueOf(215 + pays[slot]), coins(activity));
        // A toast appears only when the slot pays coins.
        assertEquals(pays[slot] == 0 ? 0 : 1, ShadowToast.shownToastCount());

        // Backdating the last spin by two seconds rearms the click guard without waiting, so this
        // click charges another 5.
        setLong("last_run_go_time", System.currentTimeMillis() - 2000);
        wheel.getChildAt(0).performClick();
        assertEquals(210 + pays[slot], AwardPrefs.getLeftAwardTimes());
        assertEquals(2, AwardPrefs.getTotalGoCount());
    }

    @Test
    public void goNeedsFiveCoinsAndCountersIgnoreInvalidChanges() {
        for (int i = 0; i < 41; i++) {
            AwardPrefs.consumeAwardTime(); // 200 down to 0, then nothing more at 0
        }
        // Zero and negative amounts are ignored, so only the 4 is added.
        AwardPrefs.addAwardTimes(0);
        AwardPrefs.addAwardTimes(-5);
        AwardPrefs.addAwardTimes(4);
        setLong(LOTTERY_TIME, System.currentTimeMillis()); // today's top-up already granted
        RewardActivity activity = open();

        ((ViewGroup) activity.findViewById(R.id.luckpan_layout)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With 4 coins, fewer than the 5 a spin costs, the click only toasts; nothing is charged
        // and no spin is counted.
        assertEquals(app.getString(R.string.common_lib_award_draws_title), ShadowToast.getTextOfLatestToast());
        assertEquals(4, AwardPrefs.getLeftAwardTimes());
        assertEquals(0, AwardPrefs.getTotalGoCount());
        assertEquals("4", coins(activity));
    }

    @Test
    public void payoutSlotsAndOfflineInterstitialSlots() {
        RewardActivity activity = open();
        // Slots 1, 3 and 5 pay 20, 10 and 5: 220 + 35 = 255, and the latest toast is the 5-coin
        // one.
        activity.onAnimationEnd(1);
        activity.onAnimationEnd(3);
        activity.onAnimationEnd(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(255, AwardPrefs.getLeftAwardTimes());
        assertEquals("+5", ShadowToast.getTextOfLatestToast());
        assertEquals("255", coins(activity));

        // Even slots pay nothing themselves; their interstitial never loads here, so coins and the
        // toast count stay where they were.
        activity.onAnimationEnd(0);
        activity.onAnimationEnd(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(255, AwardPrefs.getLeftAwardTimes());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /** Exchange dialogs open only when canDraw passes; each failed check shows a toast instead. */
    @Test
    public void exchangeDialogFollowsCanDrawChecks() {
        RewardActivity activity = open();
        // Every check passes at this point, so a dialog opens; its message gives the shortfall,
        // 10000000 - 220 = 9999780.
        activity.clickCamera(null);
        assertEquals(app.getString(R.string.common_lib_award_draws_title) + "("
                + app.getString(R.string.award_still_need_number, 10000000 - 220) + ")", dialogMessage());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network fails the network check; the original info is put back
        // right after so the later checks are not blocked by it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertBlocked(activity, "Invalid network");
        shadowOf(connectivity).setActiveNetworkInfo(online);

        String incorrect = app.getString(R.string.award_state_incorrect_tips);
        AwardPrefs.addAwardTimes(781); // 1001 coins: more than 1000 + 45 per spin made (none)
        assertBlocked(activity, incorrect);

        for (int i = 0; i < 89; i++) {
            AwardPrefs.incrementTotalGoCount(); // allows up to 1000 + 89 * 45 = 5005 coins
        }
        AwardPrefs.addAwardTimes(4000); // 5001 coins: over the 5000 a day allows on the install day
        assertBlocked(activity, incorrect);
        setLong(SwitchPrefs.INSTALL_TIME, System.currentTimeMillis() - DAY); // installed a day ago: 10000 a day
        activity.clickMac(null);
        // Passing every check opens a second dialog, the first being the camera one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        for (int i = 0; i < 5; i++) {
            activity.onAnimationEnd(0); // each asks for an interstitial whose load fails
        }
        assertBlocked(activity, incorrect); // 6 failures with the one at start
    }

    @Test
    public void dailyTopUpOnFirstVisitThenOnlyMoreThan24HoursAfterLastGrant() {
        assertEquals("220", coins(open())); // no grant stored yet: the first visit gets it
        assertEquals("220", coins(open())); // the same day
        // Granted 23 h 59 min ago: not yet more than 24 hours, so no top-up.
        setLong(LOTTERY_TIME, System.currentTimeMillis() - DAY + 60000);
        assertEquals("220", coins(open()));
        // Granted 25 hours ago: the visit adds 20.
        setLong(LOTTERY_TIME, System.currentTimeMillis() - DAY - 60 * 60 * 1000);
        assertEquals("240", coins(open()));
        assertEquals("240", coins(open())); // the grant time moved on

        // 240 + 9760 = 10000, which already reaches the cap.
        AwardPrefs.addAwardTimes(9760);
        setLong(LOTTERY_TIME, System.currentTimeMillis() - 2 * DAY);
        assertEquals("10000", coins(open())); // 10000 or more: no top-up
    }

    @Test
    public void loadedVideoIsOfferedInsteadOfPayoutAndPaysDouble() throws Exception {
        RewardActivity activity = open();
        videoListener(activity).onRewardedVideoAdLoaded(); // the SDK reports a loaded video
        // The offer shows on an even millisecond; on an odd one the slot pays its 10 coins at once.
        int coins = 220;
        // Wall time decides which branch runs, so the loop retries for up to a second and adds the
        // 10 coins each odd-millisecond call pays at once.
        long end = System.currentTimeMillis() + 1000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            activity.onAnimationEnd(3);
            coins += ShadowDialog.getLatestDialog() == null ? 10 : 0;
        }
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The offer replaces the payout, so coins equals exactly what the odd-millisecond calls
        // added before it.
        assertEquals(app.getString(R.string.feature_reward_dialog_content), dialogMessage());
        assertEquals(coins, AwardPrefs.getLeftAwardTimes());

        // Accepting the offer shows the video; onRewarded then pays double the slot, regardless of
        // the item's amount of 1.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        videoListener(activity).onRewarded(new RewardItem() {
            public String getType() {
                return "coins";
            }

            public int getAmount() {
                return 1;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins + 20, AwardPrefs.getLeftAwardTimes()); // twice the 10-coin slot
        assertEquals("+20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialClickPaysFiftyAndUnclickedAdRemindsTwice() throws Exception {
        RewardActivity activity = open();
        String tip = app.getString(R.string.award_no_clickad_tips);
        // Three unclicked interstitials, yet only two reminder dialogs: the remind count stops at
        // 2.
        for (int i = 0; i < 3; i++) {
            activity.onAnimationEnd(2); // waits for an interstitial
            AdListener ads = interstitialListener(activity);
            ads.onAdLoaded(); // one loads and is shown
            ads.onAdClosed(); // closed without a click
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(tip, dialogMessage());
        assertEquals(2, AwardPrefs.getRemindCount());

        // Slot 0 asks for an interstitial too; clicking it pays 50: 220 + 50 = 270.
        activity.onAnimationEnd(0);
        AdListener ads = interstitialListener(activity);
        ads.onAdLoaded();
        ads.onAdClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(270, AwardPrefs.getLeftAwardTimes());
        assertEquals("+50", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the phone prize and expects the given toast and no new dialog, comparing with the
     * dialog count taken before the click.
     */
    private void assertBlocked(RewardActivity activity, String toast) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.clickPhone(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Stores straight into the preferences, for keys AwardPrefs keeps private. */
    private static void setLong(String key, long value) {
        MultiProcessConfig.getInstance().setLong(key, value);
    }

    private static RewardActivity open() {
        // Each call builds a new activity; earlier ones are not destroyed, and each open repeats
        // the daily top-up check.
        return Robolectric.buildActivity(RewardActivity.class).setup().get();
    }

    private static String coins(RewardActivity activity) {
        // Idles first so label updates posted by the activity have landed before reading.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.notice_tips_tv)).getText().toString();
    }

    private static String dialogMessage() {
        // Reads the message view of the latest dialog, whichever step opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The listener the activity last gave the offline ad stand-in. */
    private static RewardedVideoAdListener videoListener(RewardActivity activity) throws Exception {
        return (RewardedVideoAdListener) Fixtures.field(Fixtures.field(activity, "rewardedVideoAd"), "listener");
    }

    private static AdListener interstitialListener(RewardActivity activity) throws Exception {
        // Reads the private listener field of the activity's interstitialAd object, the one its ad
        // callbacks go to.
        return (AdListener) Fixtures.field(Fixtures.field(activity, "interstitialAd"), "listener");
    }
}
