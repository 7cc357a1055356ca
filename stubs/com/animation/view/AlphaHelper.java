// Stand-in for the animation library's AlphaHelper (not served by any registry here): sets the
// view's alpha directly.
package com.animation.view;

import android.view.View;

public class AlphaHelper {
    private AlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
