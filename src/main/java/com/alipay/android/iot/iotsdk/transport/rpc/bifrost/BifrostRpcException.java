/*
 * IOException that keeps the Bifrost result code and message as separate fields so
 * BifrostRpcClient.execute can branch on the code. The superclass message joins both, for example
 * "errorCode is 5004 and errorMessage is socket closed".
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class BifrostRpcException extends IOException {
    /**
     * Not final, so the code can be changed after the exception is created.
     */
    public int errorCode;
    public final String errorMessage;

    public BifrostRpcException(int errorCode, String errorMessage) {
        super("errorCode is " + errorCode + " and errorMessage is " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public BifrostRpcException(int errorCode, String errorMessage, Throwable cause) {
        super("errorCode is " + errorCode + " and errorMessage is " + errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
