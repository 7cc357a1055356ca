/*
 * Shows three charging phases (fast, cycle and trickle), each as a ring, an icon and a label, and
 * marks which one a battery level belongs to. setBatteryLevel picks the phase from the level. Each
 * apply method then sets the alpha of labels, icons and arrows, sets every ring's faded sweep and
 * invalidates the rings. Child views are looked up only in onFinishInflate, so the view must come
 * from a layout before any level is set. The trickle ring counts down from the time the level
 * first reached 98, and tapping a phase row shows its tip as a toast.
 */
package com.velmetor.fastcharger.ui.views.threesteps;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.quaroza.baselib.util.ToastUtil;
import com.velmetor.fastcharger.R;

public class ChargingThreeStepsView extends LinearLayout implements View.OnClickListener {
    /**
     * Alpha for phases not yet reached and for the arrows leading to them.
     */
    private static final float DIM_ALPHA = 0.4f;

    /**
     * -1 means no level yet, so the first valid level always counts as a change.
     */
    private int batteryLevel = -1;
    /**
     * Elapsed realtime at which the level entered the trickle range, or -1 outside it.
     */
    private long fullStartTime = -1;
    protected static final int STEP_FAST = 1;

    private ChargingPhaseImage fastRing;
    private ImageView fastIcon;
    private TextView fastText;
    private ChargingPhaseImage cycleRing;
    private ImageView cycleIcon;
    private TextView cycleText;
    private ChargingPhaseImage trickleRing;
    private ImageView trickleIcon;
    private TextView trickleText;
    private ImageView fastArrow;
    private ImageView cycleArrow;

    public ChargingThreeStepsView(Context context) {
        this(context, null);
    }

    public ChargingThreeStepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargingThreeStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(getContext());
    }

    private void initViews(Context context) {
        // Each id below must exist in this layout, since a missing row would make
        // setOnClickListener fail on null.
        inflate(context, R.layout.charging_three_steps_layout, this);
        fastText = (TextView) findViewById(R.id.charging_text_fast);
        findViewById(R.id.three_phases_fast_ll).setOnClickListener(this);
        fastRing = (ChargingPhaseImage) findViewById(R.id.charging_battery_fast_ring);
        fastIcon = (ImageView) findViewById(R.id.charging_icon_fast_alpha);
        cycleText = (TextView) findViewById(R.id.charging_text_cycle);
        findViewById(R.id.three_phases_cycle_ll).setOnClickListener(this);
        cycleRing = (ChargingPhaseImage) findViewById(R.id.charging_battery_cycle_ring);
        cycleIcon = (ImageView) findViewById(R.id.charging_icon_cycle_alpha);
        trickleText = (TextView) findViewById(R.id.charging_text_trickle);
        findViewById(R.id.three_phases_trickle_ll).setOnClickListener(this);
        trickleRing = (ChargingPhaseImage) findViewById(R.id.charging_battery_trickle_ring);
        trickleIcon = (ImageView) findViewById(R.id.charging_icon_trickle_alpha);
        fastArrow = (ImageView) findViewById(R.id.charging_fast_arrow);
        cycleArrow = (ImageView) findViewById(R.id.charging_cycle_arrow);
    }

    /**
     * Shows every phase as reached, with fully opaque rings.
     */
    private void resetPhases() {
        ViewHelper.setAlpha(fastText, 1f);
        ViewHelper.setAlpha(fastIcon, 1f);
        ViewHelper.setAlpha(cycleText, 1f);
        ViewHelper.setAlpha(cycleIcon, 1f);
        ViewHelper.setAlpha(trickleText, 1f);
        ViewHelper.setAlpha(trickleIcon, 1f);
        ViewHelper.setAlpha(fastArrow, 1f);
        ViewHelper.setAlpha(cycleArrow, 1f);
        fastRing.setRadian(0);
        cycleRing.setRadian(0);
        trickleRing.setRadian(0);
        invalidateRings();
    }

    private void applyFastState() {
        ViewHelper.setAlpha(fastText, 1f);
        ViewHelper.setAlpha(fastIcon, 1f);
        ViewHelper.setAlpha(cycleText, DIM_ALPHA);
        ViewHelper.setAlpha(cycleIcon, DIM_ALPHA);
        ViewHelper.setAlpha(trickleText, DIM_ALPHA);
        ViewHelper.setAlpha(trickleIcon, DIM_ALPHA);
        ViewHelper.setAlpha(fastArrow, DIM_ALPHA);
        ViewHelper.setAlpha(cycleArrow, DIM_ALPHA);
        // Faded share is 4.5° per level below 60: level 20 gives 180°, level 0 gives 270° and
        // level 59 gives 4.5°. The later rings are wholly faded.
        float radian = (60 - batteryLevel) * (360f / 80);
        fastRing.setRadian(radian);
        cycleRing.setRadian(360);
        trickleRing.setRadian(360);
        invalidateRings();
    }

    private void applyCycleState() {
        ViewHelper.setAlpha(fastText, 1f);
        ViewHelper.setAlpha(fastIcon, 1f);
        ViewHelper.setAlpha(cycleText, 1f);
        ViewHelper.setAlpha(cycleIcon, 1f);
        ViewHelper.setAlpha(trickleText, DIM_ALPHA);
        ViewHelper.setAlpha(trickleIcon, DIM_ALPHA);
        ViewHelper.setAlpha(fastArrow, 1f);
        ViewHelper.setAlpha(cycleArrow, DIM_ALPHA);
        // Faded share is 18° per level below 98, at most the whole ring. For example, level 80
        // gives 324°, level 97 gives 18° and levels 60 to 78 give 360°.
        float radian = Math.min(360f, (98 - batteryLevel) * (360f / 20));
        // The fast ring is done, so it is fully opaque.
        fastRing.setRadian(0);
        cycleRing.setRadian(radian);
        trickleRing.setRadian(360);
        invalidateRings();
    }

    /**
     * Recomputed only when setBatteryLevel reaches it, which happens on a level change; nothing
     * here ticks the ring on a timer.
     */
    private void applyTrickleState() {
        ViewHelper.setAlpha(fastText, 1f);
        ViewHelper.setAlpha(fastIcon, 1f);
        ViewHelper.setAlpha(cycleText, 1f);
        ViewHelper.setAlpha(cycleIcon, 1f);
        ViewHelper.setAlpha(trickleText, 1f);
        ViewHelper.setAlpha(trickleIcon, 1f);
        ViewHelper.setAlpha(fastArrow, 1f);
        ViewHelper.setAlpha(cycleArrow, 1f);
        long duration = SystemClock.elapsedRealtime() - fullStartTime;
        // remaining share of the 10 minute trickle phase
        float passedMin = Math.max((10f - (duration <= 600000 ? duration : 600000) / 60000f)
                , 0f) / 10f;
        // For example, 4 minutes since fullStartTime give (10 - 4) / 10 = 0.6 and so 216° faded;
        // from ten minutes on, the elapsed time is capped and the share is 0.
        float radian = 360 * passedMin;
        fastRing.setRadian(0);
        cycleRing.setRadian(0);
        trickleRing.setRadian(radian);
        invalidateRings();
    }

    /**
     * setRadian does not redraw, so each apply method ends here.
     */
    private void invalidateRings() {
        fastRing.invalidate();
        cycleRing.invalidate();
        trickleRing.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Maps each phase row to its icon and a tip number from 1 to 3.
        if (v.getId() == R.id.three_phases_fast_ll) {
            showStepTip(fastIcon, 1);
        } else if (v.getId() == R.id.three_phases_cycle_ll) {
            showStepTip(cycleIcon, 2);
        } else if (v.getId() == R.id.three_phases_trickle_ll) {
            showStepTip(trickleIcon, 3);
        }
    }

    private void showStepTip(ImageView step, int index) {
        if (step != null) {
            // Phases are dimmed through alpha, not visibility, so a dimmed phase still shows its
            // tip.
            if (step.getVisibility() == View.VISIBLE) {
                switch (index) {
                    case 1:
                        ToastUtil.show(getContext().getString(R.string.charging_steps_1_tips));
                        break;
                    case 2:
                        ToastUtil.show(getContext().getString(R.string.charging_steps_2_tips));
                        break;
                    case 3:
                        ToastUtil.show(getContext().getString(R.string.charging_steps_3_tips));
                        break;
                }
            }
        }
    }

    /**
     * Ignores a repeated level and any level outside 0 to 100. Levels 98 to 100 select trickle, 60
     * to 97 cycle, and below 60 fast.
     */
    public void setBatteryLevel(int level) {
        if (batteryLevel != level) {
            if (level >= 0 && level <= 100) {
                batteryLevel = level;
                if (level >= ChargingConstants.LEVEL_TRICKLE_MIN) {
                    applyState(ChargingConstants.STATE_TRICKLE);
                    // Only the first entry into the trickle range sets the start, so moving from
                    // 98 to 99 or 100 keeps the ten minute count; leaving the range clears it.
                    if (fullStartTime == -1) {
                        fullStartTime = SystemClock.elapsedRealtime();
                    }
                } else if (level >= ChargingConstants.LEVEL_CYCLE_MIN) {
                    applyState(ChargingConstants.STATE_CYCLE);
                    fullStartTime = -1;
                } else {
                    applyState(ChargingConstants.STATE_FAST);
                    fullStartTime = -1;
                }
            }
        }
    }

    /**
     * Unknown codes fall through the switch and change nothing.
     */
    private void applyState(int state) {
        switch (state) {
            case ChargingConstants.STATE_LEVEL:
                applyStateForLevel();
                break;
            case ChargingConstants.STATE_FAST:
                applyFastState();
                break;
            case ChargingConstants.STATE_CYCLE:
                applyCycleState();
                break;
            case ChargingConstants.STATE_TRICKLE:
                applyTrickleState();
                break;
            case ChargingConstants.STATE_RESET:
                resetPhases();
                break;
        }
    }

    /**
     * Uses the same bounds as setBatteryLevel but leaves fullStartTime alone; the initial -1 level
     * makes it return without drawing.
     */
    private void applyStateForLevel() {
        int level = batteryLevel;
        if (level < 0 || level > 100) {
            return;
        }
        if (level < ChargingConstants.LEVEL_CYCLE_MIN) {
            applyFastState();
        } else if (level < ChargingConstants.LEVEL_TRICKLE_MIN) {
            applyCycleState();
        } else {
            applyTrickleState();
        }
    }
}
