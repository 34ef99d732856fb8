/*
 * Serves three JS entry points of the payment result flow, all working against the shared
 * PayResultManager.instance. handleAuth hands a non-empty auth text to AuthManager.
 * handlePayResult turns the request into InsideParams and posts a PayResultTask to the main
 * looper. handleFallbackPayResult builds a JSON parameter string for
 * PayResultComponent.showDefault. Both result paths first attach the remote log id to the report
 * service and read the page held by manager.pageRef: handlePayResult requires that page, while the
 * fallback uses it only for payTraceId.
 */
package app.quavorio.jsapi;

import android.content.Context;
import android.text.TextUtils;

import app.belnovio.FaceVerifyJsApi;
import app.belnovio.ResultHolder;
import app.belnovio.QuavoRioInfo;
import app.belnovio.QuavoRioStartParams;

import app.rocket.PayResultAuthCallback;
import app.rocket.PayResultTask;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.booth.api.AuthManager;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.rocket.PayResultManager;
import com.alipay.zoloz.zface.orange.StartupData;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 渲染结果界面的 JS API。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PayResultJsApi extends FaceVerifyJsApi {
    public PayResultJsApi() {
        super(null);
    }

    @Override
    public void handleAuth(ResultHolder resultHolder, JSONObject params, BaseCubeJsApi.AsyncCallback<?> asyncCallback) {
        PayResultManager manager = PayResultManager.instance;
        Context applicationContext = ServiceManager.getInstance().getApplicationContext();
        String text = resultHolder.text;
        if (TextUtils.isEmpty(text)) {
            // Null or empty text fails with -3 before AuthManager is reached.
            asyncCallback.errorCallback(-3);
        } else {
            // The outcome reaches asyncCallback through PayResultAuthCallback, which also receives
            // the manager. This method does not answer on this path itself.
            AuthManager.ins().auth(applicationContext, text, new PayResultAuthCallback(manager, asyncCallback));
        }
    }

    @Override
    public void handlePayResult(QuavoRioStartParams request, JSONObject params, BaseCubeJsApi.AsyncCallback<?> asyncCallback) {
        PayResultManager manager = PayResultManager.instance;
        BioLog.d("PayResultManager", "show");
        String remoteLogId = AlipayLoggerFactory.getRemoteLogId();
        PayResultReportService reportService = ServiceManager.getInstance().getService(PayResultReportService.class);
        // The remote log id is added only when it is non-empty and the report service is
        // registered. Otherwise the method continues without it.
        if (!TextUtils.isEmpty(remoteLogId) && reportService != null) {
            reportService.addExtCommonParam("remoteLogID", remoteLogId);
        }
        WeakReference<QuavoRioView> sourceRef = manager.pageRef;
        // A missing reference and one whose page has been cleared both end in -1.
        if (sourceRef != null && sourceRef.get() != null) {
            StartupData startupData = manager.pageRef.get().getStartUpData();
            if (startupData == null) {
                asyncCallback.errorCallback(-1);
            } else {
                BioRPCService rpcService = ServiceManager.getInstance().getService(BioRPCService.class);
                if (rpcService != null) {
                    rpcService.preConnectLink();
                }
                // Fields parsed from paramsJson are kept unless they are overwritten below. When
                // parsing yields null, a fresh object is used, so the assignments always have a
                // target.
                InsideParams insideParams = JSON.parseObject(request.paramsJson, InsideParams.class);
                if (insideParams == null) {
                    insideParams = new InsideParams();
                }
                String ftoken = request.faceToken;
                insideParams.barToken = request.barCode;
                insideParams.ftoken = ftoken;
                insideParams.userId = request.alipayUid;
                insideParams.timestamp = System.currentTimeMillis();
                // bizId reuses the remote log id read above, which may be empty. payTraceId is the
                // page's startup pluginId.
                insideParams.bizId = remoteLogId;
                insideParams.payTraceId = startupData.pluginId;
                insideParams.enableBackgroundForCountdown = true;
                insideParams.callFrom = "RocketSmileApp";
                // For the optional fields, the avatar and background images stay null when absent,
                // while the account name falls back to an empty string.
                insideParams.userLogo = request.hasAvatarBlur ? request.avatarBlur : null;
                insideParams.backgroudLogo = request.hasBlurredFrameImage ? request.blurredFrameImage : null;
                insideParams.account = request.hasAccountName ? request.accountName : "";
                insideParams.dynamicIdType = "security_code";
                // The task gets ftoken both directly and inside insideParams, along with
                // asyncCallback. This method returns without answering the callback.
                ThreadUtils.runMainLooper(new PayResultTask(manager, insideParams, ftoken, asyncCallback));
            }
        } else {
            asyncCallback.errorCallback(-1);
        }
    }

    @Override
    public void handleFallbackPayResult(QuavoRioInfo request, JSONObject params, BaseCubeJsApi.AsyncCallback<?> asyncCallback) {
        PayResultManager manager = PayResultManager.instance;
        BioLog.d("PayResultManager", "showFallback");
        String remoteLogId = AlipayLoggerFactory.getRemoteLogId();
        PayResultReportService reportService = ServiceManager.getInstance().getService(PayResultReportService.class);
        if (!TextUtils.isEmpty(remoteLogId) && reportService != null) {
            reportService.addExtCommonParam("remoteLogID", remoteLogId);
        }
        PayResultComponent component = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        com.alibaba.fastjson.JSONObject resultParams =
                (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(request.name);
        if (resultParams == null) {
            resultParams = new com.alibaba.fastjson.JSONObject();
        }
        resultParams.put("bizId", AlipayLoggerFactory.getRemoteLogId());
        QuavoRioView source = manager.pageRef != null ? manager.pageRef.get() : null;
        StartupData data;
        if (source == null) {
            data = null;
        } else {
            data = source.getStartUpData();
        }
        // With no page, or a page without startup data, payTraceId is put as null and the call
        // does not fail.
        resultParams.put("payTraceId", data != null ? data.pluginId : null);
        resultParams.put("enableBackgroundForCountdown", Boolean.TRUE);
        component.showDefault(manager.callback, resultParams.toJSONString(), request.code, request.message);
        // Success is reported right after showDefault returns, independent of what the result page
        // does later.
        asyncCallback.successCallback(new JSONObject().toString());
    }
}
