/*
 * Asks the launcher to add a home-screen shortcut by broadcasting the legacy install-shortcut
 * intent with a name, an icon and a launch intent for ShortcutActivity. The launch intent's action
 * and flags depend on whether the default launcher's package is recognised, either by a prefix
 * list or by an exact-name list.
 */
package com.velmetor.fastcharger.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.util.LauncherUtils;
import com.velmetor.fastcharger.ui.ShortcutActivity;

public class ShortcutHelper {

    /**
     * Legacy launcher broadcast actions that add or remove a home-screen shortcut.
     */
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";


    private static class LauncherIntentHelper {

        /**
         * Exact package names that also count as special; they are checked only when no prefix in
         * isLauncherPackage matches.
         */
        static final String[] LAUNCHER_PACKAGES = {"com.campmobile.launcher",
                "com.teslacoilsw.launcher"};

        public static Intent createShortcutIntent(int sequence) {
            Context context = AppContextHolder.getContext();

            Intent intent = new Intent(context, ShortcutActivity.class);
            if (null == intent) {
                return null;
            }
            // Recognised launchers get ACTION_VIEW with no flags. Others get ACTION_MAIN with
            // NEW_TASK and RESET_TASK_IF_NEEDED, so the shortcut opens ShortcutActivity in its own
            // task.
            if (isSpecialLauncher()) {
                intent.setAction(Intent.ACTION_VIEW);
            } else {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            return intent;
        }

        /**
         * An empty launcher package is never special. For example, "com.android.launcher3" matches
         * the "com.android.launcher" prefix and counts as special, while a package with no
         * matching prefix must equal a LAUNCHER_PACKAGES entry exactly.
         */
        private static boolean isSpecialLauncher() {
            boolean specialOnes = false;
            String defaultPackage = LauncherUtils.getLauncherPackage();
            if (TextUtils.isEmpty(defaultPackage)) {
                specialOnes = false;
            } else if (isLauncherPackage(defaultPackage)) {
                specialOnes = true;
            } else {
                for (String str : LAUNCHER_PACKAGES) {
                    if (str.equals(defaultPackage)) {
                        specialOnes = true;
                        break;
                    }
                }
            }
            return specialOnes;
        }
    }

    /**
     * A prefix test, so any package starting with one of these names counts; empty or null input
     * returns false.
     */
    public static boolean isLauncherPackage(String packageName) {
        return !TextUtils.isEmpty(packageName) && ((packageName.startsWith("com.sec.android.app.")|| packageName.startsWith("com.android.launcher2") || packageName.startsWith("com.android.launcher")
                || packageName.startsWith("com.miui.home") || packageName.startsWith("com.motorola.blur.") || packageName.startsWith("com.lge.launcher2") || packageName.startsWith("com.miui.mihome2")));
    }

    public static void addShortcut(Context context, String name, int iconResource, int shortcutId) {
        // Invalid input returns without sending anything: a null context, an empty name or a
        // non-positive resource id.
        if (context == null || TextUtils.isEmpty(name) || iconResource <= 0) {
            return;
        }
        try {
            Intent addIntent = new Intent(ACTION_INSTALL_SHORTCUT);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            // Asks the launcher not to add a second shortcut with the same name.
            addIntent.putExtra("duplicate", false);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResource);
            // A decoded bitmap is sent directly. If decoding gives no usable bitmap, the resource
            // reference is sent instead, so the launcher loads the icon itself.
            if (bitmap == null || bitmap.isRecycled()) {
                Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconResource);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            } else {
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            }

            Intent launchIntent = LauncherIntentHelper.createShortcutIntent(shortcutId);
            // The broadcast goes out only when a launch intent is attached. Exceptions are printed
            // and the shortcut is simply not added.
            if (launchIntent != null) {
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
                context.sendBroadcast(addIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
