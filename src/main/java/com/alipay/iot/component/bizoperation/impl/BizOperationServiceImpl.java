/*
 * Implements the business-operation service as a thin layer over booth singletons. Booth calls are
 * logged and forwarded to the factory, the float-view manager, the token cache or local memory.
 * Report settings are copied into static fields of the SPM report helper. onCreate stores two
 * anonymous helpers, a JsApiExtend and an H5FlowInterface, which look up QuavoRioComponent through
 * ServiceManager on every call and fall back to an empty list or null. Every method that takes a
 * version acts only for version 0 and otherwise does nothing or returns null.
 */
package com.alipay.iot.component.bizoperation.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.soldetec.payresult.impl.booth.BoothEntry;
import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.inside.api.ReportParam;
import com.alipay.bizoperation.framework.loginservice.LoginServiceImpl;
import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.soldetec.payresult.impl.booth.BoothLocalMemory;
import com.alipay.soldetec.payresult.impl.booth.BoothTCManage;
import com.alipay.dragonfly.booth.manager.BoothFloatViewManager;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.dragonfly.booth.service.BoothServiceImpl;
import com.alipay.dragonfly.booth.transaction.module.BoothTokenManager;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.api.GetSmileDataJsApiInterface;
import com.alipay.iot.component.bizoperation.api.H5FlowInterface;
import com.alipay.iot.component.bizoperation.api.ILoginService;
import com.alipay.iot.component.bizoperation.api.JsApiExtend;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.QuavoRioComponent;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.BaseFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BizOperationServiceImpl extends BizOperationService {

    private final String TAG = BizOperationServiceImpl.class.getSimpleName();

    /**
     * Null until onCreate runs or setJsApiExtend is called. The getter returns whatever was stored
     * last.
     */
    private JsApiExtend mJsApiExtend;
    /**
     * Null until onCreate runs or setH5FlowInterface is called, and either one replaces the
     * previous value.
     */
    private H5FlowInterface mH5FlowInterface;
    /**
     * Created together with the instance and never reassigned, so every getLoginService call
     * returns the same LoginServiceImpl object.
     */
    private final ILoginService loginService = new LoginServiceImpl();

    @Override
    public void setJsApiExtend(JsApiExtend jsApiExtend) {
        mJsApiExtend = jsApiExtend;
    }

    @Override
    public JsApiExtend getJsApiExtend() {
        return mJsApiExtend;
    }

    @Override
    public H5FlowInterface getH5FlowInterface() {
        return mH5FlowInterface;
    }

    @Override
    public ILoginService getLoginService() {
        return loginService;
    }

    @Override
    public void setH5FlowInterface(H5FlowInterface h5FlowInterface) {
        mH5FlowInterface = h5FlowInterface;
    }

    @Override
    public void boothPreload(Context context, Map inputParams, BoothCallback boothCallback) {
        BioLog.i(TAG, "[boothPreload] context=" + context + ",inputParams=" + inputParams + ",boothCallback=" + boothCallback);
        // BoothFactory chooses the booth from inputParams on every call. Preload, render and
        // clearAll keep no reference to it, so each call resolves the booth again from its own
        // params.
        BoothFactory.getInstance().create(inputParams).preload(context, inputParams, boothCallback);
    }

    @Override
    public void boothRender(Context context, Map<String, Object> inputParams, BoothCallback boothCallback) {
        BioLog.i(TAG, "[boothRender] context=" + context + ",inputParams=" + inputParams + ",boothCallback=" + boothCallback);
        BoothFactory.getInstance().create(inputParams).render(context, inputParams, boothCallback);
    }

    @Override
    public void boothClearAll(Context context, Map<String, Object> inputParams, BoothCallback boothCallback) {
        BioLog.i(TAG, "[boothClearAll] context=" + context + ",inputParams=" + inputParams + ",boothCallback=" + boothCallback);
        BoothFactory.getInstance().create(inputParams).clearAll(context, inputParams, boothCallback);
    }

    @Override
    public boolean boothContain(String boothToken) {

        // Goes straight to the token manager's membership check and, unlike the other booth calls,
        // logs nothing.
        return BoothTokenManager.getInstance().contain(boothToken);
    }

    @Override
    public void boothInvoke(Bundle inputBundle, IBoothCallback iBoothCallback) {
        BioLog.i(TAG, "[boothInvoke] bundle=" + inputBundle + ",iBoothCallback=" + iBoothCallback);
        // Bundle.getInt returns 0 for a missing key, so a bundle without commandCode also takes
        // the command-0 path.
        int commandCode = inputBundle.getInt("commandCode");
        if (commandCode == 0) {
            LogContext logContext = LoggerFactory.getLogContext();
            // Parsing is best effort. Invalid JSON or a missing booth_token key makes JSONObject
            // throw; the error is logged and the bundle keeps any boothToken it already had.
            try {
                String contentData = inputBundle.getString("contentData");
                if (!TextUtils.isEmpty(contentData)) {
                    JSONObject contentJson = new JSONObject(contentData);
                    String scanCodeToken = contentJson.getString("booth_token");
                    if (!TextUtils.isEmpty(scanCodeToken)) {
                        // Replaces a caller-supplied boothToken only when the JSON value is
                        // non-empty. For example, contentData {"booth_token":"t1"} leaves
                        // boothToken set to "t1".
                        inputBundle.putString("boothToken", scanCodeToken);
                    }
                }
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }
            // Without a log context, neither the trace id nor the event-common extension is set,
            // yet the pay-action report below still runs.
            if (null != logContext) {
                if (inputBundle.containsKey("boothToken")) {
                    String token = inputBundle.getString("boothToken");
                    // The same booth token becomes payTraceId in the log context and param2 of the
                    // event-common extension used by SPM reporting.
                    logContext.putBizExternParams("payTraceId", token);
                    SpmReportUtils.setEventCommonExt(new EventCommonExt.Builder().setParam2(token).build());
                } else {
                    BioLog.i(TAG, "boothToken is empty");
                }
            }
            // Reported on every command-0 call, whether or not a token was found.
            SpmReportUtils.payActionAfter("face", "", "", "boothbox", "face", "1.0");
        }
        // Every command code, including 0, ends here with the possibly updated bundle. mContext is
        // inherited from BizOperationService or one of its parents.
        BoothFloatViewManager.getInstance(mContext).boothInvoke(inputBundle, iBoothCallback);
    }

    @Override
    public void clearBoothCache() {
        BioLog.i(TAG, "[clearBoothCache]");
        // This no-argument form clears the float-view manager's cache, not the BoothTCManage
        // entries that clearBoothCache(int) clears.
        BoothFloatViewManager.getInstance(mContext).clearCache();
    }

    @Override
    public void push(String openId, String content) {
        // Forwards openId and content to local memory, with the literal "test" as the third
        // argument on every call.
        BoothLocalMemory.getInstance().push(openId, content, "test");
    }

    @Override
    public void updateScanEaster(ScanCodeEasterInput scanCodeEasterInput) {
        // Only stores the input as the factory's current scan-easter input; nothing is rendered
        // here.
        BoothFactory.getInstance().setCurrentInput(scanCodeEasterInput);
    }

    @Override
    public void boothPreBuild(int version, Bundle inputBundle) {
        // A null bundle is logged and ignored before the version is checked.
        if (null == inputBundle) {
            FLog.i(TAG, "[boothPreBuild] bundle == null ");
            return;
        }
        FLog.i(TAG, "[boothPreBuild] bundle:" + inputBundle);
        if (version == 0) {
            // Version 0 hands the bundle to the BoothTCManage singleton; any other version does
            // nothing beyond the log line.
            BoothTCManage.getInstance().getBoothToken(inputBundle);
        }
    }

    @Override
    public String getBoothToken(int version, String fToken) {
        if (version == 0) {
            // Reads from the same BoothTCManage singleton that addFTokenAndBoothToken writes to.
            // Versions other than 0 get null.
            return BoothTCManage.getInstance().getBoothToken(fToken);
        }
        return null;
    }

    @Override
    public BoothEntry getBoothContent(int version, String fToken) {
        if (version == 0) {
            // Versions other than 0 return null without touching BoothTCManage.
            return BoothTCManage.getInstance().pop(fToken);
        }
        return null;
    }

    @Override
    public void clearBoothTokenCache(int version) {
        if (version == 0) {
            // Clears only the fToken-to-boothToken pairs. Booth entries are cleared separately by
            // clearBoothCache(int).
            BoothTCManage.getInstance().clearFTokenAndBoothTokenCach();
        }
    }

    @Override
    public void clearBoothCache(int version) {
        if (version == 0) {
            BoothTCManage.getInstance().cleanBoothEntryCacheList();
        }
    }

    @Override
    public void setReportParam(ReportParam param) {
        // A null param leaves all five report fields unchanged. The values go into static fields,
        // so they apply to every later report in the process, not just to calls through this
        // service.
        if (null != param) {
            FLog.i(TAG, "[setReportParam] param=" + param);
            SpmReportUtils.componentType = param.componentType;
            SpmReportUtils.payType = param.payType;
            SpmReportUtils.payBizType = param.payBizType;
            SpmReportUtils.eventTracking = param.eventTracking;
            SpmReportUtils.resultVersion = param.resultVersion;
        }
    }

    @Override
    public void reportPayVoiceType(int type, String statusCode) {
        SpmReportUtils.reportPayVoiceType(type, statusCode);
    }

    @Override
    public void pushBoothContent(String boothContent) {
        BioLog.i(TAG, "[pushBoothContent] content:" + boothContent);
        // Null or empty content is logged but not forwarded.
        if (!TextUtils.isEmpty(boothContent)) {
            BoothServiceImpl.getInstance().handlerPushBoothContent(boothContent);
        }
    }

    @Override
    public void addFTokenAndBoothToken(String fToken, String boothToken, String statusCode) {
        // Both cache calls run when any one of the three values is non-empty. For example, (null,
        // null, "200") passes the check and reaches them with fToken and boothToken both null.
        if (!TextUtils.isEmpty(fToken) || !TextUtils.isEmpty(boothToken) || !TextUtils.isEmpty(statusCode)) {

            BoothTCManage.getInstance().addFTokenAndBoothTokenCache(fToken, boothToken);
            // The booth token is the first argument of the push and statusCode the second,
            // followed by the literal "test" and true.
            BoothTCManage.getInstance().push(boothToken, statusCode, "test", true);
        }
    }

    /**
     * Installs the default JsApiExtend and H5FlowInterface, replacing any set earlier through the
     * setters.
     */
    public void onCreate(ServiceManager serviceManager) {
        mJsApiExtend = new JsApiExtend() {
            @Override
            public List<BaseCubeJsApi> getExtendJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
                List<BaseCubeJsApi> jsApiList = new ArrayList<BaseCubeJsApi>();
                // Looked up on each call. Without QuavoRioComponent the list is empty; otherwise
                // the open-url API comes first, then the config API.
                QuavoRioComponent component = ServiceManager.getInstance().getComponent(QuavoRioComponent.class);
                if (null != component) {
                    jsApiList.add(component.GetOpenUrlJsApi(jsApiEventDispatcher));
                    jsApiList.add(component.GetConfigJsApi(jsApiEventDispatcher));
                }
                return jsApiList;
            }

            @Override public GetSmileDataJsApiInterface getSmileDataJsApi(Context context,
                JsApiEventDispatcher jsApiEventDispatcher, String openId, String instanceName) {
                // Builds a new object on each call. Unlike the other helpers, it does not depend
                // on QuavoRioComponent.
                return new GetSmileDataJsApiInterface(context, jsApiEventDispatcher, openId,
                    instanceName);
            }
        };
        mH5FlowInterface = new H5FlowInterface() {
            @Override
            public BaseFlow getH5Flow(Context context, BaseData data) {

                // Looked up on each call, so the flow is null whenever QuavoRioComponent is not
                // registered.
                final QuavoRioComponent quavoRioComponent =
                    ServiceManager.getInstance().getComponent(QuavoRioComponent.class);
                if (null != quavoRioComponent) {
                    return quavoRioComponent.getH5Flow(context, data);
                } else {
                    return null;
                }
            }

            @Override
            public Bitmap getSmileFaceBg(String formatBackGroundGoneX) {
                // Uses the same per-call lookup as getH5Flow and returns null when the component
                // is absent.
                final QuavoRioComponent quavoRioComponent =
                    ServiceManager.getInstance().getComponent(QuavoRioComponent.class);
                if (null != quavoRioComponent){
                    return quavoRioComponent.getSmileFaceBg(formatBackGroundGoneX);
                }
                return null;
            }

            @Override public Map<String, Object> getLastFaceInfo() {
                // Same lookup again; callers get null rather than an empty map when the component
                // is absent.
                final QuavoRioComponent quavoRioComponent =
                    ServiceManager.getInstance().getComponent(QuavoRioComponent.class);
                if (null != quavoRioComponent){
                    return quavoRioComponent.getLastFaceInfo();
                }
                return null;
            }
        };
    }

    /**
     * Nothing is released; both helper interfaces stay in place.
     */
    public void onDestroy() {
    }
}
