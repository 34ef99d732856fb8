package com.alipay.xmedia.common.api.permission;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.PermissionResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callback that receives the outcome of a permission request as a PermissionResult.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface OnPermissionResultHandler {
	/**
	 * On permission result come out.
	 * 
	 * @param result {@link PermissionResult} for the permission
	 */
	void onRequestPermission(PermissionResult result);
}
