/*
 * String values for TransResponse.status. RenderTransSubscriber matches INTERRUPT by exact,
 * case-sensitive equality.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class TransStatus {
    public static final String NORMAL = "normal";
    public static final String INTERRUPT = "interrupt";
}
