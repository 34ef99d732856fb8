/*
 * Implements the H5 service by passing each call to the static IoTNebula entry points, with no
 * state of its own. init supplies a log provider whose debug, warning and error calls forward to
 * BioLog, and the caller's InitCallback is handed on unchanged. Dot listeners go to the shared
 * DotHelper instance. Each factory request builds a new H5FactoryImpl around the given context.
 */
package com.alipay.iot.framework.h5.impl;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.IoTNebula;
import com.alipay.iot.framework.h5.api.DotListener;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.api.InitCallback;
import com.alipay.iot.framework.h5.utils.DotHelper;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5AppLogProvider;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5ServiceImpl extends H5Service {
    /**
     * The callback goes straight to IoTNebula.init; this method adds no handling of its own around
     * it.
     */
    @Override
    public void init(Application application, InitCallback initCallback) {
        // Routes the offline-package log output to BioLog.
        IoTNebula.init(application, new H5AppLogProvider() {
            @Override
            public void d(String tag, String msg) {
                BioLog.d(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable throwable) {
                BioLog.w(tag, msg, throwable);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                BioLog.e(tag, msg, throwable);
            }
        }, initCallback);
    }

    @Override
    public void setDotListener(DotListener dotListener) {
        // DotHelper is a single instance, so this listener receives the records from every
        // factory.
        DotHelper.getInstance().setDotListener(dotListener);
    }

    @Override
    public void requestH5App(String appId) {
        IoTNebula.requestH5App(appId);
    }

    @Override
    public void loadH5App(String appId, String appVersion) {
        IoTNebula.loadH5App(appId, appVersion);
    }

    /**
     * The pair comes straight from IoTNebula without being checked or changed here.
     */
    @Override
    public Pair<Boolean, String> isAvailable(String appId) {
        return IoTNebula.isAvailable(appId);
    }

    /**
     * Nothing is cached, so two calls give two separate factories, even for the same context.
     */
    @Override
    public H5Factory newH5Factory(Context context) {
        return new H5FactoryImpl(context);
    }

    /**
     * This lifecycle hook does nothing, so IoTNebula is set up only when init is called.
     */
    @Override
    public void onCreate(ServiceManager manager) {
    }

    @Override
    public void onDestroy() {

    }
}
