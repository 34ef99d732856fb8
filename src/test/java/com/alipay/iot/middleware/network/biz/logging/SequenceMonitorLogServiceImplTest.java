package com.alipay.iot.middleware.network.biz.logging;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SequenceMonitorLogServiceImplTest {

    /**
     * A session's behaviour logs, through the registry's sequence and monitor log services,
     * reach the program's log with the session id, their sequence number, the scene params and the
     * other session params as the encoded public param.
     */
    @Test
    public void behaviourLogsCarryTheSession() {
        SequenceMonitorLogService sequence = ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
        HashMap<String, String> args = new HashMap<>();
        args.put("zimId", "zim-4");
        args.put("merchantId", "m-4");
        sequence.init("remote-4", args);
        sequence.behavior("ztech_enter");
        sequence.behavior("ztech_exit");

        String exit = lastLogWith("seedID=ztech_exit");
        assertTrue(exit, exit.contains("param1=remote-4, param2=2, param3=0"));
        assertTrue(exit, exit.contains("zimId=zim-4"));
        String publicParam = Base64.encodeToString("{\"merchantId\":\"m-4\"}".getBytes(), Base64.NO_WRAP);
        assertTrue(exit, exit.contains("publicParam=" + publicParam));
    }

    private static String lastLogWith(String text) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                found = item.msg;
            }
        }
        assertNotNull(text, found);
        return found;
    }
}
