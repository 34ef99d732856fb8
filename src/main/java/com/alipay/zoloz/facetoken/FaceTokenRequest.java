/*
 * Builds and sends a "faceToken" acquire RPC by filling a FacepayActionRequest with device,
 * feature-store and caller data, plus a JSON extInfo. That extInfo carries the confirmation mode,
 * optional flash-pay trade details, the risk-control version and, when depth detection is on, the
 * silent-auth flag. request() chooses the path: with the thread-priority option on, it runs
 * doRequest synchronously on a network-group pool thread whose priority is raised for the call and
 * restored after; otherwise doRequest sends asynchronously from the caller's thread. onRpcStart
 * and onRpcEnd log start and end events to the sequence logger.
 */
package com.alipay.zoloz.facetoken;

import app.quavorio.result.QuavoRioHelper;
import app.quavorio.config2.DetectConfig;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.threadpool.GroupName;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FaceSDKInfoWrapper;
import com.alipay.zoloz.eagle.feature.FeatureStorage;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenRequest extends BaseRequest {

    public FaceTokenRequest() {
    }

    /**
     * With sync true, the calling thread blocks in requestSync and the callback is then posted to
     * the main looper; with false, requestAsync delivers the response.
     */
    public final void doRequest(final String zid, final String zimId, final String userId, String serviceId,
        Map<String, String> bizData, boolean autoConfirm, boolean standardResultPage,
        String tradeAmount, String outTradeNo, final ResponseCallback callback, boolean sync) {
        BioLog.d(TAG, "request() called with: zid = [" + zid + "], zimId = [" + zimId + "], userId = [" + userId + "], serviceId = [" + serviceId + "], bizData = [" + bizData + "], finalAutoConfirm = [" + autoConfirm + "], standardResultPage = [" + standardResultPage + "], tradeAmount = [" + tradeAmount + "], outTradeNo = [" + outTradeNo + "], callback = [" + callback + "], sync = [" + sync + "]");
        String bizTid = DeviceInfo.getInstance().getBizTid();
        // 构造请求
        final FacepayActionRequest request = new FacepayActionRequest();
        request.type = "faceToken";
        request.zimId = zimId;
        // bizId comes from the logger's remote log id, not from the caller.
        request.bizId = AlipayLoggerFactory.getRemoteLogId();
        request.apdidToken = DeviceInfo.getInstance().getApdidToken();
        request.groupId = FeatureStorage.getGroupId();
        request.elasticDBVersion =
            (String) FeatureStorage.getFeatureVersion(AppInfo.getInstance().getContext()).get("feature_version");
        request.userId = userId;
        request.action = "acquire";
        request.appVersion = AppInfo.getInstance().getVersionName();
        request.biztid = bizTid;
        request.serviceId = serviceId;
        request.zid = zid;
        request.bizData = bizData;
        // autoConfirm is sent twice: as the string "true" or "false" here, and as confirmAction
        // inside extInfo.
        request.autoConfirmSupport = String.valueOf(autoConfirm);

        final JSONObject extInfoObj = new JSONObject();
        // autoConfirm true maps to "confirm-0" and false to "confirm-1".
        extInfoObj.put("confirmAction", autoConfirm ? "confirm-0" : "confirm-1");
        extInfoObj.put("standardResultPage", standardResultPage);
        // flashPay is added only when both flags are true; with an empty or null tradeAmount it
        // holds only bizTid.
        if (standardResultPage && autoConfirm) {
            JSONObject flashPayObj = new JSONObject();
            flashPayObj.put("bizTid", bizTid);
            if (!TextUtils.isEmpty(tradeAmount)) {
                flashPayObj.put("tradeAmount", tradeAmount);
                flashPayObj.put("outTradeNo", outTradeNo);
                flashPayObj.put("subject", "商品");
                flashPayObj.put("channelTerminalType", "QingTing");
                String modelName = Build.MODEL;
                // Model "AlipayBoxF1" is reported as "QingTing_V1"; any other model name passes
                // through unchanged.
                if ("AlipayBoxF1".equals(modelName)) {
                    modelName = "QingTing_V1";
                }
                flashPayObj.put("deviceModel", modelName);
                flashPayObj.put("apdidToken", DeviceInfo.getInstance().getApdidToken());
                // A behavior log of amount, trade number and zimId is written only when a trade
                // amount is given.
                AlipayLoggerFactory.getBehaviorLogger().add("vd_trade_tr").param1(tradeAmount).param2(outTradeNo)
                    .param3(zimId).submit();
            }
            // flashPay is stored as a JSON string nested inside extInfo, not as an object.
            extInfoObj.put("flashPay", flashPayObj.toJSONString());
        }

        // Falls back to an empty string when the SDK wrapper or its info is missing, so the
        // riskControlVersion key is always present.
        String riskControlVersion = FaceSDKInfoWrapper.getInstance() == null
            || FaceSDKInfoWrapper.getInstance().getSDKInfo() == null ? ""
            : FaceSDKInfoWrapper.getInstance().getSDKInfo().workingRiskControlVersion;
        extInfoObj.put("riskControlVersion", riskControlVersion);

        if (DetectConfig.instance.depthEnabled) {
            // Read from the "capture" config with false as the default, so the key is set whenever
            // depth is enabled.
            extInfoObj.put("userAuthed", BizConfig.getInstance().getConfig("capture", "isSilentAuth", Boolean.FALSE));
        }
        request.extInfo = extInfoObj.toJSONString();
        if (sync) {
            // 发起请求
            final ActionResponse response = (ActionResponse)requestSync(request);
            // 在主线程回调结果
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        } else {
            requestAsync(request, callback);
        }
    }

    @Override
    public void onRpcEnd(ActionResponse actionResponse) {
        super.onRpcEnd(actionResponse);
        String resultCode = actionResponse.retcode;
        String resultMessage = actionResponse.retmessage;
        final Map params = new HashMap();
        params.put("resultCode", resultCode);
        params.put("resultMessage", resultMessage);
        params.put("detail_subcode", actionResponse.rpcSubCode + "");
        AlipayLoggerFactory.getSequenceLogger()
            .add("ftokenSearchEnd")
            .params(params)
            .submit();
    }

    @Override
    public void onRpcStart() {
        super.onRpcStart();
        AlipayLoggerFactory.getSequenceLogger()
            .add("ftokenSearchStart")
            .submit();
    }

    public void request(final String zid, final String zimId, final String userId, final String serviceId,
        final Map<String, String> bizData,
        final boolean autoConfirm, final boolean standardResultPage, final String tradeAmount, final String outTradeNo,
        final ResponseCallback callback) {
        if (QuavoRioHelper.isThreadPriorityEnabled()) {
            // In Android a lower number means a higher priority, so p > prority means this thread
            // runs below the target; e.g. p=10 and prority=-2 raises the thread to -2, then
            // restores it to 10.
            final int prority = QuavoRioHelper.getThreadPriority();
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    int p = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    if (p > prority) {
                        ThreadUtils.setPriority(prority);
                    }
                    doRequest(zid, zimId, userId, serviceId, bizData, autoConfirm, standardResultPage,
                        tradeAmount, outTradeNo, callback, true);
                    // The old priority is restored only when it was changed above, so a pool
                    // thread goes back to the priority it had.
                    if (p > prority) {
                        ThreadUtils.setPriority(p);
                    }
                }
            }, "executeRpcSync", GroupName.NETWORK);
        } else {
            // Without the priority option, the request is sent asynchronously from the caller's
            // thread.
            doRequest(zid, zimId, userId, serviceId, bizData, autoConfirm, standardResultPage,
                tradeAmount, outTradeNo, callback, false);
        }
    }
}
