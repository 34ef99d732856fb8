/*
 * Carries the outcome of an asynchronous task: a status code, a message, an optional typed payload
 * and an Android Bundle of extras. A task fills one in through the setters and returns it from
 * execute, and callers test isSuccess. Instances are mutable holders with no locking.
 */
package com.alipay.iot.dcpc.core.executor;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 执行结果封装类
 *
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
public class DCPCAsynExecResult<T> {
    /**
     * Starts at SC_UNKNOWN. setSuccess, setFailure and setError overwrite it, and setError accepts
     * any int, not just the three constants.
     */
    private int statusCode;
    private String message;
    private T data;
    private Bundle extras;
    public static final int SC_SUCC = 0;
    public static final int SC_FAIL = 1;
    public static final int SC_UNKNOWN = -1;
    /**
     * Patch hook checked by toString: when it is set and PatchProxy reports support, the proxied
     * string is returned instead of the one built below.
     */
    public static ChangeQuickRedirect 支Asm;

    public DCPCAsynExecResult() {
        this.statusCode = SC_UNKNOWN;
    }

    public void setStatusCode(int statusCode){
        this.statusCode = statusCode;
    }

    public int getStatusCode(){
        return this.statusCode;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public String getMessage(){
        return this.message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setExtras(Bundle extras){
        this.extras = extras;
    }

    public  Bundle getExtras(){
        return this.extras;
    }

    public void setError(int statusCode, String message){
        this.statusCode = statusCode;
        this.message = message;
    }

    public void setSuccess(){
        this.statusCode = SC_SUCC;
    }

    public void setFailure(){
        this.statusCode = SC_FAIL;
    }

    /**
     * True only for SC_SUCC (0), so a fresh result with status -1, or any custom error code,
     * counts as not successful.
     */
    public boolean isSuccess(){
        return statusCode == SC_SUCC;
    }

    @Override
    public String toString(){
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Only status and message appear; data and extras are left out of the text.
        return "DcpcAsynExecResult{" +
                "statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
