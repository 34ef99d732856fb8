/*
 * Describes one voice clip to play for a result: a material id, name and URL, an integer weight,
 * and a scheme id.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: VoiceBroadcast
 * @Description: 语音播放相关信息
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class VoiceBroadcast {
    public String materialId;        // 播放 ID
    public String materialName;
    public String materialUrl;       // 语音播放 Url 地址
    /**
     * This is a primitive int, so an unset weight reads as 0 rather than null.
     */
    public int weight;             // 播报权重
    public String schemeId;

    /**
     * Prints schemeId without quotes, unlike the other strings, and prints weight as a plain
     * number.
     */
    @Override
    public String toString() {
        return "VoiceBroadcast{" +
                "materialId='" + materialId + '\'' +
                ", materialName='" + materialName + '\'' +
                ", materialUrl='" + materialUrl + '\'' +
                ", weight=" + weight +
                ", schemeId=" + schemeId +
                '}';
    }
}
