/*
 * Unchecked exception that the patch runtime throws to stop work on a failure, with a message and,
 * when one exists, the underlying cause.
 */
package com.alipay.instantrun.runtime;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class InstantRunException extends RuntimeException {

    public InstantRunException(String message) {
        super(message);
    }

    public InstantRunException(String message, Throwable cause) {
        super(message, cause);
    }
}
