/*
 * Supplies the two executors that ThreadWeaver puts in place of Executors calls in PlayAudioUtils:
 * a single-thread executor and a fixed pool of nThreads threads. ExecutorsProxy builds each one
 * with its own ThreadFactoryProxy label, so the two kinds keep distinct thread names. Both methods
 * have the same shape: a 支Asm check that may return early, then a BioLog debug line, then
 * creation.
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
public class PlayAudioUtilsExecutors {
    public static ChangeQuickRedirect 支Asm;

    public static ExecutorService newSingleThreadExecutor() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "newSingleThreadExecutor()", new Class[0], ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        BioLog.d("IoTLancet", "PlayAudioUtilsExecutors newSingleThreadExecutor");
        return ExecutorsProxy.newSingleThreadExecutor(new ThreadFactoryProxy("voice_single_play_audio_utils"));
    }

    public static ExecutorService newFixedThreadPool(int nThreads) {
        if (支Asm != null) {
            // nThreads goes into the argument array boxed, with Integer.TYPE describing it as a
            // primitive int, matching the "newFixedThreadPool(int)" signature string.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(nThreads)}, null, 支Asm, true, "newFixedThreadPool(int)", new Class[]{Integer.TYPE}, ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        // The requested size is logged before creation; for example, nThreads 3 logs
        // "PlayAudioUtilsExecutors newFixedThreadPool 3".
        BioLog.d("IoTLancet", "PlayAudioUtilsExecutors newFixedThreadPool " + nThreads);
        return ExecutorsProxy.newFixedThreadPool(nThreads, new ThreadFactoryProxy("voice_fix_play_audio_utils"));
    }
}
