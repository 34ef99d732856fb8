/*
 * Fixes the MQTT message pool at one thread from a proxy factory labelled mqtt-msg, so queued
 * tasks run one at a time in queue order. Only the time unit and the work queue come from the
 * caller, and the 60 keep-alive is read in that unit.
 */
package com.alipay.iot.middleware.network.biz.thread;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;
import com.alipay.zoloz.common.threadproxy.ThreadPoolExecutorProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-middleware-network", Level = "framework", Product="基础组件")
public final class MqttThreadPoolExecutor extends ThreadPoolExecutorProxy {

    public MqttThreadPoolExecutor(TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(1, 1, 60, unit, workQueue, new ThreadFactoryProxy("mqtt-msg"));
        BioLog.d("IoTLancet", "MqttThreadPoolExecutor create " + "corePoolSize=" + 1 + "; maximumPoolSize=" + 1
                + "; keepAliveTime=" + 60 + "; unit=" + unit);
    }

}
