/*
 * Callback interface whose single method receives a PermissionResult for a permission request.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public interface OnPermissionResultHandler {
    void onRequestPermission(PermissionResult permissionResult);
}
