/*
 * Frame layout that takes over an activity's content view and lets the user drag it away upwards,
 * left or right. setActivity must be called before any touch arrives: it moves the content into
 * this view, and every touch path then shifts that content by translation. Interception decides
 * when a drag becomes this view's gesture. onTouchEvent tracks the drag and locks it to one axis.
 * On release the content either animates back or slides fully off screen. A completed slide
 * launches DismissKeyguardActivity with the stored activity and finishes that activity.
 */
package com.velmetor.fastcharger.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velmetor.fastcharger.ui.DismissKeyguardActivity;

public class SwipeView extends FrameLayout {
    /**
     * Finger-down position recorded during interception; every later delta is measured from it.
     */
    private float downX = 0, downY = 0;
    private int touchSlop = 0;
    /**
     * Axis lock for the current drag: -1 for none yet, STATE_UP once vertical, and STATE_RIGHT for
     * any horizontal drag, leftwards included.
     */
    private int swipeDirection = -1;
    private final int DIRECTION_HORIZONTAL = 1;
    private final int DIRECTION_VERTICAL = 2;
    private ViewGroup decorView;
    private View contentView;
    private Activity activity;

    private final static int STATE_RIGHT = 1;
    private final static int STATE_UP = 2;
    private final static int STATE_LEFT = 3;

    public SwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // These match_parent params stay on this view when attachToActivity adds it to the
        // content's former parent.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SwipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }



    public SwipeView(Context context) {
        this(context, null);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        attachToActivity();
    }

    // moves the activity's content view into this layout
    private void attachToActivity() {
        decorView = (ViewGroup) activity.getWindow().getDecorView();

        contentView = decorView.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // The content has to leave its parent before addView, since a view that already has a
        // parent cannot be added elsewhere; this view then takes its place in that parent.
        parent.removeView(contentView);
        addView(contentView);
        parent.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shouldIntercept(ev) ;

    }

    /**
     * Returning true takes the stream from the children so onTouchEvent gets the rest of the
     * gesture. Any upward motion, or a move of three touch slops on either axis, is enough: with a
     * slop of 8 px, a 24 px sideways or downward move is taken but 23 px is not.
     */
    private boolean shouldIntercept(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                // A down on a clickable child never reaches handleTouch, so the lock clears here.
                swipeDirection = -1;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = Math.abs(ev.getY() - downY);
                float deltaX = Math.abs(ev.getX() - downX);
                if (ev.getY() - downY < 0 || deltaY >= touchSlop * 3 || deltaX >= touchSlop * 3) {
                    return true;
                }
            }
            break;

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims a down that no child took, so the later moves and the up come here
        // too.
        handleTouch(event);
        return true;
    }

    private void logMessage(String message) {
        Log.i("SwipeView", message);
    }

    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                swipeDirection = -1;
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A content view above its rest position is judged vertically; otherwise the
                // horizontal offset decides. Reaching a fifth of the size dismisses: on a 1000 px
                // tall view, 200 px up slides out and 199 px animates back.
                float currentTransX = contentView.getTranslationX();
                float currentTransY = contentView.getTranslationY();
                if (currentTransY < 0) {
                    if (Math.abs(currentTransY) >= contentView.getMeasuredHeight() / 5) {
                        animateOut(STATE_UP);
                    } else {
                        animateBack(STATE_UP);
                    }
                } else {

                    if (Math.abs(currentTransX) >= contentView.getMeasuredWidth() / 5) {
                        if (currentTransX > 0) {
                            animateOut(STATE_RIGHT);
                        } else {
                            animateOut(STATE_LEFT);
                        }
                    } else {
                        if (currentTransX > 0) {
                            animateBack(STATE_RIGHT);
                        } else {
                            animateBack(STATE_LEFT);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = ev.getX() - downX;
                float deltaY = ev.getY() - downY;
                // Downward drags are ignored, so the content never moves below its rest position.
                if (deltaY > 0) {
                    break;
                }
                if (Math.abs(deltaY) < touchSlop && Math.abs(deltaX) < touchSlop) {
                    break;
                }

                // The larger axis proposes the direction, but the lock keeps a drag that began
                // sideways from turning vertical and the reverse, until the next down clears it.
                if (Math.abs(deltaY) >= Math.abs(deltaX)) {

                    if (deltaY < 0) {
                        if (swipeDirection != STATE_RIGHT) {
                            contentView.setTranslationY(deltaY);
                            swipeDirection = STATE_UP;
                        }
                    }

                } else {

                    if (swipeDirection != STATE_UP) {
                        if (deltaX > 0) {
                            contentView.setTranslationX(deltaX);

                        } else {
                            contentView.setTranslationX(deltaX);

                        }
                        // Both horizontal directions record STATE_RIGHT; the sign of the offset at
                        // release tells left from right.
                        swipeDirection = STATE_RIGHT;
                    }
                }
            }
        }

    }

    /**
     * Returns the content to rest on the swiped axis only; the other axis keeps its translation.
     */
    private void animateBack(int state) {
        contentView.clearAnimation();
        ObjectAnimator animator = null;
        switch (state) {
            case STATE_RIGHT:
                animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0);
                break;
            case STATE_LEFT:
                animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0);
                break;
            case STATE_UP:
                animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0);
                break;
            default:
                break;
        }
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Slides the content one full width or height off screen; only when that animation ends are
     * DismissKeyguardActivity launched and the activity finished.
     */
    private void animateOut(int state) {
        contentView.clearAnimation();
        ObjectAnimator animator = null;
        switch (state) {
            case STATE_RIGHT:
                animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, contentView.getMeasuredWidth());
                break;
            case STATE_LEFT:
                animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, -contentView.getMeasuredWidth());
                break;
            case STATE_UP:
                animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, -contentView.getMeasuredHeight());
                break;
            default:
                break;
        }
        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    DismissKeyguardActivity.launch(activity);
                    activity.finish();
                }
            });
            animator.start();
        }
    }


}
