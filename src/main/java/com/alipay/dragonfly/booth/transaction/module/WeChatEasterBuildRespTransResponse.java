/*
 * A response holding one content string in addition to the inherited status, codes and
 * pass-through data.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class WeChatEasterBuildRespTransResponse extends TransResponse {
    public String content;
}
