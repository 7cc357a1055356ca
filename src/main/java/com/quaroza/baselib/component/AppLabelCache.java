/*
 * Caches application display labels keyed by package name in one lazily created shared instance.
 * loadAllLabels fills the map from every installed package, and cacheLabel refreshes a single
 * entry. getLabel reads the map and falls back to AppPackageUtils.getAppLabel when the entry is
 * missing or empty; it stores any non-empty result and otherwise returns the package name itself.
 * Every read and write of labelMap holds the map's own lock, so these methods may be called from
 * different threads.
 */
package com.quaroza.baselib.component;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.util.AppPackageUtils;

import java.util.HashMap;
import java.util.List;

public class AppLabelCache {
    
    
    private static AppLabelCache instance = null;
    
    /**
     * Resolved when the instance is built, so AppContextHolder must already hold a context at the
     * first getInstance call.
     */
    private PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
    private HashMap<String, String> labelMap = new HashMap<String, String>();
    
    
    public static AppLabelCache getInstance() {
        if (instance == null) {
            synchronized (AppLabelCache.class) {
                if (instance == null) {
                    instance = new AppLabelCache();
                }
            }
        }
        return instance;
    }
    
    public void loadAllLabels() {
        List<PackageInfo> pkgs = packageManager.getInstalledPackages(0);
        if (pkgs != null) {
            for (PackageInfo p : pkgs) {
                if (p != null) {
                    String packageName = p.packageName;
                    // Concatenating with "" turns the CharSequence from loadLabel into a String.
                    String label = "" + p.applicationInfo.loadLabel(packageManager);
                    synchronized (labelMap) {
                        labelMap.put(packageName, label);
                    }
                }
            }
        }
    }
    
    public String getLabel (String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        String label = null;

        synchronized (labelMap) {
            label = labelMap.get(packageName);
        }

        if (TextUtils.isEmpty(label)) {
            label = AppPackageUtils.getAppLabel(packageName);
        }

        if (!TextUtils.isEmpty(label)) {
            synchronized (labelMap) {
                labelMap.put(packageName, label);
            }

        }else{
            // With no label found, e.g. for "com.example.app", that name itself is returned and
            // nothing is cached, so the next call looks it up again.
            label = packageName;
        }
        return label;
    }
    
    public void cacheLabel(String packageName) {
        if(!TextUtils.isEmpty(packageName)) {
            String label =  AppPackageUtils.getAppLabel(packageName);
            if(!TextUtils.isEmpty(label)) {
                synchronized (labelMap) {
                    labelMap.put(packageName, label);
                }
            }
        }
    }
    

}
