package com.alipay.iot.framework.okipc.api.exception;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * IPC 调用异常
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class IpcInvocationTargetException extends IpcException implements Serializable {

    /**
     * 构造方法
     *
     * @param subCode           业务扩展错误码
     * @param detailMessage     详细错误信息
     */
    public IpcInvocationTargetException(String subCode, String detailMessage) {
        // Adds no state. The subclass type alone lets a catch single out this case, while catching
        // IpcException still covers it.
        super(subCode, detailMessage);
    }

    /**
     * 构造方法
     *
     * @param subCode           业务扩展错误码
     * @param detailMessage     详细错误信息
     * @param throwable         底层真实异常
     */
    public IpcInvocationTargetException(String subCode, String detailMessage, Throwable throwable) {
        super(subCode, detailMessage, throwable);
    }

}
