/*
 * A serializable status base class: success starts false and errorMsg starts empty until they are
 * filled, and the fixed serialVersionUID keeps the serialized form stable.
 */
package com.alipay.android.phone.offlinecode.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OCRpcResult implements java.io.Serializable {
    private static final long serialVersionUID = -6109153470711456818L;

    public boolean success = false;
    public int resultCode;
    public String errorMsg = "";
}
