/*
 * Runs the stereo alignment in the same order a camera HAL would call it. Calibration is loaded
 * with init before anything else, and the rectified frame size it reports sets every buffer.
 */
package com.alipay.iot.mapp.dualcamcalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BinoStereoDepthTest {

    /** As the camera HAL calls it: calibration is loaded, then a colour and an IR frame give the aligned pair and its size. */
    @Test
    public void alignIrToColour() {
        BinoStereoDepth depth = BinoStereoDepth.getInstance();
        depth.init(RuntimeEnvironment.getApplication());
        // Read only after init, since the size comes from the loaded calibration.
        int length = depth.getRectifyFrameSize();
        ByteBuffer colour = ByteBuffer.allocateDirect(length);
        ByteBuffer ir = ByteBuffer.allocateDirect(length);
        // Distinct marker bytes, 11 for colour and 22 for IR, show which input reached which
        // output.
        colour.put(0, (byte) 11);
        ir.put(0, (byte) 22);
        ByteBuffer outColour = ByteBuffer.allocateDirect(length);
        ByteBuffer outIr = ByteBuffer.allocateDirect(length);
        // One 960×540 size object is passed as both the colour and the IR frame size.
        FrameSize frame = new FrameSize();
        frame.setWidth(960);
        frame.setHeight(540);
        FrameSize out = new FrameSize();

        assertTrue(depth.alignIr2ColorFrameV2(colour, ir, frame, frame, outColour, outIr, out));
        assertEquals(11, outColour.get(0));
        assertEquals(22, outIr.get(0));
        // The size object passed last is filled in with the output dimensions.
        assertEquals(960, out.getWidth());
        assertEquals(540, out.getHeight());
    }
}
