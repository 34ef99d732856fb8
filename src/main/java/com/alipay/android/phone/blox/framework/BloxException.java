/*
 * Unchecked exception that pairs a StatusCode, chosen by its ordinal, with a message, and puts the
 * code's description in front of the message text.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * BloxException is class describeing errors that can arise during processing
 * in the library.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class BloxException extends RuntimeException {
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static enum StatusCode {
        OK("ok"),
        ERROR("exception"),
        UNKNOWN("unknown");

        private final String description;
        private StatusCode(String description) {
            this.description = description;
        }

        public String description() {
            return this.description;
        }
    }

    private final String      statusMessage;
    private final StatusCode  statusCode;

    public BloxException(int code, String message) {
        // The code is an index into StatusCode.values(): 0 is OK, 1 is ERROR and 2 is UNKNOWN. So
        // code 1 with "timeout" gives the message "exception: timeout", and any code outside 0..2
        // throws ArrayIndexOutOfBoundsException before the exception is built.
        super(StatusCode.values()[code].description() + ": " + message);
        statusCode = StatusCode.values()[code];
        statusMessage = message;
    }

    /**
     * Returns this error type.
     */
    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the status message.
     */
    public String getStatusMessage() {
        return statusMessage;
    }
}
