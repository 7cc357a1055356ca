/*
 * Holds the preference key names and typed helpers grouped by feature. Each helper goes through
 * the MultiProcessConfig singleton, so it works from the charging process or any other. Every
 * increment and top-up reads the current value and writes the new one in two separate calls, with
 * no locking between them.
 */
package com.velmetor.fastcharger.preference;

/**
 * 与 SharePreference 交互 key 声明
 */

public class PreferenceKeys {
    /**
     * Private constructor so the holder is never instantiated; only the nested static members are
     * used.
     */
    private PreferenceKeys() {}

    public static class Settings {

        public static class ChargingPrefs {
            public static final String CHARGING_COUNT = "charging_count";//充电次数记录

            /**
             * Reads then writes. With nothing stored the read gives the default 1, so the first
             * increment stores 2.
             */
            public static void incrementChargingCount() {
                MultiProcessConfig.getInstance().setInt(CHARGING_COUNT, getChargingCount() + 1);
            }

            public static int getChargingCount() {
                // The default is 1, not 0, so a fresh install reports one charge.
                return MultiProcessConfig.getInstance().getInt(CHARGING_COUNT, 1);
            }
        }

        public static class AwardPrefs {
            private static final String TOTAL_GO_COUNT = "total_run_go_count";
            private static final String LAST_GO_TIME = "last_run_go_time";
            private static final String LAST_LOTTERY_TIME = "last_run_lottery_time";
            private static final String REMIND_COUNT = "show_remind_count";
            private static final String LEFT_AWARD_TIMES = "left_award_times";

            /**
             * Defaults to 0 until the first updateLastLotteryTime, so the first visit gets the
             * daily top-up.
             */
            public static long getLastLotteryTime() {
                return MultiProcessConfig.getInstance().getLong(LAST_LOTTERY_TIME, 0);
            }

            public static void updateLastLotteryTime() {
                // Stores wall-clock milliseconds, so a change to the device clock shifts later
                // comparisons against this value.
                MultiProcessConfig.getInstance().setLong(LAST_LOTTERY_TIME, System.currentTimeMillis());
            }

            public static long getLastGoTime() {
                // 0 means a go time has never been recorded.
                return MultiProcessConfig.getInstance().getLong(LAST_GO_TIME, 0);
            }

            public static void updateLastGoTime() {
                MultiProcessConfig.getInstance().setLong(LAST_GO_TIME, System.currentTimeMillis());
            }

            public static int getTotalGoCount() {
                return MultiProcessConfig.getInstance().getInt(TOTAL_GO_COUNT, 0);
            }

            public static void incrementTotalGoCount() {
                // From an empty store, 0 + 1 stores 1.
                MultiProcessConfig.getInstance().setInt(TOTAL_GO_COUNT, getTotalGoCount() + 1);

            }

            public static int getRemindCount() {
                return MultiProcessConfig.getInstance().getInt(REMIND_COUNT, 0);
            }

            public static void incrementRemindCount() {
                MultiProcessConfig.getInstance().setInt(REMIND_COUNT, getRemindCount() + 1);
            }

            public static int getLeftAwardTimes() {
                // With no stored value the balance starts at 200.
                return MultiProcessConfig.getInstance().getInt(LEFT_AWARD_TIMES, 200);
            }

            public static void addAwardTimes(int value) {
                // A zero or negative amount is ignored and nothing is written. For example, 200
                // plus 10 stores 210.
                if (value > 0) {
                    MultiProcessConfig.getInstance().setInt(LEFT_AWARD_TIMES, getLeftAwardTimes() + value);
                }
            }

            public static void consumeAwardTime() {
                int times = getLeftAwardTimes();
                // The balance only has to be above 0, but 5 is taken each time, so 200 becomes
                // 195.
                if (times > 0) {
                    MultiProcessConfig.getInstance().setInt(LEFT_AWARD_TIMES, times - 5);
                }
            }
        }

        public static class SwitchPrefs {
            public static final String ENABLE_SCREEN_SAVER = "enable_screen_saver";
            public static final String SCREEN_SAVER_LIGHT_STYLE = "screen_saver_style_light_background";
            public static final String AUTO_BOOST_CHARGING = "auto_boost_charging";
            public static final String AUTO_ADJUST_SCREENLIGHT = "auto_adjust_screenlight";
            public static final String AI_CHARGE_TYPE = "ai_charge_type";

            /**
             * Read as true until markFirstUseDone stores false; the key is never set back to true
             * here.
             */
            public static final String IS_FIRST_USE = "is_first_use";
            public static final String INSTALL_TIME = "install_time";

            public static void setScreenSaverEnabled(boolean value) {
                MultiProcessConfig.getInstance().setBoolean(ENABLE_SCREEN_SAVER, value);
            }

            public static boolean isScreenSaverEnabled() {
                // Most switches default to on. Auto boost charging is the exception and defaults
                // to off.
                return MultiProcessConfig.getInstance().getBoolean(ENABLE_SCREEN_SAVER, true);
            }

            public static void setScreenSaverLightStyle(boolean value) {
                MultiProcessConfig.getInstance().setBoolean(SCREEN_SAVER_LIGHT_STYLE, value);
            }

            public static boolean isScreenSaverLightStyle() {
                return MultiProcessConfig.getInstance().getBoolean(SCREEN_SAVER_LIGHT_STYLE, true);
            }

            public static void setAutoBoostCharging(boolean value) {
                MultiProcessConfig.getInstance().setBoolean(AUTO_BOOST_CHARGING, value);
            }

            public static boolean isAutoBoostCharging() {
                return MultiProcessConfig.getInstance().getBoolean(AUTO_BOOST_CHARGING, false);
            }

            public static void setAutoAdjustScreenLight(boolean value) {
                MultiProcessConfig.getInstance().setBoolean(AUTO_ADJUST_SCREENLIGHT, value);
            }

            public static boolean isAutoAdjustScreenLight() {
                return MultiProcessConfig.getInstance().getBoolean(AUTO_ADJUST_SCREENLIGHT, true);
            }

            public static void setAiChargeType(boolean value) {
                MultiProcessConfig.getInstance().setBoolean(AI_CHARGE_TYPE, value);
            }

            public static boolean isAiChargeType() {
                return MultiProcessConfig.getInstance().getBoolean(AI_CHARGE_TYPE, true);
            }

            public static void markFirstUseDone() {
                MultiProcessConfig.getInstance().setBoolean(IS_FIRST_USE, false);
            }

            public static boolean isFirstUse() {
                return MultiProcessConfig.getInstance().getBoolean(IS_FIRST_USE, true);
            }

            public static void recordInstallTime() {
                MultiProcessConfig.getInstance().setLong(INSTALL_TIME, System.currentTimeMillis());
            }

            public static long getInstallTime() {
                // -1 means recordInstallTime has not run yet, since a recorded value is a current
                // time in milliseconds.
                return MultiProcessConfig.getInstance().getLong(INSTALL_TIME, -1);
            }
        }
    }
}
