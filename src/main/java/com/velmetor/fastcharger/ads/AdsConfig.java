/*
 * Holds a compile-time flag that switches ads on.
 */
package com.velmetor.fastcharger.ads;

public class AdsConfig {
    public static final boolean ENABLED = true;
}
