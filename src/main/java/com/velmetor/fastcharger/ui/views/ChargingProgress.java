/*
 * Draws a vertical battery: a cap across the middle quarter of the width, a body below it, and a
 * column of segmentCount bars that fill from the bottom by a 0 to 100 progress value. Sizes and
 * colours come from styled attributes read once in the constructor, and onMeasure fixes the box
 * that onDraw then lays everything out in. Two animations drive redraws: setDCAnimation keeps a
 * set progress and blinks the next empty bar, while startProgressAnimation sweeps progress towards
 * 100 and repeats. The mode field picks which fill pass onDraw runs, and each starter cancels both
 * animators first.
 */
package com.velmetor.fastcharger.ui.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velmetor.fastcharger.ChargingAttrs;
import com.velmetor.fastcharger.R;

public class ChargingProgress extends View {

    private static final int MODE_UNSET = 0;
    private static final int MODE_ACTIVE = 1;
    /**
     * These are the values onDraw checks; any mode other than MODE_DC takes the progress fill
     * pass.
     */
    public static final int MODE_DC = 1;
    public static final int MODE_PROGRESS = 2;
    private static final int DEFAULT_SEGMENTS = 10;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private static final int DEFAULT_ANIMATION_DURATION = 10000;
    private static final int DEFAULT_SEGMENT_HEIGHT = 10;
    private static final int DEFAULT_WIDTH = 20;
    private static final int DEFAULT_CORNER_RADIUS = 2;
    private Paint paint;
    private float strokeWidth;
    private int segmentCount;
    private float segmentHeight;
    /**
     * Only style 0 makes onMeasure compute a size.
     */
    private int style;
    private float width;
    private int fillColor;
    private int emptyColor;
    private int backColor;
    private int strokeColor;
    private int duration;
    private float cornerRadius;
    /**
     * Set only by onMeasure when style is 0; onDraw lays out every shape inside this box.
     */
    private int totalWidth;
    private int totalHeight;
    private ObjectAnimator progressAnimator;
    private ValueAnimator dcAnimator;
    /**
     * Height of the cap, reassigned at the start of every onDraw; the segment formulas add it so
     * the bars start below the cap.
     */
    private int offsetY;
    /**
     * Blink phase written by the DC animator and read by drawDcSegments; starting true means a DC
     * view with no animator running shows the next bar lit.
     */
    private boolean bright = true;
    private int mode = MODE_DC;
    private int progress = 0;
    private Context context;

    public ChargingProgress(Context context) {
        this(context,null);
    }

    public ChargingProgress(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ChargingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context=context;
        readAttributes(attrs);
        initPaint(context);
    }

    private void readAttributes(AttributeSet attrs) {
        // Each index passed to the getters must match the attribute's position in the
        // charging_progress array; a missing attribute falls back to the default, and dimension
        // defaults are converted from dp first.
        TypedArray a= context.obtainStyledAttributes(attrs,ChargingAttrs.Styleable.charging_progress);

        style=a.getInt(1,0);
        strokeWidth=a.getDimension(3,dpToPx(DEFAULT_STROKE_WIDTH));
        segmentHeight=a.getDimension(7,dpToPx(DEFAULT_SEGMENT_HEIGHT));
        width=a.getDimension(6,dpToPx(DEFAULT_WIDTH));
        fillColor=a.getColor(8,getResources().getColor(R.color.white));
        emptyColor=a.getColor(9,getResources().getColor(R.color.transparent));
        backColor=a.getColor(10,getResources().getColor(R.color.transparent));
        strokeColor=a.getColor(4,getResources().getColor(R.color.white));
        cornerRadius=a.getDimension(5,dpToPx(DEFAULT_CORNER_RADIUS));
        duration=a.getInt(2, DEFAULT_ANIMATION_DURATION);
        segmentCount=a.getInt(0,DEFAULT_SEGMENTS);
        // recycle returns the array to the pool, so no getter may run on it after this.
        a.recycle();
    }

    /**
     * Values are stored as given; drawing maps them to bars by integer division. This is also the
     * setter the progress ObjectAnimator calls on each frame.
     */
    public void setProgress(int progress) {
        this.progress=progress;
        invalidate();
    }

    private int getProgress(){
        return progress;
    }

    private void initPaint(Context context) {
        paint =new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer math places the cap from 3/8 to 5/8 of the width, e.g. 30 to 50 on an 80 px wide
        // view.
        int x1 = totalWidth*3/8;

        int x2 = totalWidth*5/8;

        int y = (int) segmentHeight;

        offsetY=y;

        RectF rect=new RectF(x1,0,x2,y);

        canvas.drawRoundRect(rect,cornerRadius,cornerRadius,paint);

        rect=new RectF(0,y,totalWidth,totalHeight);

        canvas.drawRoundRect(rect,cornerRadius,cornerRadius,paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);

        // Inset by half the corner radius on each side so these square-cornered fills sit within
        // the rounded outlines.
        rect=new RectF(x1+cornerRadius/2,0+cornerRadius/2,x2-cornerRadius/2,y-cornerRadius/2);

        canvas.drawRect(rect,paint);

        rect=new RectF(0+cornerRadius/2,y+cornerRadius/2,totalWidth-cornerRadius/2,totalHeight-cornerRadius/2);

        canvas.drawRect(rect,paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);

        // Every bar is first painted empty; the fill pass then paints over the bottom ones. Bar i
        // is segmentHeight tall with half a segmentHeight between bars: with segmentHeight 10 and
        // offsetY 10, bar 1 spans 20 to 30 and bar 2 spans 35 to 45.
        for(int i=1;i<=segmentCount;i++){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(emptyColor);
            rect = new RectF(totalWidth/4,(i+1)*segmentHeight/2+(i-1)*segmentHeight+offsetY,totalWidth*3/4,segmentHeight/2+i*(3*segmentHeight/2)+offsetY);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        if(mode==MODE_DC){
            drawDcSegments(canvas);
        }else{
            drawProgressSegments(canvas);
        }

        // The same Paint is reused across frames, so stroke mode and strokeColor are restored for
        // the next frame's outlines.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    /**
     * Either animator may still be null before its first start; cancelling leaves progress and
     * bright at their last values.
     */
    public void stopAnimations(){
        if(progressAnimator!=null){
            progressAnimator.cancel();
        }
        if(dcAnimator !=null){
            dcAnimator.cancel();
        }
    }

    /**
     * Stops the running animations, sets the progress once and blinks the segment above the
     * filled ones. Each 2 s cycle is dim for its first half and bright for its second. Every frame
     * only redraws, so a later setProgress holds.
     */
    public void setDCAnimation(final int progress) {
        stopAnimations();
        mode=MODE_DC;
        setProgress(progress);
        dcAnimator = ValueAnimator.ofFloat(0,1f);
        dcAnimator.setInterpolator(new LinearInterpolator());
        dcAnimator.setDuration(2000);
        dcAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        dcAnimator.setRepeatMode(ObjectAnimator.RESTART);
        dcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(((float)animation.getAnimatedValue())>0.5){
                    bright=true;
                }else{
                    bright=false;
                }
                invalidate();
            }
        });
        dcAnimator.start();
    }

    private void drawDcSegments(Canvas canvas) {
        // With 10 segments and progress 30, total is 3, so bars 10, 9 and 8 fill and bar 7 blinks;
        // at progress 100 lastSegment is 0 and nothing blinks.
        int total=getProgress()*segmentCount/100;
        RectF rect;
        for(int i=segmentCount;i>segmentCount-total;i--){
            rect = new RectF(totalWidth/4,(i+1)*segmentHeight/2+(i-1)*segmentHeight+offsetY,totalWidth*3/4,segmentHeight/2+i*(3*segmentHeight/2)+offsetY);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        // the next segment above the filled ones blinks
        int lastSegment=segmentCount-total;
        // A bar index of 0 would overlap the cap, so nothing is drawn once every bar is full.
        if(lastSegment>0){
        rect = new RectF(totalWidth/4,(lastSegment+1)*segmentHeight/2+(lastSegment-1)*segmentHeight+offsetY,totalWidth*3/4,segmentHeight/2+lastSegment*(3*segmentHeight/2)+offsetY);
        paint.setStyle(Paint.Style.FILL);
        if(bright){
        paint.setColor(fillColor);
        }else{
        paint.setColor(emptyColor);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Stops the running animations first. The property name "progress" binds to setProgress by
     * reflection, so renaming that setter stops the animation. It runs to 100 over 10 s and
     * repeats.
     */
    public void startProgressAnimation(){
        stopAnimations();
        mode=MODE_PROGRESS;
        progressAnimator = ObjectAnimator.ofInt(this, "progress", 100);
        progressAnimator.setDuration(10000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        progressAnimator.start();
    }

    private void drawProgressSegments(Canvas canvas) {
        // As in drawDcSegments: progress 45 with 10 segments fills 4 segments (10 to 7).
        int total=getProgress()*segmentCount/100;
        RectF rect;
        for(int i=segmentCount;i>segmentCount-total;i--){
            rect = new RectF(totalWidth/4,(i+1)*segmentHeight/2+(i-1)*segmentHeight+offsetY,totalWidth*3/4,segmentHeight/2+i*(3*segmentHeight/2)+offsetY);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still runs, but setMeasuredDimension replaces its result, so the
        // parent's measure specs do not change the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(style==0){
            // Height is n*h + (n+1)*h/2 + 2h: 10 bars of 10 px give 100 + 55 + 20 = 175, with the
            // last bar ending at 165. Width is twice the width attribute.
            totalHeight=(int)(segmentCount*segmentHeight+(segmentCount+1)*segmentHeight/2+segmentHeight+2*(segmentHeight/2));
            totalWidth=(int)(2*width);
        }

        setMeasuredDimension(totalWidth,totalHeight);
    }

    /**
     * The cast truncates, so 3 dp at density 1.5 gives 4 px, not 4.5.
     */
    protected int dpToPx(int dp) {

        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
    }
    /**
     * Like dpToPx but scaled by the sp factor, which includes the user's font scale, and likewise
     * truncated.
     */
    protected int spToPx(int sp){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }




}
