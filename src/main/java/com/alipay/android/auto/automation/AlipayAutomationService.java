/*
 * Implements the bio AutomationService contract. Face frames arrive as untyped objects, are cast
 * to TGFrame and TGDepthFrame, and are handed to AutomationUtils. QR frames are cast to ScanFrame
 * and forwarded the same way. One process-wide state flag is switched by the static
 * setAutomationMockOn and setAutomationMockOff, reported by getAutomationState, and decides
 * whether the frame cost is logged. getAutoBizId reads static IDs from QuavoRioBroadcastReceiver
 * to build a tagged load-test biz ID, or returns the caller's ID unchanged when both IDs are
 * empty.
 */
package com.alipay.android.auto.automation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.auto.receiver.QuavoRioBroadcastReceiver;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.scancode.api.ScanFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands face and QR frames to AutomationUtils, and builds load-test biz IDs from
 * QuavoRioBroadcastReceiver's static IDs.
 */
public class AlipayAutomationService extends AutomationService {
    public static final String TAG = "AlipayAutomationService";
    private static final String LOAD_TEST_TAG = "SMILELOADTEST";
    // 1 = automation mock on, 0 = off
    private static volatile int currentAutomationState;

    /**
     * Only assigned here, so enable() returns true for every instance.
     */
    private boolean enable = true;

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean enable() {
        return enable;
    }

    @Override
    public boolean processFrame(Context applicationContext, List<Object> result, Object tgDepthFrame, String bizId) {
        long time = System.currentTimeMillis();
        try {
            List<TGFrame> tmp = new ArrayList<>();
            // A null list or an element that is not a TGFrame throws. The catch below turns that
            // into a false return, so nothing reaches the caller.
            for (Object o : result) {
                tmp.add((TGFrame) o);
            }
            boolean sucess = AutomationUtils.processFrame(applicationContext, tmp, (TGDepthFrame) tgDepthFrame, bizId);
            AutomationUtils.logInfo(String.format("getAutomationState %s", getAutomationState()));
            // The elapsed time is logged only when the state is 1. The state is read again here,
            // so a change between the two reads can make this log disagree with the one above.
            if (getAutomationState() == 1) {
                AutomationUtils.logInfo(String.format("processFaceFrame in automation cost %s", System.currentTimeMillis() - time));
            }
            return sucess;
        } catch (Exception e) {
            android.util.Log.e("quavorio", "processFrame error...", e);
        }
        return false;
    }

    @Override
    public boolean processQRFrame(Context applicationContext, Object result, String bizId) {
        long time = System.currentTimeMillis();
        // Unlike processFrame there is no try/catch here, so an object of the wrong type throws
        // ClassCastException to the caller.
        ScanFrame frame = (ScanFrame) result;
        return AutomationUtils.processQRProcess(applicationContext, frame, bizId);
    }

    @Override
    public int getAutomationState() {
        return currentAutomationState;
    }

    public static void setAutomationMockOn() {
        currentAutomationState = 1;
    }

    public static void setAutomationMockOff() {
        currentAutomationState = 0;
    }

    @Override
    public String getAutoBizId(String bizId) {
        String ret;
        Log.d("AlipayAutomationService", "getAutoBizId方法_start:AUTO_BIZ_ID: " + QuavoRioBroadcastReceiver.AUTO_BIZ_ID + ",VIDEO_ID:" + QuavoRioBroadcastReceiver.VIDEO_ID);
        // TextUtils.isEmpty treats both null and "" as empty. With VIDEO_ID "v1", AUTO_BIZ_ID "a2"
        // and bizId "b", the result is SMILELOADTEST-v1-b-a2-<millis>. With only VIDEO_ID set, it
        // is SMILELOADTEST-v1-b-<millis>. With only AUTO_BIZ_ID set, a null VIDEO_ID is joined as
        // the text "null".
        if (!TextUtils.isEmpty(QuavoRioBroadcastReceiver.AUTO_BIZ_ID) || !TextUtils.isEmpty(QuavoRioBroadcastReceiver.VIDEO_ID)) {
            if (!TextUtils.isEmpty(QuavoRioBroadcastReceiver.AUTO_BIZ_ID)) {
                Log.d("AlipayAutomationService", "getAutoBizId方法_run2:AUTO_BIZ_ID: " + QuavoRioBroadcastReceiver.AUTO_BIZ_ID + ",VIDEO_ID:" + QuavoRioBroadcastReceiver.VIDEO_ID);
                ret = LOAD_TEST_TAG + "-" + QuavoRioBroadcastReceiver.VIDEO_ID + "-" + bizId + "-" + QuavoRioBroadcastReceiver.AUTO_BIZ_ID + "-" + System.currentTimeMillis();
            } else {
                Log.d("AlipayAutomationService", "getAutoBizId方法_run3:AUTO_BIZ_ID: " + QuavoRioBroadcastReceiver.AUTO_BIZ_ID + ",VIDEO_ID:" + QuavoRioBroadcastReceiver.VIDEO_ID);
                ret = LOAD_TEST_TAG + "-" + QuavoRioBroadcastReceiver.VIDEO_ID + "-" + bizId + "-" + System.currentTimeMillis();
            }

        } else {
            Log.d("AlipayAutomationService", "getAutoBizId方法_run1:AUTO_BIZ_ID: " + QuavoRioBroadcastReceiver.AUTO_BIZ_ID + ",VIDEO_ID:" + QuavoRioBroadcastReceiver.VIDEO_ID + ",autoBizId:" + bizId);
            // When neither static ID is set, the caller's biz ID passes through untouched, so
            // normal runs keep their own IDs.
            ret = bizId;
        }
        Log.d("AlipayAutomationService", "getAutoBizId方法_end:" + ret);
        return ret;
    }
}
