/*
 * The base of the transaction response types, with public fields only. Status defaults to normal,
 * the sub-code and message start empty, and a mutable map carries pass-through platform data.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class TransResponse {
    /**
     * {@link TransStatus}
     */
    public String status = TransStatus.NORMAL;
    public String subCode = "";
    public String subMsg = "";

    /**
     * 平台信息透传参数
     * */
    public Map<String, Object> extInfos = new HashMap<String, Object>();

    public String fromCls;
}
