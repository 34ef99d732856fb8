/*
 * A render-transaction response with no fields beyond those of TransResponse.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class RenderTransResponse extends TransResponse {
}
