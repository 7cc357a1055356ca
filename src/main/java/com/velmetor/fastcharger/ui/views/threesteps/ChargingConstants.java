/*
 * Shared state codes and level bounds for the three-phase charging display. ChargingThreeStepsView
 * uses the two level bounds to pick a phase for a battery level. It then passes one of the state
 * codes to its state switch.
 */
package com.velmetor.fastcharger.ui.views.threesteps;

public class ChargingConstants {
    /**
     * State codes matched by the switch in ChargingThreeStepsView.applyState; a code with no case
     * there changes nothing.
     */
    public final static int STATE_LEVEL = 0;
    public final static int STATE_FAST = 1;
    public final static int STATE_CYCLE = 2;
    public final static int STATE_TRICKLE = 3;
    public final static int STATE_RESET = 6;

    /**
     * Phase bounds: below 60 is fast, 60 to 97 is cycle, and 98 and above is trickle.
     */
    public final static int LEVEL_CYCLE_MIN = 60;
    public final static int LEVEL_TRICKLE_MIN = 98;

    public final static int STEP_COUNT = 10;

    public final static float GEOMETRY_1 = 507.0f;
    public final static float GEOMETRY_2 = 443.7f;
    public final static float GEOMETRY_3 = 344.6f;
    public final static float GEOMETRY_4 = 474.8f;
    public final static float GEOMETRY_5 = 296.2f;
    public final static float GEOMETRY_6 = 242.4f;
    public final static float GEOMETRY_7 = 916.9f;
    public final static float GEOMETRY_8 = 464.8f;
    public final static float GEOMETRY_9 = 359.2f;
    public final static float GEOMETRY_10 = 739.4f;
    public final static float GEOMETRY_11 = 270.1f;
    public final static float GEOMETRY_12 = 252.1f;
    public final static float GEOMETRY_13 = 197.9f;
    public final static float GEOMETRY_14 = 739.4f;
    public final static float GEOMETRY_15 = 633.9f;
}
