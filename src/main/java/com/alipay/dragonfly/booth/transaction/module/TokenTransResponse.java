/*
 * A token-transaction response that carries the booth token on top of the inherited status and
 * codes.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class TokenTransResponse extends TransResponse{
    public String boothToken;
}
