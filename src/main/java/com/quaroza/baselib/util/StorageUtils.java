/*
 * Runs an external command and scans its combined output for storage mount paths, returning the
 * last path matched or an empty string if nothing matches or the command fails.
 */
package com.quaroza.baselib.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageUtils {
	
	public static String findExternalStoragePath(String[] commands, String workDir) {
		InputStream in = null;
		String validpath = "";
		try {
			ProcessBuilder pb = new ProcessBuilder(commands);
			if (workDir != null) {
				pb.directory(new File(workDir));
			}
			// Merging stderr into stdout lets all output, error text included, be read through the
			// one stream.
			pb.redirectErrorStream(true);
			Process proc = pb.start();
			in = proc.getInputStream();

			// 获取信息
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			// The first output line is discarded without being matched.
			reader.readLine();
			String line;
			// This pattern's match ends with the whitespace after the path, so a result like
			// "/mnt/sdcard/ext " keeps that trailing space.
			Pattern mntsdcard = Pattern.compile("/mnt/sdcard\\S*?\\s");
			Pattern mntxsd = Pattern.compile("/mnt/\\S*?_sd");
			Pattern mntemmc = Pattern.compile("/mnt/emmc");
			Pattern mntstorage = Pattern.compile("/storage/sdcard1");
			String mntsdString = "";
			while ((line = reader.readLine()) != null) {
				Matcher m1 = mntsdcard.matcher(line);
				Matcher m2 = mntxsd.matcher(line);
				Matcher m3 = mntemmc.matcher(line);
				Matcher m4 = mntstorage.matcher(line);
				// Patterns are tried in order on each line and the first that matches decides;
				// bare "/mnt/sdcard " and any ".android_secure" path are ignored, leaving
				// validpath as it was, while a later match overwrites an earlier one.
				if (m1.find()) {
					mntsdString = m1.group();
					if (mntsdString.equals("/mnt/sdcard/.android_secure ")) {
						continue;
					} else if (mntsdString.equals("/mnt/sdcard ")) {
						continue;
					} else if (mntsdString.contains(".android_secure")) {
						continue;
					} else {
						validpath = mntsdString;
						continue;
					}
				}
				if (m2.find()) {
					mntsdString = m2.group();
					validpath = mntsdString;
					continue;
				}
				if (m3.find()) {
					mntsdString = m3.group();
					validpath = mntsdString;
					continue;
				}
				if (m4.find()) {
					mntsdString = m4.group();
					validpath = mntsdString;
					continue;
				}

			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validpath;
	}
}
