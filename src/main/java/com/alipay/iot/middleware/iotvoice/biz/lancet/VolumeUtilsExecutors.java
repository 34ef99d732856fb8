/*
 * Creates the cached thread pool that ThreadWeaver puts in place of
 * Executors.newCachedThreadPool() in VolumeUtils. ExecutorsProxy builds it with threads labelled
 * voice_volume_utils, and each call is logged at debug level.
 */
package com.alipay.iot.middleware.iotvoice.biz.lancet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ExecutorsProxy;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;

import java.util.concurrent.ExecutorService;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class VolumeUtilsExecutors {
    public static ChangeQuickRedirect 支Asm;

    public static ExecutorService newCachedThreadPool() {
        // If 支Asm is non-null and the proxy result is supported, that result is cast and returned,
        // and both the log and the pool creation are skipped.
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "newCachedThreadPool()", new Class[0], ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        BioLog.d("IoTLancet", "VolumeUtilsExecutors newCachedThreadPool");
        return ExecutorsProxy.newCachedThreadPool(new ThreadFactoryProxy("voice_volume_utils"));
    }
}
