package com.alipay.barrelface.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.barrelface.host.BarrelfaceServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarrelfaceDTXTest {

    /** The accelerator's system service reports its memory and versions; a service and search model of the client's major versions are supported. */
    @Test
    public void acceleratorStatusIsReadFromTheSystemService() {
        BarrelfaceServiceHost.install(true, 64L << 20, "4.2.1", "v2.3");
        BarrelfaceDTX.DTXStatus status = new BarrelfaceDTX().getDTXStatus("v2.0");
        assertTrue(status.supportDTX);
        assertEquals(64L << 20, status.maxMem);
        assertEquals("4.2.1", status.dtx_version);
    }

    /** Another major version of the service or of the search model, or no service at all, is not supported. */
    @Test
    public void otherMajorVersionsAreNotSupported() {
        assertFalse(new BarrelfaceDTX().getDTXStatus("v2.0").supportDTX);
        BarrelfaceServiceHost.install(true, 1, "3.9", "v2.3");
        assertFalse(new BarrelfaceDTX().getDTXStatus("v2.0").supportDTX);
        BarrelfaceServiceHost.install(true, 1, "4.0", "v3.1");
        assertFalse(new BarrelfaceDTX().getDTXStatus("v2.0").supportDTX);
    }
}
