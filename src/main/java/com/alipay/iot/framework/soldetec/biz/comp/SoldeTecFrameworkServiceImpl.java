/*
 * Implements the framework service as a thin facade that keeps almost no state of its own.
 * Starting, invoking and cancelling services go to static SoldeTec methods, and listener
 * registration goes to the SoldeTecObserver singleton. The official app manager comes from its own
 * singleton, and monitor log ids come from LoggerFactory. The object itself holds only the APaaS
 * interface handed in by the host and a template app info extension built with the object. Its
 * create and destroy hooks are empty, so no setup call is needed before use.
 */
package com.alipay.iot.framework.soldetec.biz.comp;

import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.api.APaaSInterface;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;
import com.alipay.iot.framework.soldetec.api.SoldeTecResponseListener;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.api.SoldeTecTplAppInfoExtension;
import com.alipay.iot.framework.soldetec.api.IOfficialAppManager;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecObserver;
import com.alipay.iot.framework.soldetec.biz.manager.OfficialAppManager;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.template.SoldeTecTplAppInfoExtensionImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class SoldeTecFrameworkServiceImpl extends SoldeTecFrameworkService {
    /**
     * Volatile, so a value set on one thread is seen by getAPaaSInterface on another without
     * locking. It is null until setAPaaSInterface is called, and setting null clears it.
     */
    private volatile APaaSInterface mAPaaSInterface = null;
    /**
     * Created once with this object, so every getTplAppInfoExtension call returns the same
     * instance.
     */
    private SoldeTecTplAppInfoExtension mExtension = new SoldeTecTplAppInfoExtensionImpl();

    @Override
    public IOfficialAppManager getOfficialAppManager() {
        return OfficialAppManager.getInstance();
    }

    /**
     * BPaaS服务启动
     *
     * @param callback     业务结果回调
     */
    @Override
    public void startSoldeTecService(String application, String uniqueLogKey, Bundle param, Bundle nonApiInvokeDataParam, SoldeTecServiceCallback callback) {
        // Every call is forwarded to the static SoldeTec entry points. This class keeps no per-call
        // state.
        SoldeTec.startSoldeTecService(application, uniqueLogKey, param, nonApiInvokeDataParam, callback);
    }

    /**
     * @param callback     业务结果回调
     */
    @Override
    public void invoke(String application, String uniqueLogKey, Bundle param, Bundle nonApiInvokeDataParam, SoldeTecServiceCallback callback) {
        // Takes the same arguments as startSoldeTecService and forwards them unchanged to
        // SoldeTec.invoke.
        SoldeTec.invoke(application, uniqueLogKey, param, nonApiInvokeDataParam, callback);
    }

    /**
     * 取消服务
     *
     * @param callback         返回结果
     */
    public void cancelService(String pkgName, String application, String uniqueLogKey, Bundle cancelParam, Bundle nonApiInvokeData, SoldeTecServiceCallback callback) {
        // This overload carries an explicit cancelParam. The overridden one below reaches the same
        // SoldeTec method with null in its place.
        SoldeTec.cancelService(pkgName, application, uniqueLogKey, cancelParam, nonApiInvokeData, callback);
    }

    /**
     * 取消服务
     *
     * @param callback         返回结果
     */
    @Override
    public void cancelService(String pkgName, String application, String uniqueLogKey, Bundle nonApiInvokeData, SoldeTecServiceCallback callback) {
        SoldeTec.cancelService(pkgName, application, uniqueLogKey, null, nonApiInvokeData, callback);
    }

    @Override
    public String newSoldeTecMonitorLogId() {
        // Id generation is left entirely to LoggerFactory, and nothing is cached here.
        return LoggerFactory.genSoldeTecMonitorLogId();
    }

    @Override
    public void registerSoldeTecResponseListener(SoldeTecResponseListener listener) {
        // Listeners are held by the SoldeTecObserver singleton rather than by this object. Unregister
        // with the same listener instance that was registered.
        SoldeTecObserver.getInstance().registerSoldeTecResponseListener(listener);
    }

    @Override
    public void unregisterSoldeTecResponseListener(SoldeTecResponseListener listener) {
        // Listeners are stored in the singleton, so a listener registered through one service
        // instance can be removed through another.
        SoldeTecObserver.getInstance().unregisterSoldeTecResponseListener(listener);
    }

    @Override
    public SoldeTecTplAppInfoExtension getTplAppInfoExtension() {
        return mExtension;
    }

    @Override
    public void setAPaaSInterface(APaaSInterface APaaSInterface) {
        this.mAPaaSInterface = APaaSInterface;
    }

    @Override
    public APaaSInterface getAPaaSInterface() {
        return this.mAPaaSInterface;
    }

    public void onCreate(ServiceManager context) {

    }

    public void onDestroy() {

    }
}
