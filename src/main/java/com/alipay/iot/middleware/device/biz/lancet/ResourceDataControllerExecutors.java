/*
 * Static replacement for a fixed-size pool factory. It logs the requested size and builds the pool
 * through ExecutorsProxy with a ThreadFactoryProxy labelled "iotsdk-Lite_Resource", unless the
 * patch hook supplies the ExecutorService first.
 */
package com.alipay.iot.middleware.device.biz.lancet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ExecutorsProxy;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;

import java.util.concurrent.ExecutorService;

@MpaasClassInfo(BundleName = "iot-middleware-device",
        ExportJarName = "api,biz",
        Level = "framework",
        Product = "基础组件")
public class ResourceDataControllerExecutors {

    public static ChangeQuickRedirect 支Asm;

    public static ExecutorService newFixedThreadPool(int no) {
        if (支Asm != null) {
            // Static method, so the proxy call passes null as the instance and true as its static
            // flag, and a supported result is cast and returned as it is.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(no)}, null, 支Asm, true, "newFixedThreadPool(int)", new Class[]{Integer.TYPE}, ExecutorService.class);
            if (result.isSupported) {
                return (ExecutorService) result.result;
            }
        }
        BioLog.d("IoTLancet", "ResourceDataControllerExecutors newFixedThreadPool " + no);

        // no is passed on unchecked; this method does no range check of its own.
        return ExecutorsProxy.newFixedThreadPool(no,new ThreadFactoryProxy("iotsdk-Lite_Resource"));

    }

}
