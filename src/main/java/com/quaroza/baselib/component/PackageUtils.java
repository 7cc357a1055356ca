/*
 * Static helpers that report this app's package name and its version code and name from
 * PackageManager. Both version methods take the package name from a ComponentName built on the
 * given context. They fall back to -1 or "Unknow" when PackageManager throws
 * NameNotFoundException.
 */
package com.quaroza.baselib.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.quaroza.baselib.AppContextHolder;

public class PackageUtils {
	
	/**
	 * 获得包名
	 */
	public static String getPackageName() {
		return AppContextHolder.getContext().getPackageName();
	}
	
	public static int getVersionCode(Context ctx) {
		int version = -1;
		ComponentName comp = new ComponentName(ctx, ctx.getClass());
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(comp.getPackageName(),0);
			version = pinfo.versionCode;
		} catch (NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context ctx) {
		String version = "Unknow";
		ComponentName comp = new ComponentName(ctx, ctx.getClass());
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (NameNotFoundException e) {
		}
		return version;
	}

}
