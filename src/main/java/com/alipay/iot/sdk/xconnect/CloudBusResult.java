/*
 * Pairs the ErrorCodeEnum of a bus call with its request id, using -1 as the id when none is
 * supplied. Both fields can be changed after construction through the setters.
 */
package com.alipay.iot.sdk.xconnect;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class CloudBusResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ErrorCodeEnum mErrorCodeEnum;
    private long requestId;

    public CloudBusResult(ErrorCodeEnum errorCodeEnum, long requestId){
        mErrorCodeEnum = errorCodeEnum;
         this.requestId = requestId;
    }

    /**
     * Results built this way report getRequestId() as -1, which callers can test for to tell them
     * from results carrying a request id.
     */
    public CloudBusResult(ErrorCodeEnum errorCodeEnum){
        mErrorCodeEnum = errorCodeEnum;
        requestId = -1;
    }


    public ErrorCodeEnum getErrorCodeEnum() {
        return mErrorCodeEnum;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setErrorCodeEnum(ErrorCodeEnum errorCodeEnum) {
        mErrorCodeEnum = errorCodeEnum;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // When a redirect is installed and the proxy supports this call, its string replaces the
        // one built below.
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For an error code whose toString is X and request id 7 this gives
        // CloudBusResult{mErrorCodeEnum=X, requestId=7}.
        return "CloudBusResult{" +
                "mErrorCodeEnum=" + mErrorCodeEnum +
                ", requestId=" + requestId +
                '}';
    }
}
