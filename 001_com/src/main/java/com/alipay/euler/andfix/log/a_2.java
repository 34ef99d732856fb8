package com.alipay.euler.andfix.log;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Short-named log entry of the patch helpers: a = info, c = error. */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class a_2 {

    public static void a(String tag, String msg) {
        AndFixLog.info(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        AndFixLog.error(tag, msg, t);
    }
}
