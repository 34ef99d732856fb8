/*
 * Marker interface with no methods; presenters accept any implementation through addPlugins and
 * pass it to the view.
 */
package com.alipay.bizoperation.framework.inside.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface OperationPlugin {
}
