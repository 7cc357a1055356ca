/*
 * Draws its image over a white circular ring whose last radian degrees are faded. setRadian only
 * stores the value, so a caller must invalidate to redraw. The arcs and the image go into one
 * offscreen layer, which is merged onto the canvas afterwards.
 */
package com.velmetor.fastcharger.ui.views.threesteps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quaroza.baselib.util.DisplayUtils;
import com.velmetor.fastcharger.ChargingAttrs;

public class ChargingPhaseImage extends ImageView {
    /**
     * Degrees of the ring drawn faded: 0 gives a fully opaque ring and 360 a fully faded one.
     */
    private float radian = 0;
    private float strokeWidth = 1;

    public ChargingPhaseImage(Context context) {
        super(context);
    }

    public ChargingPhaseImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, also for views inflated from a layout; without them the stroke
     * width stays 1 dp.
     */
    public ChargingPhaseImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                ChargingAttrs.Styleable.RoundedImageView);
        if (ta != null) {
            // The dimension comes in pixels; onDraw converts dp, so it is kept in dp here.
            float density = getResources().getDisplayMetrics().density;
            // For example, 6 px read on a density 2 screen is stored as 3; with no attribute, the
            // default of one density gives 1.
            strokeWidth = ta.getDimension(1, density) / density;
            ta.recycle();
        }
    }

    public void setRadian(float radian) {
        this.radian = radian;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // With no usable bitmap nothing is drawn at all, not even the ring.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            int layerNo = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);

            Paint paint = ((BitmapDrawable) drawable).getPaint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DisplayUtils.dpToPx(strokeWidth));
            paint.setAntiAlias(true);
            paint.setDither(true);
            // Both sides use the view width, so the ring is a circle inset 2 px.
            RectF oval = new RectF(2, 2, this.getWidth() - 2, this.getWidth() - 2);
            // done part opaque, remaining part (radian) faded
            canvas.drawArc(oval, -90, (360 - radian), false, paint);
            paint.setAlpha((int) (255 * 0.4f));
            // For radian 90 the opaque arc sweeps from -90° to 180° and the faded one from 180°
            // back to the top, so the two meet without a gap.
            canvas.drawArc(oval, (270 - radian), radian, false, paint);

            super.onDraw(canvas);

            canvas.restoreToCount(layerNo);
        } else {
            super.onDraw(canvas);
        }
    }

}
