/*
 * Checked exception with the standard no-argument, message, and message-with-cause constructors,
 * and no added state.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class StopAllException extends Exception {
    public StopAllException() {
    }

    public StopAllException(String msg) {
        super(msg);
    }

    public StopAllException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }
}
