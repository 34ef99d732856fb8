/*
 * Checks DorvoTecDevice's IR lights. openIrLed and closeIrLed take a mask of stream-type bits,
 * with STREAM_NIR driving the NIR state and STREAM_SLIR the laser state. streamStart without a
 * camera session must turn neither light on.
 */
package com.dorvotec.depthlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DorvoTecDeviceTest {
    @Test
    public void irLedsFollowTheStreamTypeMask() {
        DorvoTecDevice device = DorvoTecDevice.getInstance(RuntimeEnvironment.getApplication());
        device.openIrLed(DorvoTecDevice.STREAM_NIR);
        assertTrue(device.getNirisON());
        assertFalse(device.getLaserisON());

        // Opening SLIR after NIR turns the laser on too; the NIR state is not rechecked here.
        device.openIrLed(DorvoTecDevice.STREAM_SLIR);
        assertTrue(device.getLaserisON());

        // Both bits ORed into one mask close both lights in a single call.
        device.closeIrLed(DorvoTecDevice.STREAM_SLIR | DorvoTecDevice.STREAM_NIR);
        assertFalse(device.getNirisON());
        assertFalse(device.getLaserisON());
    }

    @Test
    public void streamStartWithoutCameraSessionLeavesLightsOff() {
        DorvoTecDevice device = DorvoTecDevice.getInstance(RuntimeEnvironment.getApplication());
        // No camera session has been opened, so the lights must stay off after the stream starts.
        device.streamStart();
        assertFalse(device.getNirisON());
        assertFalse(device.getLaserisON());
    }
}
