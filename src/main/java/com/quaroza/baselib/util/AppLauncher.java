/*
 * Sends the user to an app or to its store listing. openOtherApp launches an installed package
 * through AppPackageUtils. Otherwise it falls through to openStorePage, as openRatePage and
 * downloadApp always do. openStorePage builds a market: link with an optional encoded referrer,
 * swaps in the Play web URL when no activity resolves that link, and adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity.
 */
package com.quaroza.baselib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens apps and their store pages. The market link is used when some activity takes it,
 * otherwise the Google Play web page.
 */
public class AppLauncher {
    private static final String MARKET_URL = "market://details?id=";
    private static final String WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static void openRatePage(Context context) {
        openStorePage(context, context.getPackageName(), null);
    }

    public static void openOtherApp(Context context, String pkg, String source) {
        if (AppPackageUtils.isPackageInstalled(context, pkg)) {
            AppPackageUtils.launchApp(pkg);
        } else {
            openStorePage(context, pkg, source);
        }
    }

    public static void downloadApp(Context context, String pkg, String source) {
        openStorePage(context, pkg, source);
    }

    private static void openStorePage(Context context, String pkg, String referrer) {
        String query = pkg;
        if (referrer != null) {
            // Uri.encode keeps spaces and separators in the referrer from breaking the query: "a
            // b" becomes "a%20b". A null referrer adds no parameter at all.
            query += "&referrer=" + Uri.encode(referrer);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + query));
        if (IntentUtils.queryActivityCount(context, intent) == 0) {
            // The same query string is reused, so the web fallback keeps the package and the
            // referrer.
            intent.setData(Uri.parse(WEB_URL + query));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentUtils.startActivitySafely(context, intent);
    }
}
