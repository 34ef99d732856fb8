/*
 * Two-way callback for a permission decision: allow() reports a grant, and deny() reports a
 * refusal.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level="container", Product="容器")
public interface H5PermissionCallBack {

    /**
     * 允许
     */
    public void allow();

    /**
     * 拒绝
     */
    public void deny();

}
