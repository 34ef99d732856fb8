/*
 * Callback contract that, for a given biz key, supplies the list of locally held resources, a
 * Bundle describing resources in use, and a Bundle of extra parameters.
 */
package com.alipay.iot.dcpc.core.callback;

import android.os.Bundle;

import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface CustomResourceExtraGetter {
    List<LocalResourceInfo> getLocalResource(String biz);

    Bundle getResourceInUse(String biz);

    Bundle getExtras(String biz);
}
