/*
 * Connects the face flow to ClientAI middleware services looked up through ServiceManager, with
 * each path gated by its own "alg" config switch. When useNetworkDowngrade is on, init installs a
 * Pelsafen callback that forwards network-level queries and AI context start to a
 * NetworkQueryCallback service. When errorDetection is on, onComplete packs face box and depth
 * extras, PerfLog timings, the result code and the biz id into JSON and sends them synchronously.
 * If a service is not registered, that path does nothing.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.clientai.api.NetworkQueryCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.ClientAIService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ClientAIManager {
    private static final String TAG = "ClientAIManager";
    /**
     * Eagerly created singleton; it holds no state of its own.
     */
    public static final ClientAIManager instance = new ClientAIManager();

    public static ClientAIManager getInstance() {
        return instance;
    }

    /**
     * When the switch is off or the service is missing, no callback is installed, so whatever
     * callback Pelsafen already had stays in place.
     */
    public void init() {
        if (BizConfig.getInstance().getConfig("alg", "useNetworkDowngrade", false).booleanValue()) {
            // The service is looked up by its interface name string and may come back null.
            final NetworkQueryCallback networkQueryCallback = (NetworkQueryCallback) ServiceManager.getInstance().getService2("com.alipay.iot.middleware.clientai.api.NetworkQueryCallback");
            if (networkQueryCallback != null) {
                // The anonymous callback captures this service instance, so every later query goes
                // to it.
                ClientAIService.setClientAICallback(new ClientAIService.PelsafenAICallback(){

                    @Override
                    public boolean queryLowNetworkLevel() {
                        return networkQueryCallback.queryLowNetworkLevel();
                    }

                    @Override
                    public void startAIContext() {
                        networkQueryCallback.startAIContext();
                    }
                });
            }
        }
    }

    // Sends face position and timing metrics to ClientAI when error detection is enabled.
    public void onComplete(BioAppDescription bioAppDescription, PelsafenFaceData pelsafenFaceData, int faceRetCode) {
        // When the switch is off, returns before touching its arguments. When it is on,
        // pelsafenFaceData and bioAppDescription must be non-null.
        if (BizConfig.getInstance().getConfig("alg", "errorDetection", false).booleanValue()) {
            // The box edges and depth are copied as the raw strings from the face data's extras,
            // with no parsing or validation.
            String faceDepth = pelsafenFaceData.getExtra("ClientAIData_depth");
            String faceLeft = pelsafenFaceData.getExtra("ClientAIData_face_left");
            String faceRight = pelsafenFaceData.getExtra("ClientAIData_face_right");
            String faceTop = pelsafenFaceData.getExtra("ClientAIData_face_top");
            String faceBottom = pelsafenFaceData.getExtra("ClientAIData_face_bottom");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("face_depth", faceDepth);
            jsonObject.put("face_left", faceLeft);
            jsonObject.put("face_right", faceRight);
            jsonObject.put("face_top", faceTop);
            jsonObject.put("face_bottom", faceBottom);
            // The timings come from static PerfLog fields, so they carry whatever values were last
            // written there.
            jsonObject.put("zfaceExtractFeatureTime", PerfLog.zfaceExtractFeatureTime);
            jsonObject.put("zfaceLivenessTime", PerfLog.zfaceLivenessTime);
            jsonObject.put("zfaceLocalSearchTime", PerfLog.zfaceLocalSearchTime);
            jsonObject.put("zfaceVerifyTime", PerfLog.zfaceVerifyTime);
            jsonObject.put("faceRetCode", faceRetCode);
            jsonObject.put("bizId", bioAppDescription.getBizId());
            if (BizConfig.getInstance().getConfig("alg", "errorDetection", false).booleanValue()) {
                // A second lookup, by name, of the ClientAI service; without it the JSON built
                // above is dropped.
                ClientAI clientAI = (ClientAI) ServiceManager.getInstance().getService2("com.alipay.iot.middleware.clientai.api.ClientAI");
                if (clientAI != null) {
                    try {
                        // The synchronous send blocks this thread. Any Throwable is caught and
                        // only its message is logged, so a metrics failure does not propagate to
                        // the caller.
                        clientAI.sendToClientAISync("errorDetection", jsonObject);
                    }
                    catch (Throwable throwable) {
                        BioLog.e(TAG, LogHelper2.create("ClientAI result ERROR, ").append(throwable.getMessage()).toString());
                    }
                }
            }
        }
    }
}
