/*
 * Holds one optional, shared report sink in a volatile field, and hands each mtBizReport call to
 * it unchanged.
 */
package com.alipay.dexpatch.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** Monitor reports of the dex patch engine; dropped until an implementation is set. */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DPMonitor {

    public interface DPMonitorImpl {
        void footprint(String primary, String secondary, String third, String fourth, String fifth, Map<String, String> extParams);

        void mtBizReport(String bizType, String productID, String bizErrorCode, Map<String, String> extParams);
    }

    /**
     * setImpl(null) goes back to dropping reports.
     */
    private static volatile DPMonitorImpl sImpl;

    public static void setImpl(DPMonitorImpl impl) {
        sImpl = impl;
    }

    public static void mtBizReport(String bizType, String productID, String bizErrorCode, Map<String, String> extParams) {
        // Read once into a local, so another thread clearing the sink cannot cause a call on null.
        DPMonitorImpl impl = sImpl;
        if (impl != null) {
            impl.mtBizReport(bizType, productID, bizErrorCode, extParams);
        }
    }
}
