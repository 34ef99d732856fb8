package com.alipay.iot.barreleye.ptrace.leakcanary;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public interface GcTrigger {
    /**
     * Asks for a collection, waits briefly so weak references get enqueued, and runs finalizers.
     */
    GcTrigger DEFAULT = new GcTrigger() {
        @Override
        public void runGc() {
            Runtime.getRuntime().gc();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            System.runFinalization();
        }
    };

    void runGc();
}
