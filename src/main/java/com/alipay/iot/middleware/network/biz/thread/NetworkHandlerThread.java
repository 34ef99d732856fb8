/*
 * A handler thread for the network module that, when the thread-proxy config is enabled, calls
 * onLooperPrepared() itself straight after start(). The flag is read once at construction, so a
 * later change to the config does not affect an existing thread.
 */
package com.alipay.iot.middleware.network.biz.thread;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.HandlerThreadProxy;
import com.alipay.zoloz.common.threadproxy.ThreadProxyConfig;

/**             基础组件
 * Network module own handler thread
 *
 */
@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-middleware-network", Level = "framework", Product="基础组件")
public class NetworkHandlerThread extends HandlerThreadProxy {

    /**
     * flag that handler thread proxy enable
     */
    private final boolean proxyEnabled;

    public NetworkHandlerThread(String name) {
        super(name);
        proxyEnabled = ThreadProxyConfig.enableProxy;
        BioLog.d("IoTLancet", "network LocHandlerThread create " + name);
    }

    /**
     * Only delegates to the parent; start() may call it on the thread that started this one rather
     * than on the looper thread.
     */
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
    }

    @Override
    public void start() {
        super.start();
        // 当 proxyEnabled true, 调用 onLooperPrepared()
        if (proxyEnabled) {
            onLooperPrepared();
        }
    }

}
