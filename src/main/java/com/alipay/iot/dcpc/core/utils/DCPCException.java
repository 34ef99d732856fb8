/*
 * A checked exception that carries an integer error code alongside the usual message and cause.
 * getMessage always puts the code in front of the message. Constructors that take no code leave it
 * at -1, the value of DCPCCode.DCPC_E_CODE_UNKNOWN. When 支Asm is set, getMessage is first offered
 * to PatchProxy.
 */
package com.alipay.iot.dcpc.core.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * DCPC异常
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class DCPCException extends Exception {
    public static ChangeQuickRedirect 支Asm;
    private static final long serialVersionUID = 441067918984326404L;

    /**
     * Stays -1 for the three constructors that take no code.
     */
    private int errCode = -1;

    public DCPCException(int errCode) {
        super();
        this.errCode = errCode;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public DCPCException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public DCPCException(int errCode, String message, Throwable throwable) {
        super(message, throwable);
        this.errCode = errCode;
    }

    /**
     * The message is passed as an explicit null, so Throwable does not use the cause's text.
     * getMessage then returns, for example, "-202:null".
     */
    public DCPCException(int errCode, Throwable throwable) {
        super(null, throwable);
        this.errCode = errCode;
    }

    public DCPCException(String message) {
        super(message);
    }

    public DCPCException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Throwable(cause) sets the message to cause.toString(). An IOException("x") cause therefore
     * gives "-1:java.io.IOException: x".
     */
    public DCPCException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getMessage() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getMessage()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // For example, errCode -202 with message "x" gives "-202:x". A null message is rendered as
        // the text "null".
        return errCode + ":" + super.getMessage();
    }
}
