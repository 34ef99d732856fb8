package com.alipay.android.auto.automation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alipay.android.auto.receiver.QuavoRioBroadcastReceiver;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayAutomationServiceTest {

    private static TGFrame frame(byte fill, int type) {
        byte[] data = new byte[4 * 2];
        Arrays.fill(data, fill);
        TGFrame frame = new TGFrame();
        frame.data = data;
        frame.width = 4;
        frame.height = 2;
        frame.frameType = type;
        return frame;
    }

    private static void scanFace(Application app, String action, String data) {
        Intent intent = new Intent(QuavoRioBroadcastReceiver.SCAN_FACE_ACTION).setPackage(app.getPackageName());
        intent.putExtra("action", action);
        if (data != null) {
            intent.putExtra("data", data);
        }
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The automation service records frames after a "collect" broadcast and puts them back
     * into the camera frames after a "replay".
     */
    @Test
    public void collectThenReplayGivesTheRecordedFrames() {
        Application app = RuntimeEnvironment.getApplication();
        AlipayAutomationService service = new AlipayAutomationService();

        scanFace(app, "collect", null);
        assertEquals(0, service.getAutomationState());
        List<Object> recorded = Arrays.<Object>asList(frame((byte) 7, 0), frame((byte) 9, 1));
        assertFalse(service.processFrame(app, recorded, null, "biz"));

        scanFace(app, "replay", "live");
        assertEquals(1, service.getAutomationState());
        TGFrame rgb = frame((byte) 0, 0);
        TGFrame ir = frame((byte) 0, 1);
        assertTrue(service.processFrame(app, Arrays.<Object>asList(rgb, ir), null, "biz"));
        assertArrayEquals(((TGFrame) recorded.get(0)).data, rgb.data);
        assertArrayEquals(((TGFrame) recorded.get(1)).data, ir.data);
    }
}
