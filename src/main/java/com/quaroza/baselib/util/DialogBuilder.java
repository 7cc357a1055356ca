/*
 * Builds and shows an AlertDialog from a caller-supplied DialogConfig, which provides the context,
 * the texts and the click callbacks. A button is added only when its text is non-empty, so a
 * config can show any subset of the three by returning null or empty text for the others. Every
 * button click dismisses the dialog first and then calls the matching config callback.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class DialogBuilder {
    /**
     * A config whose button text is empty never has that button's callback invoked, so such
     * callbacks may be left empty.
     */
    public interface DialogConfig {
        Context getContext();

        String getTitle();

        String getMessage();

        String getPositiveText();

        String getNeutralText();

        String getNegativeText();

        void onPositiveClick();

        void onNeutralClick();

        void onNegativeClick();
    }

    /**
     * Returns null for a null config. Otherwise the dialog has already been shown when it is
     * returned, so getContext must supply a context able to display a dialog.
     */
    public static AlertDialog buildDialog(final DialogConfig config) {
        if (config == null) return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(config.getContext());
        builder.setTitle(config.getTitle());
        builder.setMessage(config.getMessage());

        final String positiveText = config.getPositiveText();
        if (!TextUtils.isEmpty(positiveText)) {
            // The listener captures the final config parameter, so the callback runs on the same
            // config object that built the dialog.
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    config.onPositiveClick();
                }
            });
        }

        final String neutralText = config.getNeutralText();
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    config.onNeutralClick();
                }
            });
        }

        final String negativeText = config.getNegativeText();
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    config.onNegativeClick();
                }
            });
        }

        return builder.show();
    }

}
