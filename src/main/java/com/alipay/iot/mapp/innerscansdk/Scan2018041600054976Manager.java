/*
 * Singleton scan manager holding a fixed engine version, one optional result callback and a
 * working flag toggled by start and stop. init returns false unconditionally, and release clears
 * the callback without changing the working flag.
 */
package com.alipay.iot.mapp.innerscansdk;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class Scan2018041600054976Manager {
    private final String TAG = "2018041600054976";

    private static volatile Scan2018041600054976Manager sInstance = null;

    private ScanSDK.ScanResultCallback mCallback = null;
    private String mQrEngineVersion = "2018041600054976-220209-0.0.1";
    private boolean isWorking = false;

    /**
     * Synchronized so the null check and creation happen atomically, giving a single instance.
     */
    public static synchronized Scan2018041600054976Manager getInstance() {
        if (null != sInstance) {
            return sInstance;
        }
        sInstance = new Scan2018041600054976Manager();
        return sInstance;
    }

    private boolean getWorkingStatus() {
        return isWorking;
    }

    private void setWorkingStatus(boolean isWorking) {
        this.isWorking = isWorking;
    }

    public String version() {
        return mQrEngineVersion;
    }

    public boolean init() {
        return false;
    }

    public void release() {
        mCallback = null;
    }

    public void setScanResultCallback(ScanSDK.ScanResultCallback callback) {
        // A null argument is ignored, keeping any earlier callback.
        if (null != callback) {
            mCallback = callback;
        }
    }

    public void unRegisterScanResultCallback(ScanSDK.ScanResultCallback callback) {
        // Clears the stored callback whatever argument is passed; the argument is not compared.
        mCallback = null;
    }

    public void start() {
        setWorkingStatus(true);
    }

    public void stop() {
        setWorkingStatus(false);
    }
}
