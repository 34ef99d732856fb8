/*
 * Declares, as abstract methods of a LocalService subclass, what this component offers other
 * bundles. It reports the pay voice type and fetches booth content and tokens per mode and module.
 * It clears their caches, and preloads, renders and clears booths through callbacks. It also holds
 * pluggable H5 flow and JS API extension objects.
 */
package com.alipay.iot.component.bizoperation.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.soldetec.payresult.impl.booth.BoothEntry;
import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.inside.api.ReportParam;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class BizOperationService extends LocalService {

    public abstract void reportPayVoiceType(int mode, String payVoice);
    /**
     * Paired with getH5FlowInterface, which hands the stored provider back to callers.
     */
    public abstract void setH5FlowInterface(H5FlowInterface h5FlowInterface);
    public abstract H5FlowInterface getH5FlowInterface();

    /**
     * Content and tokens are looked up by both a mode and a module name, while the clear methods
     * below take only a mode, or nothing at all.
     */
    public abstract BoothEntry getBoothContent(int mode, String module);

    public abstract String getBoothToken(int mode, String module);

    public abstract void clearBoothCache(int mode);

    public abstract void clearBoothTokenCache(int mode);

    public abstract void clearBoothCache();

    public abstract boolean boothContain(String module);

    public abstract void boothInvoke(Bundle params, IBoothCallback callback);

    public abstract void addFTokenAndBoothToken(String ftoken, String bizId, String boothToken);

    /**
     * Paired with getJsApiExtend; a JsApiExtend supplies extra Tiny JS APIs and builds
     * GetSmileDataJsApiInterface instances.
     */
    public abstract void setJsApiExtend(JsApiExtend jsApiExtend);

    public abstract JsApiExtend getJsApiExtend();

    public abstract ILoginService getLoginService();

    public abstract void setReportParam(ReportParam reportParam);

    public abstract void pushBoothContent(String boothContent);

    /**
     * Preload, render and clear-all share the shape Context, parameter map, BoothCallback and
     * return void, so their results can only come back through the callback.
     */
    public abstract void boothPreload(Context context, Map params, BoothCallback boothCallback);

    public abstract void boothRender(Context context, Map<String,Object> params, BoothCallback callback);

    public abstract void boothClearAll(Context context, Map<String, Object> params, BoothCallback callback);

    public abstract void boothPreBuild(int mode,Bundle lastData);

    public abstract void updateScanEaster(ScanCodeEasterInput input);

    public abstract void push(String key, String value);
}
