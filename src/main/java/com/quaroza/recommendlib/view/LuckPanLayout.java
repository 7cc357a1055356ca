/*
 * Custom FrameLayout that draws a prize wheel behind its children and spins it. The constructor
 * reads slot names, icons and the slot count from styled attributes, falling back to default array
 * resources. onDraw paints one wedge per slot, with its text and icon, from the current rotation.
 * rotate animates that rotation and then hands the chosen slot to the AnimationEndListener. The
 * rotation field is the only state the animator and the drawing share.
 */
package com.quaroza.recommendlib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.quaroza.recommendlib.ResourceIds.ArrayRes;
import com.quaroza.recommendlib.ResourceIds.Styleable;

/**
 * Lucky wheel of pannum slots, each drawn with its name and icon. The pointer is at the top; slot 0
 * starts there and the slots follow clockwise. Children (pointer, go button) are drawn unrotated
 * on top of the wheel.
 */
public class LuckPanLayout extends FrameLayout {

    public interface AnimationEndListener {
        void onAnimationEnd(int pos);
    }

    /**
     * Extra whole turns added to every spin, so the wheel spins visibly before it stops.
     */
    private static final int FULL_TURNS = 4;
    /**
     * Wedges alternate between these two colours by slot parity. With an odd slot count, the last
     * slot and slot 0 share a colour.
     */
    private static final int[] SLOT_COLORS = {0xFFFFC107, 0xFFFFF3C4};

    private final int panNum;
    private final String[] names;
    private final Drawable[] icons;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** Clockwise rotation of the wheel in degrees. */
    private float rotation = 0;
    private AnimationEndListener animationEndListener;

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the wheel would never be painted.
        setWillNotDraw(false);
        Resources res = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.luckpan);
        names = res.getStringArray(a.getResourceId(Styleable.luckpan_names, ArrayRes.names));
        TypedArray iconArray = res.obtainTypedArray(a.getResourceId(Styleable.luckpan_icons, ArrayRes.icons));
        // The slot count defaults to the number of names. If pannum is larger, the extra slots are
        // drawn without text or icon, because onDraw checks both array lengths.
        panNum = a.getInt(Styleable.luckpan_pannum, names.length);
        a.recycle();
        // The drawables are pulled out first, because the TypedArray cannot be read after recycle.
        icons = new Drawable[iconArray.length()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = iconArray.getDrawable(i);
        }
        iconArray.recycle();
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    /**
     * Spins clockwise FULL_TURNS full turns plus what is needed to stop with slot pos under the
     * pointer, over time ms, then reports pos to the listener.
     */
    public void rotate(final int pos, int time) {
        // With 8 slots, sweep is 45. For pos 2 the end angle is 4*360 + (360-90)%360 = 1710, which
        // is 270 mod 360. That turns slot 2, drawn at +90, back to the top. pos 0 ends at exactly
        // 1440.
        float sweep = 360f / panNum;
        // The start is reduced below 360 while the end is at least 1440, so every spin covers more
        // than three whole turns, whatever the previous stop.
        float from = rotation % 360;
        float to = FULL_TURNS * 360 + (360 - pos * sweep) % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the angle and redraws. The final value stays in rotation, so
                // the next spin starts from where this one stopped.
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(pos);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The wheel is the largest circle centred in the view.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Without a size yet or without slots nothing is drawn, which also keeps 360f / panNum
        // from dividing by zero here.
        if (panNum <= 0 || radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Text and icon sizes follow the radius: a 252 px radius gives 28 px text and icons 72 px
        // square.
        textPaint.setTextSize(radius / 9);
        int iconHalf = (int) (radius / 7);
        float sweep = 360f / panNum;
        for (int i = 0; i < panNum; i++) {
            canvas.save();
            // Turn the canvas so slot i is centred on the top.
            canvas.rotate(rotation + i * sweep, cx, cy);
            arcPaint.setColor(SLOT_COLORS[i % 2]);
            // On the rotated canvas the wedge spans -90 ± sweep/2, and -90 is 12 o'clock in Canvas
            // angles, so the middle of the wedge sits under the pointer.
            canvas.drawArc(oval, -90 - sweep / 2, sweep, true, arcPaint);
            if (i < names.length) {
                // The name is centred horizontally at a quarter of the radius inside the rim. It
                // turns with the canvas, like the wedge.
                canvas.drawText(names[i], cx, cy - radius * 0.75f, textPaint);
            }
            if (i < icons.length && icons[i] != null) {
                // The icon's centre is placed 0.45 radius above the wheel centre. Its bounds are
                // set again on every draw and for every slot.
                int iconY = (int) (cy - radius * 0.45f);
                icons[i].setBounds((int) cx - iconHalf, iconY - iconHalf, (int) cx + iconHalf, iconY + iconHalf);
                icons[i].draw(canvas);
            }
            canvas.restore();
        }
    }
}
