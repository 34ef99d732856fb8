package com.alipay.iot.framework.okipc.api.exception;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * IPC 调用异常
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc",
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class IpcException extends Exception implements Serializable {

    /**
     * Extension error code kept apart from the message. It may be null; nothing here checks it.
     */
    private final String subCode;

    /**
     * 构造方法
     *
     * @param subCode           业务扩展错误码
     * @param detailMessage     详细错误信息
     */
    public IpcException(String subCode, String detailMessage) {
        super(detailMessage);
        this.subCode = subCode;
    }

    /**
     * 构造方法
     *
     * @param subCode           业务扩展错误码
     * @param detailMessage     详细错误信息
     * @param throwable         底层真实异常
     */
    public IpcException(String subCode, String detailMessage, Throwable throwable) {
        // The cause stays reachable through getCause() for callers that need the underlying
        // failure.
        super(detailMessage, throwable);
        this.subCode = subCode;
    }

    /**
     * 获取业务扩展错误码
     *
     * @return 业务扩展错误码
     */
    public String getSubCode() {
        return subCode;
    }

}
