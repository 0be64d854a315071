/*
 * Checks that DeviceInfo.getDeviceType calls a large screen a tablet and the default normal screen
 * a mobile.
 */
package com.norrara.sdk.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Robolectric's large qualifier sets the screen size for this test only; the other test keeps
     * the normal default.
     */
    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenIsATablet() {
        assertEquals("tablet", new DeviceInfo(RuntimeEnvironment.getApplication()).getDeviceType());
    }

    @Test
    public void aNormalScreenIsAMobile() {
        assertEquals("mobile", new DeviceInfo(RuntimeEnvironment.getApplication()).getDeviceType());
    }
}
