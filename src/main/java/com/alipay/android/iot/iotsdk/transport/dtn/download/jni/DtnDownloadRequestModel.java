/*
 * Plain field holder for one download request, passed to DtnDownloadNativeJni.addTask; it has no
 * validation and no defaults beyond Java's null and zero.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.download.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <b>描述: </b>: 下载请求数据结构
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public class DtnDownloadRequestModel {

    public String bizType;

    public String sha256;

    public String md5;

    public String url;

    public String path;

    public String[] headerString;

    public int timeout;

}
