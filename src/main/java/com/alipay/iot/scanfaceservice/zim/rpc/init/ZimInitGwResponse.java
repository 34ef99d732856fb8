package com.alipay.iot.scanfaceservice.zim.rpc.init;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * The face-init reply a client hands over (its zimInitClientData, as JSON): the verify id, the
 * face configuration of the session (protocol) and extra parameters.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class ZimInitGwResponse {
    public int retCode;
    public String message;
    public String zimId;
    public String protocol;
    public Map<String, String> extParams;
}
