/*
 * Text view that reads a typeface name and a baseline-shift flag from its styled attributes. When
 * the flag is set, the text is drawn moved down by 80 percent of the space between its baseline
 * and the view's bottom.
 */
package com.velmetor.fastcharger.ui.views.threesteps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velmetor.fastcharger.ChargingAttrs;

public class StyleTextView extends TextView {
    private boolean baselineShift;

    public StyleTextView(Context context) {
        this(context, null);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, ChargingAttrs.Styleable.StyleTextView);
        String typeface = array.getString(0);
        baselineShift = array.getBoolean(1, false);
        if (typeface != null) {
            setTypeface(typeface);
        }
        array.recycle();
    }

    private static int[] TYPEFACE_ATTRS = {
            android.R.attr.typeface
    };

    public void setTypeface(String type) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!baselineShift) {
            super.onDraw(canvas);
        } else {
            // Saves the matrix so the translation is undone after drawing.
            int layerNo = canvas.save(Canvas.MATRIX_SAVE_FLAG);
            // For a height of 100 and a baseline at 80, the gap is 20, so the text moves 16 px
            // down; a negative result is treated as 0 and fractions are dropped.
            float shift = (getHeight() - getBaseline()) * 0.8f;
            canvas.translate(0, (int) (shift <= 0 ? 0 : shift));
            super.onDraw(canvas);
            canvas.restoreToCount(layerNo);
        }
    }

}
