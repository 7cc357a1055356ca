/*
 * Small helpers: an MD5 hex digest of a string, and device vibration through the system Vibrator
 * service.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.os.Vibrator;

import java.security.MessageDigest;

public class MiscUtils {

    /**
     * 获取给定字符串的MD5值
     *
     * @param str 目标字符串
     * @return MD5字符串，失败返回“”
     */
    public static String md5(String str) {
        // Unlike FileCryptoUtils.md5, there is no empty check here. Empty text is hashed normally,
        // and null throws at getBytes inside the try, which leaves the empty result.
        String hashHex = "";
        try {
            StringBuffer md5 = new StringBuffer();
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(str.getBytes());
            byte b[] = digest.digest();
            // Each signed byte is shifted into 0..255 and padded to two lowercase hex digits,
            // which gives 32 characters in all.
            for (int i = 0; i < b.length; i++) {
                int v = b[i];
                if (v < 0)
                    v += 256;
                if (v < 16)
                    md5.append(0);
                md5.append(Integer.toHexString(v));
            }
            hashHex = md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashHex;
    }

    /**
     * 短暂震动
     *
     * @param longTime true时震动50毫秒，否则震动300毫秒
     */
    public static void vibrateByLength(final Context context, final boolean longTime) {
        // Vibrating requires the app to hold the VIBRATE permission.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(longTime ? 50 : 300);
    }

    /**
     * The duration in milliseconds is passed straight to the one-shot vibrate call.
     */
    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
