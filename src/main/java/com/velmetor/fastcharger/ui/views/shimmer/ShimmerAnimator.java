/*
 * Drives one ShimmerTextView at a time. start switches the view into shimmer mode and runs an
 * endless, linear 0-to-1 animator that feeds each value to setShimmerProgress. cancel stops the
 * animator and switches shimmer off on the same view.
 */
package com.velmetor.fastcharger.ui.views.shimmer;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Sweeps the reflection highlight of a ShimmerTextView across its text, over and over, until
 * cancelled.
 */
public class ShimmerAnimator {

    private static final long SWEEP_DURATION = 1500;

    private ValueAnimator animator;
    private ShimmerTextView shimmerView;

    /**
     * Restarts the sweep if one is already running.
     */
    public void start(final ShimmerTextView view) {
        // Cancelling first turns shimmer off on the previous view, so one animator never leaves
        // two views sweeping.
        cancel();
        shimmerView = view;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each cycle lasts SWEEP_DURATION and restarts from 0, so the highlight jumps back
                // to the left edge between sweeps.
                view.setShimmerProgress((float) animation.getAnimatedValue());
            }
        });
        view.setShimmering(true);
        animator.start();
    }

    /**
     * Stops the sweep and draws the text plain again. Does nothing if nothing was started.
     */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // shimmerView is set together with animator in start, so it is non-null whenever
            // animator is.
            shimmerView.setShimmering(false);
            shimmerView = null;
        }
    }
}
