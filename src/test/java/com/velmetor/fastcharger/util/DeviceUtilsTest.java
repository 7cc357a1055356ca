/*
 * Checks the lookup order of DeviceUtils.getDeviceProperty: a set system property first, then
 * Build.MODEL, then the given default. The property comes from Robolectric's system-property
 * override and the model from the Build shadow.
 */
package com.velmetor.fastcharger.util;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void propertyFallsBackToModelThenDefault() {
        ShadowSystemProperties.override("ro.product.model", "Pixel 9");
        ShadowBuild.setModel("Model X");
        assertEquals("Pixel 9", DeviceUtils.getDeviceProperty("ro.product.model", "none"));
        assertEquals("Model X", DeviceUtils.getDeviceProperty("ro.no.such.property", "none"));
        // An empty model counts as missing, so the default is returned.
        ShadowBuild.setModel("");
        assertEquals("none", DeviceUtils.getDeviceProperty("ro.no.such.property", "none"));
    }
}
