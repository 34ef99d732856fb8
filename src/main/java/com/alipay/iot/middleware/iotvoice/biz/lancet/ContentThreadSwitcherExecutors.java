/*
 * Builds the single-thread executor that ThreadWeaver puts in place of
 * Executors.newSingleThreadExecutor() in ContentThreadSwitcher. It logs each call and names the
 * executor's threads through a ThreadFactoryProxy labelled voice_single_content_switcher.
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
public class ContentThreadSwitcherExecutors {
    public static ChangeQuickRedirect 支Asm;

    public static ExecutorService newSingleThreadExecutor() {
        // When 支Asm is set and PatchProxy.proxy reports isSupported, its result is cast and
        // returned as is, and neither the debug log nor the executor creation runs.
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "newSingleThreadExecutor()", new Class[0], ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        BioLog.d("IoTLancet", "ContentThreadSwitcherExecutors newSingleThreadExecutor");
        return ExecutorsProxy.newSingleThreadExecutor(new ThreadFactoryProxy("voice_single_content_switcher"));
    }
}
