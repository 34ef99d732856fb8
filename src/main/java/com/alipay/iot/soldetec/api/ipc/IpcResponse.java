/*
 * Plain outcome holder: success with a result payload, or failure carrying errCode and subCode.
 */
package com.alipay.iot.soldetec.api.ipc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 回复结果
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api",  Level = "container",  Product = "容器")
public class IpcResponse<T> {

    public boolean success;
    public int errCode;
    public String subCode;

    public T result;

}
