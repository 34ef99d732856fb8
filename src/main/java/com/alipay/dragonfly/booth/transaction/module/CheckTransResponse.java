/*
 * A check-transaction response that adds nothing to the status, codes and pass-through data of
 * TransResponse.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class CheckTransResponse extends TransResponse {
}
