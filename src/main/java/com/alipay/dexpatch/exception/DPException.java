/*
 * Unchecked exception whose message always starts with "DexP.Exception:"; both constructors add
 * the prefix, and the second also keeps the cause.
 */
package com.alipay.dexpatch.exception;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A DexPatch Exception.
 *
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix",ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DPException extends RuntimeException {

    public DPException(String msg) {
        super("DexP.Exception:" + msg);
    }

    public DPException(String msg, Throwable cause) {
        super("DexP.Exception:" + msg, cause);
    }

}
