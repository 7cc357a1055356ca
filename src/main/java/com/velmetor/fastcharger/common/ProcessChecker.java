/*
 * Classifies the running process as either the charging process or the main one by its name. The
 * name is read from /proc/self/cmdline, with the ApplicationInfo process name as a fallback. init
 * must run once, after AppContextHolder is initialised and before either flag is read; until then
 * both flags are false.
 */
package com.velmetor.fastcharger.common;

import android.text.TextUtils;

import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.util.NLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessChecker {
    private static boolean mainProcess=false;
    private static boolean chargingProcess=false;
    public static String CHARGING_SUFFIX = ":charging";

    public static void init() {
        String procName = getProcessName();
        NLogger.logInfo("ProcessChecker", "procName: " + procName);
        // A name containing ':charging' sets the charging flag; any other name, including the
        // fallback, marks the main process, so exactly one flag becomes true.
        if (procName.contains(CHARGING_SUFFIX)) {
            chargingProcess = true;
        } else {
            mainProcess = true;
        }
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static boolean isChargingProcess() {
        return chargingProcess;
    }

    /**
     * 获取当前进程名称
     *
     */
    public static String getProcessName() {
        File cmdline = new File("/proc/self/cmdline");
        // Falls back when the file is missing, when it is empty, or when reading throws.
        if (!cmdline.exists() || cmdline.isDirectory()) {
            return AppContextHolder.getApplicationInfo().processName;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdline)));
            String content = bufferedReader.readLine();
            if (TextUtils.isEmpty(content)) {
                return AppContextHolder.getApplicationInfo().processName;
            }
            // cmdline holds NUL-terminated arguments. trim strips the trailing NUL because it is
            // below U+0020, so 'pkg:charging' followed by NUL becomes 'pkg:charging'.
            return content.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return AppContextHolder.getApplicationInfo().processName;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
