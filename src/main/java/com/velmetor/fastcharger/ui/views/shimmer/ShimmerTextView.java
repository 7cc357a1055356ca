/*
 * TextView whose onDraw puts a moving LinearGradient into its paint while shimmering and removes
 * it otherwise. The gradient runs from text colour to reflection colour and back to text colour
 * across one view width. It is rebuilt lazily after a size or colour change. setShimmerProgress
 * moves it only by translating its local matrix, and every setter invalidates, so the next draw
 * shows the change.
 */
package com.velmetor.fastcharger.ui.views.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that, while a ShimmerAnimator runs on it, draws its text through a gradient whose
 * middle is the reflection colour, so a highlight sweeps from left to right across the text.
 */
public class ShimmerTextView extends TextView {

    private int reflectionColor = Color.WHITE;
    private boolean shimmering;
    private float progress;
    private LinearGradient gradient;
    private final Matrix gradientMatrix = new Matrix();

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReflectionColor(int color) {
        reflectionColor = color;
        // Dropping the cached gradient makes the next draw rebuild it with the new colour.
        gradient = null;
        invalidate();
    }

    void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        invalidate();
    }

    /**
     * 0 puts the highlight just left of the text, 1 just right of it.
     */
    void setShimmerProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's span equals the view width, so a resize forces a rebuild.
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (shimmering && width > 0) {
            // The gradient is one view width wide and built lazily, because the first start comes
            // before layout and the colours may change before the first draw.
            if (gradient == null) {
                int textColor = getCurrentTextColor();
                // Built from -width to 0, entirely left of the view, with the highlight at
                // -width/2. CLAMP extends the text colour beyond both ends, so the text outside
                // the band looks plain.
                gradient = new LinearGradient(-width, 0, 0, 0,
                        new int[]{textColor, reflectionColor, textColor},
                        new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            }
            // The shift runs from 0 to 2*width, carrying the highlight from -width/2 to 1.5*width.
            // With a 200 px view, progress 0.25 shifts 100 px and puts the highlight at -100+100 =
            // 0, the left edge.
            gradientMatrix.setTranslate(2 * width * progress, 0);
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
        } else {
            // The paint is the one TextView draws its text with, so the shader must be cleared for
            // plain drawing to return.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
