/*
 * Abstract local service that exposes the H5 container to other modules. It covers setup with an
 * init callback, a dot listener and a factory per Context, plus availability, update and
 * preset-loading calls keyed by app id.
 */
package com.alipay.iot.framework.h5.api;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public abstract class H5Service extends LocalService {
    public abstract void setDotListener(DotListener dotListener);
    public abstract void init(Application context, InitCallback callback);
    public abstract H5Factory newH5Factory(Context context);
    public abstract Pair<Boolean, String> isAvailable(String appId);
    public abstract void requestH5App(String appId);
    public abstract void loadH5App(String appId, String appVersion);
}
