/*
 * Init result callback; onFail receives an error code string, such as E69003 from
 * SoldeTecApi.init.
 */
package com.alipay.iot.soldetec.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 初始化回调
 *
 */
@MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
public interface SoldeTecInitCallback {

    void onSuccess();

    void onFail(String error);
}
