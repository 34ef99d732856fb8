package com.alipay.iot.dcpc.api.request;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A resource asked for by a caller of the resource service, with extra data for the query.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceRequestInfo {
    public String identify;
    public String taskId;
    public String name;
    public String type;
    public String version;
    public Bundle resourceExtra = new Bundle();
}
