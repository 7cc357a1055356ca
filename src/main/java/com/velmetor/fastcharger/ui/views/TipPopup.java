/*
 * Builds a PopupWindow around a padded white TextView holding the charge-speed tip, on a
 * translucent dark background, and shows it as a dropdown under the anchor. The Builder only
 * carries the anchor, and build creates the view and the window. show displays the popup and
 * returns the same instance, so the caller can keep it and call dismiss later.
 */
package com.velmetor.fastcharger.ui.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmetor.fastcharger.R;

/**
 * Small popup with the charging tip, shown under an anchor view. A touch outside closes it.
 * Usage: {@code TipPopup.with(anchor).build().show()}.
 */
public class TipPopup {

    private final View anchor;
    private final PopupWindow popupWindow;

    private TipPopup(View anchor) {
        this.anchor = anchor;
        // 8 dp in pixels: at density 2.0 this is 16 px.
        int padding = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        TextView tipText = new TextView(anchor.getContext());
        tipText.setText(R.string.main_charge_speed_tip);
        tipText.setTextColor(Color.WHITE);
        tipText.setPadding(padding, padding, padding, padding);
        popupWindow = new PopupWindow(tipText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Alpha 0xCC is 204 of 255, about 80% opaque black.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popupWindow.setOutsideTouchable(true);
    }

    public static Builder with(View anchor) {
        return new Builder(anchor);
    }

    public TipPopup show() {
        // Each call creates no new window; it shows the one made in the constructor.
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final View anchor;

        private Builder(View anchor) {
            this.anchor = anchor;
        }

        public TipPopup build() {
            return new TipPopup(anchor);
        }
    }
}
