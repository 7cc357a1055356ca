/*
 * Asks the system media scanner to pick up files. scanMedia uses MediaScannerConnection only on
 * KITKAT and later, and sendMediaRefresh broadcasts ACTION_MEDIA_MOUNTED only below KITKAT, so on
 * any API level just one of them acts. Exceptions in both scan methods are printed and swallowed.
 * getMimeType maps a file extension to a coarse wildcard MIME type.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class MediaScanUtils {


    public static String getMimeType(File file) {
        String type = "*";
        String fName = file.getName();

        String end = fName.substring(fName.lastIndexOf(".") + 1).toLowerCase();

        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4") || end.equals("m4v")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        }
        type += "/*";

        return type;
    }

    public static void scanMedia(Context context, String specifiedPath) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // An empty or null path scans the external storage root instead, and the listener
                // only logs each completed path.
                MediaScannerConnection.scanFile(context, new String[]{TextUtils.isEmpty(specifiedPath) ? Environment.getExternalStorageDirectory().getPath() : specifiedPath},
                    new String[]{"image/*", "video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            NLogger.logWarning("MediaScanner","scanFile completed : "+path);
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendMediaRefresh(Context context, String path) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // path is appended as plain text, so "/DCIM" gives the storage root followed by
                // "/DCIM". The same suffix is added to the SdCardUtils storage path for a second
                // broadcast.
                String externalSdPath = Environment.getExternalStorageDirectory() + (TextUtils.isEmpty(path) ? "" : path);
                Intent intent;
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + externalSdPath));
                context.sendBroadcast(intent);
                NLogger.logWarning("MediaScanner","sendRefresh14_19 : " + externalSdPath);

                String storagePath = SdCardUtils.getStoragePath() + (TextUtils.isEmpty(path) ? "" : path);
                if (storagePath != null && !storagePath.equals("")) {
                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + storagePath));
                    context.sendBroadcast(intent);
                    NLogger.logWarning("MediaScanner","sendRefresh14_19 : " + storagePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
