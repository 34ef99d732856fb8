/*
 * Abstract LocalService declaring the operations callers use to start, invoke and cancel services
 * of biz or third-party apps, and to receive asynchronous responses through registered
 * SoldeTecResponseListener objects. It also exposes pluggable parts: the APaaSInterface stored by
 * setAPaaSInterface and read back by getAPaaSInterface, the template extension and the official
 * app manager. It holds no state and implements nothing itself; subclasses supply every method.
 */
package com.alipay.iot.framework.soldetec.api;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public abstract class SoldeTecFrameworkService extends LocalService {
    /**
     * Static ChangeQuickRedirect field like those in the other classes of this package; no method
     * here reads it, since all of them are abstract.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * start biz/third App
     */
    public abstract void startSoldeTecService(String appId, String serviceId, Bundle params, Bundle soldetecRequest, SoldeTecServiceCallback callback);

    /**
     * invoke sync service of biz/third app
     */
    public abstract void invoke(String appId, String serviceId, Bundle params, Bundle soldetecRequest, SoldeTecServiceCallback callback);

    /**
     * new soldetec monitor log id
     */
    public abstract String newSoldeTecMonitorLogId();

    /**
     * cancel service of biz/third app
     */
    public abstract void cancelService(String appId, String serviceId, String requestId, Bundle params, SoldeTecServiceCallback callback);

    /**
     * register soldetec call back
     */
    public abstract void registerSoldeTecResponseListener(SoldeTecResponseListener responseListener);

    /**
     * unregister soldetec call back
     */
    public abstract void unregisterSoldeTecResponseListener(SoldeTecResponseListener responseListener);

    /**
     * 外界扩展解析模板应用能力
     */
    public abstract SoldeTecTplAppInfoExtension getTplAppInfoExtension();


    /**
     * 设置自定义APaaSInterface
     */
    public abstract void setAPaaSInterface(APaaSInterface iPaaSInterface);

    /**
     * 获取APaaSInterface
     */
    public abstract APaaSInterface getAPaaSInterface();

    /**
     * 获取官方应用管理器
     */
    public abstract IOfficialAppManager getOfficialAppManager();
}
