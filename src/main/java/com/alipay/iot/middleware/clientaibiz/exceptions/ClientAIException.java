/*
 * Unchecked exception with the four standard RuntimeException constructors, so it can cross method
 * boundaries without throws clauses.
 */
package com.alipay.iot.middleware.clientaibiz.exceptions;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用以在内部不同层级之间按需传递错误的运行时异常。
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class ClientAIException extends RuntimeException {
    /**
     * Pinned so the serialized form does not depend on a computed default.
     */
    private static final long serialVersionUID = 3880206998166270511L;

    public ClientAIException() {
        super();
    }

    public ClientAIException(String message) {
        super(message);
    }

    public ClientAIException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientAIException(Throwable cause) {
        super(cause);
    }
}
