package com.alipay.iot.framework.soldetec.biz.task;

import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;

/**
 * Runs when the auth product key changes: the configs of the registered apps are pulled again,
 * under the new key.
 */
public class RpcAuthTask implements Runnable {
    private static final String TAG = "RpcAuthTask";
    private static final long TIMEOUT = 120000L;

    public void start() {
        TaskCenter.executeSerially(this);
    }

    @Override
    public void run() {
        for (AppModel app : AppCeneter.ins().getAll()) {
            LogUtils.log(TAG, "pull config again " + app.appId);
            new AppConfigTask(app, TIMEOUT, true).start();
        }
    }
}
