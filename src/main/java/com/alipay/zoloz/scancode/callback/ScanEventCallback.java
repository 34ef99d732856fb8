/*
 * Receives scan SDK callbacks. Each decoded string is wrapped in a ScanResult and dispatched
 * synchronously on the shared EventBus2, and each event code is counted. The counts drive
 * recovery: certain codes schedule a delayed killScanApp call, and repeated S2070 or S2073 codes
 * do so once they pass a threshold. Camera system or permission errors publish a ScanEvent and
 * stop all further event handling.
 */
package com.alipay.zoloz.scancode.callback;

import android.content.Context;

import com.alipay.iot.mapp.scansdk.api.IScanCallback;
import com.alipay.iot.mapp.scansdk.api.ScanApi;
import com.alipay.iot.mapp.scansdk.api.ScanConst;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanEvent;
import com.alipay.zoloz.scancode.event.ScanResult;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanEventCallback implements IScanCallback {
    private static final String TAG = ScanEventCallback.class.getSimpleName();
    private final Context context;
    /**
     * Occurrences of each event code since the last reset, cleared by code "0" and after a
     * threshold kill.
     */
    private final Map<String, Integer> eventCounts = new HashMap<>();
    /**
     * Cleared on the first camera system or permission error; nothing here sets it back, so later
     * events are only counted and logged.
     */
    private boolean scanEnabled = true;

    public ScanEventCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String s) {
        BioLog.i(TAG, "onResult s " + s);
        ScanResult scanResult = new ScanResult();
        scanResult.content = s;
        EventBus2.getInstance().dispatch(scanResult);
    }

    @Override
    public void onEvent(final String code, String reason) {
        int reconnErrorCount;
        int disconnErrorCount;
        BioLog.i(TAG, "onEvent code " + code + " reason " + reason);
        // Counting happens before the enabled check, so counts keep growing even after handling
        // stops.
        if (!this.eventCounts.containsKey(code)) {
            this.eventCounts.put(code, 1);
        } else {
            Integer count = Integer.valueOf(this.eventCounts.get(code).intValue() + 1);
            this.eventCounts.put(code, count);
        }
        if (!this.scanEnabled) {
            return;
        }
        if ("0".equals(code)) {
            // Clears every count, including the one just recorded for "0".
            resetEventCounts();
        }
        if (ScanConst.SCAN_APP_INIT_ERROR.equals(code) || ScanConst.CAMERA_RUNTIME_ERROR.equals(code) || ScanConst.CAMERA_LOGIC_ERROR.equals(code) || "S2071".equals(code) || "S2072".equals(code) || ScanConst.CAMERA_PARAMS_ERROR.equals(code)) {
            killScanAppDelayed();
        }
        // Kills only when either count exceeds 5, so the sixth S2070 (or S2073) since the last
        // reset triggers it, and the counts then start over.
        if ("S2070".equals(code) || "S2073".equals(code)) {
            Object disconnObj = this.eventCounts.get("S2070");
            Object reconnObj = this.eventCounts.get("S2073");
            if (disconnObj != null) {
                disconnErrorCount = ((Integer) disconnObj).intValue();
            } else {
                disconnErrorCount = 0;
            }
            if (reconnObj != null) {
                reconnErrorCount = ((Integer) reconnObj).intValue();
            } else {
                reconnErrorCount = 0;
            }
            if (disconnErrorCount > 5 || reconnErrorCount > 5) {
                killScanAppDelayed();
                resetEventCounts();
            }
            BioLog.i(TAG, "onEvent disconnErrorCount " + disconnErrorCount + " reconnErrorCount " + reconnErrorCount);
        }
        // The code being handled was counted above, so the > 0 test always passes here: the first
        // such error disables handling and publishes a ScanEvent carrying that code.
        if (ScanConst.CAMERA_SYS_ERROR.equals(code) || ScanConst.CAMERA_NO_PERMISSION_ERROR.equals(code)) {
            Object sysObj = this.eventCounts.get(ScanConst.CAMERA_SYS_ERROR);
            Object noPermObj = this.eventCounts.get(ScanConst.CAMERA_NO_PERMISSION_ERROR);
            if (sysObj != null) {
                disconnErrorCount = ((Integer) sysObj).intValue();
            } else {
                disconnErrorCount = 0;
            }
            if (noPermObj != null) {
                reconnErrorCount = ((Integer) noPermObj).intValue();
            } else {
                reconnErrorCount = 0;
            }
            if (disconnErrorCount > 0 || reconnErrorCount > 0) {
                this.scanEnabled = false;
                ScanEvent scanEvent = new ScanEvent();
                scanEvent.code = code;
                EventBus2.getInstance().dispatch(scanEvent);
            }
            BioLog.i(TAG, "onEvent sysErrorCount " + disconnErrorCount + " noPermissionCount " + reconnErrorCount);
        }
    }

    /**
     * Schedules the kill through ThreadUtils 2000 ms later; each qualifying event schedules its
     * own call, so a burst of events can queue several.
     */
    private void killScanAppDelayed() {
        ThreadUtils.executeDelayed(new Runnable() {
            @Override
            public final void run() {
                ScanApi.getInstance(ScanEventCallback.this.context).killScanApp();
            }
        }, "ScanApiDoKillScanApp", 2000L);
    }

    private void resetEventCounts() {
        this.eventCounts.clear();
    }
}
