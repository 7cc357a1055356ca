/*
 * Reads battery facts from the power_supply nodes under /sys/class/power_supply and turns the raw
 * text into numbers or labels. The plugged-in state can also come from the sticky battery
 * broadcast. Every sysfs getter goes through readSysfsFile, which on Android O and later returns
 * an empty string without reading, so there each getter takes its empty-input branch. Charger
 * type, capacity and current values are scaled or clamped here before the info rows show them.
 */
package com.velmetor.fastcharger.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quaroza.baselib.AppContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class BatteryInfo {

    public static final String CURRENT_NOW_PATH = "/sys/class/power_supply/battery/current_now";
    public static final String CURRENT_AVG_PATH = "/sys/class/power_supply/battery/current_avg";
    public static final String VOLTAGE_NOW_PATH = "/sys/class/power_supply/battery/voltage_now";
    public static final String VOLTAGE_AVG_PATH = "/sys/class/power_supply/battery/voltage_avg";
    public static final String USB_TYPE_PATH = "/sys/class/power_supply/usb/type";
    public static final String AC_TYPE_PATH = "/sys/class/power_supply/ac/type";
    public static final String BATT_CURRENT_ADC_PATH = "/sys/class/power_supply/battery/batt_current_adc";
    public static final String INPUT_VOLTAGE_REGULATION_PATH = "/sys/class/power_supply/battery/input_voltage_regulation";
    public static final String BATT_CHARGING_SOURCE_PATH = "/sys/class/power_supply/battery/batt_charging_source";
    public static final String TEMP_PATH = "/sys/class/power_supply/battery/temp";
    public static final String CHARGE_NOW_PATH = "/sys/class/power_supply/battery/charge_now";
    public static final String TYPE_PATH = "/sys/class/power_supply/battery/type";
    public static final String HEALTH_PATH = "/sys/class/power_supply/battery/health";
    public static final String TECHNOLOGY_PATH = "/sys/class/power_supply/battery/technology";
    public static final String CAPACITY_PATH = "/sys/class/power_supply/battery/capacity";
    
    public static final int FLAG_DEFAULT = 0; 
    
    private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

    /**
     * Filled once at class load with every entry of the battery directory, and left empty if the
     * directory cannot be listed.
     */
    public static final ArrayList<String> sysfsPaths = new ArrayList<String>();
    
    static {
        File[] sysfsFiles = new File("/sys/class/power_supply/battery/").listFiles();
        if (sysfsFiles != null) {
            for (File sysfsFile : sysfsFiles) {
                sysfsPaths.add(sysfsFile.getPath());
            }
        }
    }

    public static void logSysfsValues() {
        for (String sysfsPath : sysfsPaths) {
            Log.d("ChargeInfo", sysfsPath + " : " + readSysfsFile(sysfsPath) + "\n");
        }
    }

    /**
     * Each line is "path : value", with every value read fresh on each call.
     */
    public static String dumpSysfsValues() {
        StringBuilder builder = new StringBuilder();
        for (String sysfsPath : sysfsPaths) {
            builder.append(sysfsPath + " : " + readSysfsFile(sysfsPath) + "\n");
        }
        return builder.toString();
    }
    
    public static boolean isFastCharging() {
        boolean isFast = false;
        String content = readSysfsFile(BATT_CHARGING_SOURCE_PATH);
        int chargingSource = 0;
        // A null read and a non-numeric read, including the empty string on O and later, both
        // leave the source at 0. Only a parsed value above 20 counts as fast, e.g. 25 gives true
        // and 20 gives false.
        if (content != null) {
            try {
                chargingSource = Integer.valueOf(content).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                chargingSource = 0;
            }
        }
        if (chargingSource > 20) {
            isFast = true;
        }
        return isFast;
    }
    
    public static int getChargerType() {
    	// Values above 10 keep this 3, and an empty read gives 0.
    	int result = 3;
        String str = readSysfsFile(BATT_CHARGING_SOURCE_PATH);
        if (!TextUtils.isEmpty(str)) {
            // A non-empty, non-numeric read throws NumberFormatException out of this method.
            // Mapping: 2 or 3 gives 2, 4 to 6 gives 1, 1 or less or 7 to 10 gives 0, and 12 gives
            // 3.
            int value = Integer.valueOf(str).intValue();
            if (value <= 10) {
                if (1 < value && value <= 3) {
                	result = 2;
                } else if (3 < value && value <= 6) {
                	result = 1;
                } else {
                	result = 0;
                }
            }
        } else {
        	result = 0;
        }
        return result;
    }
    
    public static int getBatteryCapacity(Context context) {
    	double batteryCapacity = 2000f;
	    try {
	        // Reads the platform PowerProfile through reflection. Any failure, or a value of 1000
	        // or less, yields 2000, and a value like 3000.7 is truncated to 3000.
	        Object powerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(context);
	        batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity");
	        if (batteryCapacity <= 1000.0d) {
	        	batteryCapacity = 2000.0d;
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	batteryCapacity = 2000.0d;
	    }
	    
	    return (int) batteryCapacity;
    }
    
    public static int getCurrentNow() {
        int currentNow = 0;
        String value = readSysfsFile(CURRENT_NOW_PATH);
        if (TextUtils.isEmpty(value)) {
            currentNow = 0;
        } else {
            currentNow = Integer.valueOf(value).intValue();
            // A magnitude past 10000 is divided by 1000, and a result still past 2000 either way
            // is divided by 5. For example, 1500000 gives 1500, and 3000000 gives 3000 and then
            // 600. The sign is kept and integer division drops remainders. A non-numeric read
            // throws NumberFormatException.
            if (Math.abs(currentNow) > 10000) {
            	currentNow /= 1000;
            }
            if (currentNow > 2000 || currentNow < -2000) {
            	currentNow /= 5;
            }
        }
        return currentNow;
    }
    
    public static String getTechnology() {
    	String technology = readSysfsFile(TECHNOLOGY_PATH);
    	return technology;
    }
    
    public static float getTemperature() {
        float temperature = 0;
        String value = readSysfsFile(TEMP_PATH);
        if (TextUtils.isEmpty(value)) {
            temperature = 0;
        } else {
            // Divided by 10, e.g. "325" gives 32.5.
            temperature = Float.valueOf(value).floatValue() / 10.0F;
        }
        return temperature;
    }
    
    public static String getCapacityText() {
        String value = readSysfsFile(CAPACITY_PATH);
        return value;
    }
    
    public static int getCapacityPercent() {
    	int capacity = 0;
    	try {
			// Any failure, including a null or empty read, returns 0.
			capacity = Integer.valueOf(getCapacityText());
		} catch (Exception e) {
		}
    	return capacity;
    }
    
    public static String getHealth() {
        String value = readSysfsFile(HEALTH_PATH);
        return value;
    }
    
    public static float getVoltage() {
    	float voltage = 0;
        String value = readSysfsFile(VOLTAGE_NOW_PATH);
        if (TextUtils.isEmpty(value)) {
        	voltage = 0;
        } else {
        	// Divided by one million, e.g. "4200000" gives 4.2.
        	voltage = Float.valueOf(value).floatValue() / 1E06F;
        }
        return voltage;
    }
    
    public static boolean isPluggedIn() {
        // Any throwable from the sysfs check falls back to the broadcast's plugged extra. On O and
        // later the empty reads always take that path.
        try {
            return isOnlineFromSysfs();
        } catch (Throwable th) {
            return getPluggedType() != 0;
        }
    }
    
    public static boolean isOnlineFromSysfs() throws Exception {
        // Nodes are checked in the order ac, usb, wireless, and the first one reading 1 returns
        // true. An empty node met before that throws, and a non-numeric one throws
        // NumberFormatException.
        String[] onlineNodesForConsumerUsage = new String[]{"/sys/class/power_supply/ac/online", "/sys/class/power_supply/usb/online", "/sys/class/power_supply/wireless/online"};
        boolean isOnline = false;
        for (String str : onlineNodesForConsumerUsage) {
            String content = readSysfsFile(str);
            if (TextUtils.isEmpty(content)) {
                throw new Exception();
            } else if (Integer.parseInt(content) == 1) {
                isOnline = true;
                break;
            }
        }
        return isOnline;
    }

    public static int getPluggedType() {
        int plugged = 0;
        Context appContext = AppContextHolder.getContext();
        if (appContext != null) {
            try {
                // With a null receiver this returns the current sticky ACTION_BATTERY_CHANGED
                // intent without registering anything. A null context, a null intent or any
                // exception gives 0.
                Intent batteryIntent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (batteryIntent != null) {
                    plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                }
            } catch (Exception e) {
            }
        }
        return plugged;
    }

    private static String readSysfsFile(String path) {
        String readStr = null;
        // On API 26 and later no file is read and "" is returned, which the callers treat as a
        // missing value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            readStr = "";
        } else {
            FileInputStream stream = null;
            try {
                File sysfsFile = new File(path);
                stream = new FileInputStream(sysfsFile);
                readStr = readStream(stream);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Error error) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return readStr;
    }

    private static String readStream(InputStream is) throws IOException {
        // Lines are joined with no separator, so "12\n34" becomes "1234".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder output = new StringBuilder();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            output.append(line);
        }
        reader.close();
        return output.toString();
    }
}
