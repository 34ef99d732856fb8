/*
 * Receives change notifications from the native bridge and hands each one to a single background
 * thread, which fans it out to the callbacks registered on the ConfigManagerImpl singleton.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.config.api.ConfigManager;
import com.alipay.android.iot.iotsdk.transport.config.api.ConfigManagerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigCallbackListenerImpl implements ConfigCallbackListener{
    private static final String TAG = "ConfigValueCallbackListener";

    /**
     * One worker with an unbounded queue, so notifications run one at a time in the order they
     * were submitted.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public ConfigCallbackListenerImpl() {
        // Lets the lone worker thread exit after 60 idle seconds; the next execute starts a new
        // one.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void onValueChange(final String key, final String value) {
        ConfigManager configManager = ConfigManagerFactory.getInstance();
        // Only ConfigManagerImpl has runConfigCallbacks, so with any other manager type the
        // notification is dropped without a log.
        if (configManager instanceof ConfigManagerImpl) {
            final ConfigManagerImpl configManagerImpl = (ConfigManagerImpl) configManager;
            try {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        configManagerImpl.runConfigCallbacks(key, value);
                    }
                });
            } catch (Throwable e) {
                LogUtil.error(TAG, "[onValueChange] exception.", e);
            }
        }
    }
}
