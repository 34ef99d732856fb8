/*
 * Hosts the pay-result page and wires its native JS APIs. registerJsApi creates and registers the
 * bridge APIs and keeps references to the booth-action and scan-code ones, so the page owner can
 * attach callbacks later. interceptEvent first decides each event's path, then dispatchEvent
 * routes the four view-level actions to static helpers tagged with this view's hashCode. Plugins
 * created inside the page get their own API instances through onPluginCreated, and only
 * reportEvent is handled natively for them.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import android.content.Context;

import com.alipay.bizoperation.framework.booth.module.facecode.FaceCodeCallback;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodePageCallback;
import com.alipay.iot.framework.tiny.api.jsapi.IFireEventInterface;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.plugin.PluginJsApi;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.cl.CLRocketPlugin;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 支付结果显示页面
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PayResultCubeView extends CubeView implements IFireEventInterface {
    private final String TAG = PayResultCubeView.class.getSimpleName();
    private PluginJsApi mPluginJsApi = null;
    /**
     * Kept so setFaceCodeCallback can reach the registered instance; it is null before
     * registerJsApi runs.
     */
    private BoothActionJsApi mBoothActionJsApi;
    private ScanCodeEasterJsApi mScanCodeEasterJsApi;

    public PayResultCubeView(Context context) {
        super(context);
    }

    @Override
    public void registerJsApi() {
        super.registerJsApi();
        mBoothActionJsApi = new BoothActionJsApi(this);
        addJsApis(mBoothActionJsApi);
        addJsApis(new GetContextDataJsApi(this));
        PlayBackgroundAudioJsApi audioJsApi = new PlayBackgroundAudioJsApi(this);
        addJsApis(audioJsApi);
        addJsApis(new ReportJsApi(this));
        addJsApis(new PbRpcJsApi(this));
        mPluginJsApi = new PluginJsApi(this);
        mPluginJsApi.setFireEventInterface(this);
        addJsApis(mPluginJsApi);
        mScanCodeEasterJsApi = new ScanCodeEasterJsApi(this);
        addJsApis(mScanCodeEasterJsApi);
    }

    @Override
    public int destroy() {
        // Clears the fire-event link before dropping the reference, so the plugin API no longer
        // refers back to this view after destruction.
        if (mPluginJsApi != null) {
            mPluginJsApi.setFireEventInterface(null);
            mPluginJsApi = null;
        }
        return super.destroy();
    }

    @Override
    public boolean interceptEvent(TinyEvent event, TinyBridgeContext callback) {
        // The four listed actions keep result true, which pairs them with the handlers in
        // dispatchEvent.
        boolean result = true;
        switch (event.getAction()) {
            case "postNotification":
            case "reportEvent":
            case "exit":
            case "sendEvent":
                break;
            // Stores this view's hashCode in extraData, which BoothActionJsApi.handleEvent copies
            // into AdsPluginEvent.viewId. Unlike the four actions above, it returns false.
            case "boothAction": {
                event.extraData = hashCode();
                result = false;
                break;
            }
            // Any other action takes CubeView's own decision.
            default: {
                result = super.interceptEvent(event, callback);
                break;
            }
        }
        return result;
    }

    @Override
    public void dispatchEvent(TinyEvent event, TinyBridgeContext jsApiCallback) {
        super.dispatchEvent(event, jsApiCallback);
        switch (event.getAction()) {
            case "postNotification": {
                PostNotificationImpl.postNotification(hashCode(), event.jsonParams, jsApiCallback);
                break;
            }
            case "reportEvent": {
                ReportJsApi.reportEvent(event, jsApiCallback);
                break;
            }
            case "exit": {
                ExitImpl.exit(hashCode(), event.jsonParams, jsApiCallback);
                break;
            }
            case "sendEvent": {
                SendEventImpl.sendEvent(hashCode(), event.jsonParams, jsApiCallback);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both setters ignore a null callback and do nothing before registerJsApi has created the API,
     * so they must be called after registration.
     */
    public void setScanCodePageCallback(ScanCodePageCallback callback) {
        if (mScanCodeEasterJsApi != null && callback != null) {
            mScanCodeEasterJsApi.setWeChatPageCallback(callback);
        }
    }

    public void setFaceCodeCallback(FaceCodeCallback callback) {
        if (mBoothActionJsApi != null && callback != null) {
            mBoothActionJsApi.setOnCallBack(callback);
        }
    }

    public int fireEvent(String event) {
        return 0;
    }

    @Override
    protected void onPluginCreated(CLRocketPlugin plugin, JsApiEventDispatcher parent) {
        super.onPluginCreated(plugin, parent);
        // Each plugin gets fresh API instances bound to the parent dispatcher, not this view's
        // instances, so a callback set through setFaceCodeCallback does not reach a plugin's
        // BoothActionJsApi.
        if (plugin != null) {
            plugin.addJsApis(new BoothActionJsApi(parent));
            plugin.addJsApis(new GetContextDataJsApi(parent));
            plugin.addJsApis(new PlayBackgroundAudioJsApi(parent));
            plugin.addJsApis(new ReportJsApi(parent));
        }
    }

    /**
     * Matches case-insensitively, so "ReportEvent" also qualifies; pluginDispatchEvent uses the
     * same test.
     */
    protected boolean pluginInterceptEvent(TinyEvent event, TinyBridgeContext callback) {
        return "reportEvent".equalsIgnoreCase(event.getAction());
    }

    @Override
    protected void pluginDispatchEvent(TinyEvent event, TinyBridgeContext callback) {
        super.pluginDispatchEvent(event, callback);
        if ("reportEvent".equalsIgnoreCase(event.getAction())) {
            ReportJsApi.reportEvent(event, callback);
        } else {
            super.pluginDispatchEvent(event, callback);
        }
    }
}
