/*
 * Formats a timestamp as relative text using the stored context, so AppContextHolder.init must run
 * first.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.quaroza.baselib.AppContextHolder;

public class DateTimeUtils {

    public static String getRelativeDateTime(long timeMs) {
        Context context = AppContextHolder.getContext();
        // DAY_IN_MILLIS is the smallest unit reported, WEEK_IN_MILLIS is the span past which an
        // absolute date is shown, and FORMAT_ABBREV_ALL shortens month and weekday names.
        return DateUtils.getRelativeDateTimeString(context, timeMs, DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }
}
