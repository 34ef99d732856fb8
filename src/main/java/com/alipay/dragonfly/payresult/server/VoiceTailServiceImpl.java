/*
 * Implements the VoiceTailManager API by logging each call and forwarding it to the
 * VoiceTailService singleton, so every instance shares one set of queues and flags. The lifecycle
 * hooks do nothing.
 */
package com.alipay.dragonfly.payresult.server;

import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 播报尾巴模块
 *
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class VoiceTailServiceImpl extends VoiceTailManager {

    private final String TAG = VoiceTailServiceImpl.class.getSimpleName();

    @Override
    public void playAmount(String eventId, String amount, boolean isShowResult) {
        BioLog.i(TAG, "[playAmount] eventId=" + eventId + ",amount=" + amount + ",isShowResult=" + isShowResult);
        VoiceTailService.getInstance().playAmount(eventId, amount, isShowResult);
    }

    @Override
    public void playMainBody(String url) {
        BioLog.i("[playMainBody] url=" + url);
        VoiceTailService.getInstance().playMainBody(url);
    }

    @Override
    public void playUrl(String url, int weight, String schemeId) {
        BioLog.i("[playUrl] url=" + url + ",weight=" + weight + ",schemeId=" + schemeId);
        // Goes through the three-argument playUrl, so no playback callback reaches the caller.
        VoiceTailService.getInstance().playUrl(url, weight, schemeId);
    }

    @Override
    public void resetPlayAmount() {
        VoiceTailService.getInstance().resetPlayAmount();
    }

    /**
     * Needs no setup, since all state lives in the singleton.
     */
    public void onCreate(ServiceManager serviceManager) {

    }

    public void onDestroy() {

    }
}
