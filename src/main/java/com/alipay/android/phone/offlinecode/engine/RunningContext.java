/*
 * Process-wide singleton holding the values the offline-code engine shares between calls: the
 * application context attached once by the engine, appVersion and bizTid written by init and read
 * by each init RPC, and bizId set by genToken and cleared when a token failure is logged. Fields
 * are public and plain setters write them, so the last writer wins.
 */
package com.alipay.android.phone.offlinecode.engine;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 参数/信息的保存
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RunningContext {
    private static final String TAG = "RunningContext";

    /**
     * Volatile so double-checked locking in getInstance publishes a fully built object to other
     * threads.
     */
    public volatile static RunningContext instance;

    public Context context;

    public String appVersion;

    public String bizTid;

    public String bizId;

    public static RunningContext getInstance() {
        if (null == instance) {
            synchronized (RunningContext.class) {
                if (null == instance) {
                    instance = new RunningContext();
                }
            }
        }
        return instance;
    }

    public String getBizTid() {
        return this.bizTid;
    }

    public void setBizTid(String bizTid) {
        this.bizTid = bizTid;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Receives the application context from the engine constructor; a later engine would overwrite
     * it.
     */
    public void attachContext(Context context) {
        this.context = context;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizId() {
        return this.bizId;
    }
}
