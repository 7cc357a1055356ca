/*
 * Gives total and available memory in bytes, reading /proc/meminfo and falling back to
 * ActivityManager or a fraction of the total. Both paths share the static cachedTotal, which
 * starts at -1. It is raised when a read is larger and falls between 0 and 100 GiB. getTotalMemory
 * returns it directly once it exceeds 1.
 */
package com.velmetor.fastcharger.util;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

import com.quaroza.baselib.AppContextHolder;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {

    static final long MAX_PLAUSIBLE_MEMORY = 100L * 1024L * 1024  * 1024L; // 100G
    private static long cachedTotal = -1;

    public static long getTotalMemory() {
        if (cachedTotal > 1) {
            return cachedTotal;
        }
        // Stores whatever the read returns, including an out-of-range value or the fallback 1. A
        // stored 1 is not above 1, so the next call reads again.
        cachedTotal = readTotalMemFromProc();
        return cachedTotal;
    }

    public static long getAvailMemory() {
    	long availMem = computeAvailMemory();
        return (availMem > 0) ? availMem : 0;
    }
    
    private static long readTotalMemFromProc() {
        try {
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fstream, 8192);
            String meminfo = br.readLine();
            // Expects the first line to be "MemTotal: N kB", e.g. N = 2048 gives 2097152 bytes.
            String mems = meminfo.substring(meminfo.indexOf(":") + 1, meminfo.indexOf("kB")).trim();
            int mem = Integer.valueOf(mems).intValue();
            br.close();
            long totalKb = 1024L * mem;
            if (0 < totalKb && cachedTotal < totalKb && totalKb < MAX_PLAUSIBLE_MEMORY) {
                cachedTotal = totalKb;
            }
            return totalKb;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // On failure, returns 1 if nothing was cached, else the cached total.
        return (cachedTotal < 0) ? 1 : cachedTotal;
    }

    private static long computeAvailMemory() {
        MemoryInfoReader memoryInfoReader = new MemoryInfoReader();
        memoryInfoReader.readMeminfo();
        long availMem = memoryInfoReader.getMemFree() + memoryInfoReader.getCachedMem();
        long totalMem = memoryInfoReader.getMemTotal();
        if (0 < totalMem && cachedTotal < totalMem && totalMem < MAX_PLAUSIBLE_MEMORY) {
            cachedTotal = memoryInfoReader.getMemTotal();
        }
        // Free plus cached memory is kept only if it is positive and below the known total.
        // Otherwise ActivityManager's figure is used if it is in that range, else 15% of the
        // total, e.g. about 614 MiB for 4 GiB. With cachedTotal still -1, this yields 0.
        if (availMem <= 0 || cachedTotal <= availMem) {
        	MemoryInfo memInfo = getActivityMemoryInfo(AppContextHolder.getContext().getApplicationContext());
        	if (memInfo == null || memInfo.availMem <= 0 || memInfo.availMem >= cachedTotal) {
        		availMem = (long) (cachedTotal * 0.15f);
        	} else {
        		availMem = memInfo.availMem;
        	}
        }
        return availMem;
    }

    private static MemoryInfo getActivityMemoryInfo(final Context context) {
    	MemoryInfo memInfo;
    	if (context == null) {
    		memInfo = null;
    	} else {
    		memInfo = new MemoryInfo();
    		try {
    			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        		activityManager.getMemoryInfo(memInfo);
    		} catch (final SecurityException e) {
    		}
    	}
		return memInfo;
    }
}
