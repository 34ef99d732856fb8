/*
 * Keeps an application wrapper object in an eagerly created singleton and lets callers
 * reflectively invoke that object's notifyStartServiceLock method. setApplicationWrapper must run
 * before notifyStartServiceLock for the call to reach a target. main is a standalone demo of a
 * bounded wait that another thread ends with notify.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 通过反射调用ApplicationWrapper的notifyStartServiceLock，通知启动服务的等待可以继续执行
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",
        ExportJarName= "util", 
        Level="framework",
        Product="quinox")
public class StartServiceController {
    private static StartServiceController sInstance = new StartServiceController();
    private Object mApplicationWrapper;

    public static StartServiceController getInstance(){
        return sInstance;
    }

    public void setApplicationWrapper(Object applicationWrapper) {
        this.mApplicationWrapper = applicationWrapper;
    }

    public void notifyStartServiceLock(){
        try {
            // Any Throwable from the reflective call is logged and not rethrown; the info log runs
            // only after the call returns.
            ReflectUtil.invokeMethod(mApplicationWrapper, "notifyStartServiceLock");
            TraceLogger.i("StartServiceController","notifyStartServiceLock...");
        } catch (Throwable e) {
            TraceLogger.e("StartServiceController", e);
        }
    }
    
    public static void main(String[] args) {
        final Object mExtJumpLock = new Object();
        Runnable r = new Runnable() {          
            @Override
            public void run() {
                synchronized (mExtJumpLock) {
                    try {
                        System.out.println("notify begin " + System.currentTimeMillis());
                        // 最多等待10秒，单位毫秒
                        mExtJumpLock.wait(10000);
                        System.out.println("notify end " + System.currentTimeMillis());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(r).start();

        try {
            // Sleeping 3000 ms normally lets the worker reach wait first, so it wakes after about
            // 3 seconds instead of 10.
            Thread.sleep(3000);
            synchronized (mExtJumpLock) {
                mExtJumpLock.notify();
            }

            System.out.println("notifyAll " + System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
       
    }
}
