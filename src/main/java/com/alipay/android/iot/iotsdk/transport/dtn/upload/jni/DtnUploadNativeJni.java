/*
 * Declares two native entry points. One takes a request model and returns an int, and the other
 * cancels by int task id; both work only once their backing library is loaded.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DtnUploadNativeJni {

    public static native int addUploadTask(DtnUploadRequestModel requestModel);

    public static native void cancelUploadTask(int taskid);
}
