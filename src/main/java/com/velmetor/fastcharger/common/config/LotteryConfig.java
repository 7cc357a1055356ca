/*
 * Supplies the remote-config keys and defaults for the lottery switches and reads them through
 * CloudConfig. The main-process switch defaults to off and the charging switch to on.
 */
package com.velmetor.fastcharger.common.config;

import java.util.HashMap;

public class LotteryConfig {
    private static final HashMap<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(Keys.MAIN_ENABLE, false);
        DEFAULTS.put(Keys.CHARGING_ENABLE, true);
    }

    /**
     * Returns the shared map itself, which CloudConfig's constructor passes to setDefaults.
     */
    protected static HashMap<String, Object> getDefaults() {
        return DEFAULTS;
    }

    public static void fetchConfig() {
        CloudConfig.getInstance().fetch();
    }

    public static class Keys {
        public static final String MAIN_ENABLE = "lottery_main_enable";
        public static final String CHARGING_ENABLE = "lottery_charging_enable";

        public static boolean isMainEnabled() {
            return CloudConfig.getInstance().getBoolean(MAIN_ENABLE);
        }

        public static boolean isChargingEnabled() {
            return CloudConfig.getInstance().getBoolean(CHARGING_ENABLE);
        }

    }
}
