/*
 * Reports algorithm model usage: seed sends a model, behavior code and content as an exposure
 * event under a fixed SPM to the monitor log service, then writes the same values to a local
 * logger. AlgLog.init constructs one instance, and the logger is fetched lazily and kept in
 * mLogger.
 */
package com.alipay.iot.component.alg.api;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.iot.middleware.network.api.logging.Logger;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 算法模型使用日志监控
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class XnnMonitorLogger {

    public static final String TAG = "XNNBehavor";
    public Logger mLogger;

    /**
     * 上报算法调用数据
     */
    public void seed(String model, int behavior, String content) {
        try {
            // Capacity 6 holds the three entries without resizing.
            Map<String, String> args = new HashMap<String, String>(6);
            //模型
            args.put("model", model);
            //行为编码
            args.put("behavior", Integer.toString(behavior));
            //备用参数字段
            args.put("content", content);
            String spm = "a20.b2245.c4982.d7829";
            MonitorLogService monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
            // When the service is not registered the event is skipped, but local logging still
            // runs.
            if (monitorLogService != null) {
                monitorLogService.event("exposure", spm, "iot-xnn", args);
            }

            if (mLogger == null) {
                mLogger = LogManager.getInstance().getLogger();
            }
            mLogger.info(TAG, "report:" + model + "," + behavior + "," + content);
        } catch (Throwable throwable) {
            // The failure may occur before mLogger was set, so it is fetched here too.
            if (mLogger == null) {
                mLogger = LogManager.getInstance().getLogger();
            }
            mLogger.e(TAG, throwable);
        }

    }

}
