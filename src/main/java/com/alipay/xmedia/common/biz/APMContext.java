/*
 * Abstracts the host environment for media code: it supplies the Android Context, a device id,
 * services looked up by class, native library loading, logging, and a root directory for caches.
 */
package com.alipay.xmedia.common.biz;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.alipayadapter.AdapterContextImpl")
public interface APMContext {

    Context getContext();

    String getDeviceId();

    <T> T getContextService(Class<T> classType);

    void loadLibrary(String soName);

    @Deprecated
    void printError(String msgType, String msg, Throwable throwable);

    @Deprecated
    void printLog(String msgType, String msg);

    File getCacheRootDir();
}
