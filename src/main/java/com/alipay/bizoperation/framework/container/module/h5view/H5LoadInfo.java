/*
 * Declares a separate type that adds no members and inherits all its state and behaviour from
 * H5PageInfo.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import com.alipay.bizoperation.framework.inside.module.H5PageInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class H5LoadInfo extends H5PageInfo {
}
