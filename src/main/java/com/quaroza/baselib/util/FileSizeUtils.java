/*
 * Turns byte counts into human-readable size strings using 1024-based units. formatSize builds a
 * decimal string with three digits after the point by long division, then rounds it half-up to the
 * requested places with BigDecimal. formatWithPattern divides in float and formats through a
 * DecimalFormat pattern that uses US symbols, so the decimal separator is always a dot.
 */
package com.quaroza.baselib.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

    public static final long TB_SIZE = 1024L * 1024 * 1024 * 1024;
    public static final long GB_SIZE = 1024L * 1024 * 1024;
    public static final long MB_SIZE = 1024L * 1024;
    public static final long KB_SIZE = 1024L;
    public static final long BYTE_SIZE = 1L;

    // 传入的sizeInBytes应为正整数, decimalDigits为保留的小数位数
    public static String formatSize(long sizeInBytes, int decimalDigits) {
        String strFormatSize = "0 KB";
        // A negative input comes back as its plain number with no unit.
        if (sizeInBytes < 0) {
            strFormatSize = String.valueOf(sizeInBytes);
        } else if (sizeInBytes >= GB_SIZE) { // >= 1024M
            // Each remainder times ten, integer-divided by the unit, gives the next decimal digit.
            // E.g. 1610612736 bytes gives gb 1 and gbRemainder 536870912, so the first digit is 5
            // and the later digits are 0, which forms "1.500".
            long gb = sizeInBytes / GB_SIZE;
            long gbRemainder = sizeInBytes % GB_SIZE;
            long mbRemainder = gbRemainder * 10 % GB_SIZE;
            long kbRemainder = mbRemainder * 10 % GB_SIZE;

            String size = String.valueOf(gb) + "." + String.valueOf(gbRemainder * 10 / GB_SIZE)
                    + String.valueOf(mbRemainder * 10 / GB_SIZE)
                    + String.valueOf(kbRemainder * 10 / GB_SIZE);
            // The three digits are truncated, not rounded, so a decimalDigits above 3 only pads
            // zeros; e.g. "1.500" at 2 places becomes "1.50GB".
            strFormatSize = String.format("%sGB", new BigDecimal(size).setScale(decimalDigits, BigDecimal.ROUND_HALF_UP).toString());
        } else if (sizeInBytes >= MB_SIZE) { // >= 1024K
            long mb = sizeInBytes / MB_SIZE;
            long mbRemainder = sizeInBytes % MB_SIZE;
            long kbRemainder = mbRemainder * 10 % MB_SIZE;
            long byteRemainder = kbRemainder * 10 % MB_SIZE;

            String size = String.valueOf(mb) + "." + String.valueOf(mbRemainder * 10 / MB_SIZE)
                    + String.valueOf(kbRemainder * 10 / MB_SIZE)
                    + String.valueOf(byteRemainder * 10 / MB_SIZE);
            strFormatSize = String.format("%sMB", new BigDecimal(size).setScale(decimalDigits, BigDecimal.ROUND_HALF_UP).toString());
        } else if (sizeInBytes >= KB_SIZE) { // >= 1024B
            long kb = sizeInBytes / KB_SIZE;
            long kbRemainder = sizeInBytes % KB_SIZE;
            long byteRemainder = kbRemainder * 10 % KB_SIZE;
            long extraRemainder = byteRemainder * 10 % KB_SIZE;

            String size = String.valueOf(kb) + "." + String.valueOf(kbRemainder * 10 / KB_SIZE)
                    + String.valueOf(byteRemainder * 10 / KB_SIZE)
                    + String.valueOf(extraRemainder * 10 / KB_SIZE);
            strFormatSize = String.format("%sKB", new BigDecimal(size).setScale(decimalDigits, BigDecimal.ROUND_HALF_UP).toString());
        } else if (sizeInBytes != 0) {
            strFormatSize = "< 1 KB";
        } else {
            strFormatSize = "0 KB";
        }
        return strFormatSize;
    }

    private static String formatWithPattern(long sizeInBytes, String pattern) {
        String unit = null;
        float size = sizeInBytes;
        // Below 1024 bytes the value stays in bytes with unit B. Each later step divides by 1024
        // while the size is at least 1024 and stops at GB, so terabyte sizes show as thousands of
        // GB. E.g. 1572864 bytes becomes 1536 KB and then 1.5 MB.
        if (sizeInBytes >= KB_SIZE) {
            unit = "KB";
            size = (float) (sizeInBytes / 1024.0);
            if (size >= 1024) {
                unit = "MB";
                size /= 1024;
            }
            if (size >= 1024) {
                unit = "GB";
                size /= 1024;
            }
        }
        // US symbols keep the dot separator whatever the device locale is.
        DecimalFormat formatter = new DecimalFormat(pattern,
                DecimalFormatSymbols.getInstance(Locale.US));
        StringBuilder builder = new StringBuilder(formatter.format(size));
        if (unit != null) {
            builder.append(unit);
        } else {
            builder.append("B");
        }
        return builder.toString();
    }

    public static String formatSizeTwoDecimals(long sizeInBytes) {
        // "#0.00" always shows at least one integer digit and exactly two decimals, e.g. 500 bytes
        // gives "500.00B" and 1572864 gives "1.50MB".
        return formatWithPattern(sizeInBytes, "#0.00");
    }

    public static String formatSizeOneDecimal(long sizeInBytes) {
        return formatWithPattern(sizeInBytes, "#0.0");
    }
}
