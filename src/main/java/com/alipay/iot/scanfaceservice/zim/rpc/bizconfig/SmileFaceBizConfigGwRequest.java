/*
 * JSON request for the bizconfig gateway call. It carries a configType string and a metaInfo
 * string.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.bizconfig;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SmileFaceBizConfigGwRequest {
    /**
     * Constants kept next to configType; nothing in this class checks that configType holds one of
     * them.
     */
    public final static String ACTION_ENCRYPTKEY="encryptKey";
    public final static String ACTION_AUTHIMAGE="authImage";
    public final static String ACTION_EASYMEMBER="easymember";

    @JSONField(name = "configType")
    public String configType;
    @JSONField(name = "metaInfo")
    public String metaInfo;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SmileFaceBizConfigGwRequest{");
        // Both values are quoted and printed as null when unset.
        sb.append("configType='").append(configType).append('\'');
        sb.append(", metaInfo='").append(metaInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
