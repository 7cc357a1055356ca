/*
 * Singleton holder of the latest battery readings, created eagerly and reached through
 * getInstance. Its fields are plain, unsynchronised values with matching getters and setters and
 * no validation. Readers see exactly what the last writer stored, and the class derives nothing
 * itself.
 */
package com.velmetor.fastcharger.info;

/**
 * Process-wide battery readings shared by the receivers and screens. Codes: charge state 1
 * charging, 2 discharging, 3 full, 4 not charging or unknown; plug type 1 AC, 2 USB, 3 wireless,
 * 0 none; charge mode 1 slow, 2 normal, 3 fast. Currents are in mA and start positive so the time
 * estimate can divide by them before a reading is stored. Time left is in minutes.
 */
public class BatteryState {

    /**
     * Built when the class loads, so getInstance never returns null and needs no lock.
     */
    private static BatteryState instance = new BatteryState();

    private int level;
    private int chargeState;
    private int chargeMode;
    private int plugType;
    /**
     * Non-zero starting currents. The setters accept any value, including 0, so the non-zero start
     * holds only until the first store.
     */
    private int acCurrent = 1000;
    private int usbCurrent = 500;
    /**
     * Minutes; stays 0 until a writer sets it.
     */
    private float timeLeft;

    private BatteryState() {
    }

    public static BatteryState getInstance() {
        return instance;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public int getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(int chargeMode) {
        this.chargeMode = chargeMode;
    }

    public int getPlugType() {
        return plugType;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public int getAcCurrent() {
        return acCurrent;
    }

    public void setAcCurrent(int acCurrent) {
        this.acCurrent = acCurrent;
    }

    public int getUsbCurrent() {
        return usbCurrent;
    }

    public void setUsbCurrent(int usbCurrent) {
        this.usbCurrent = usbCurrent;
    }

    public float getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(float timeLeft) {
        this.timeLeft = timeLeft;
    }
}
