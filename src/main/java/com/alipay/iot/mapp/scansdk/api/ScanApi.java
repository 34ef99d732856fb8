/*
 * A process-wide scanning facade that client code calls. Each instance method only wraps its
 * arguments in a task object, posts it to worker.handler and returns, so the actual work happens
 * later in those tasks. setLogger swaps the sink that ScanLogger writes to.
 */
package com.alipay.iot.mapp.scansdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.mapp.scansdk.api.log.LogSink;
import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 扫码接口
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
public final class ScanApi {

    /**
     * The single instance is created lazily inside getInstance.
     */
    private static ScanApi instance;
    private ScanApiImpl worker;

    /**
     * 扫码接口单例，线程安全
     * @param context
     * @return
     */
    public static ScanApi getInstance(Context context) {
        // The context is used only by the first successful call; later calls return the existing
        // instance and ignore their argument.
        if (instance != null) {
            return instance;
        } else {
            // A second null check under the class lock makes sure two callers racing past the
            // first check create only one instance.
            synchronized (ScanApi.class) {
                if (instance == null) {
                    instance = new ScanApi(context);
                }
                return instance;
            }
        }
    }

    /**
     * 设置日志输出
     * @param delegate
     */
    public static void setLogger(LogSink delegate) {
        ScanLogger.setDelegate(delegate);
    }

    private ScanApi(Context context) {
        worker = new ScanApiImpl(context);
    }

    /**
     * 注册扫码回调
     * @param params
     * @param callback
     */
    public final void register(Map<String, Object> params, IScanCallback callback) {
        // The params entries are joined with commas before logging, so {a=1, b=2} is logged as
        // "a=1,b=2", and a null map is logged as "null".
        ScanLogger.info("ScanApi_Impl",
                new StringBuilder("register() begin, params: ")
                .append(params != null ? TextUtils.join(",", params.entrySet()) : "null").toString());
        // Posting returns at once, so a failure inside the task shows up later (if at all) through
        // the callback, not as an exception here.
        worker.handler.post(new RegisterTask(worker, params, callback));
    }

    /**
     * 取消注册
     */
    public final void unregister() {
        worker.handler.post(new UnregisterTask(worker));
    }

    /**
     * 设置扫码参数
     * @param params
     */
    public final void setParams(Map<String, Object> params) {
        worker.handler.post(new SetParamsTask(worker, params));
    }

    /**
     * 设置扫码模式
     * @param mode
     */
    public final void setQrMode(int mode) {
        worker.handler.post(new SetQrModeTask(worker, mode));
    }

    /**
     * 启动扫码功能
     */
    public final void startScan() {
        worker.handler.post(new StartScanTask(worker));
    }

    /**
     * 关闭扫码功能
     */
    public final void stopScan() {
        worker.handler.post(new StopScanTask(worker));
    }

    /**
     * 关闭扫码应用，释放扫码资源
     */
    public final void killScanApp() {
        worker.handler.post(new KillScanAppTask(worker));
    }

}
