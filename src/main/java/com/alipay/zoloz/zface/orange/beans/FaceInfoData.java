/*
 * Mutable holder for the string settings of one face scan request, such as scene text, product and
 * service codes, app id and client config, plus a sound flag. toString writes every field on one
 * line for logging.
 */
package com.alipay.zoloz.zface.orange.beans;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceInfoData {
    public String bizId;
    public String clientConfig;
    public String complexIdMap;
    public String isvAppId;
    public String productCode;
    public String productPackage;
    public String sceneProtocol;
    public String sceneText;
    public String serviceCode;
    public String serviceId;
    /**
     * Starts as true, so a request that never sets it keeps sound enabled.
     */
    public boolean soundManager = true;

    @Override
    public String toString() {
        // Only the first four string fields are wrapped in quotes; the others print bare, and a
        // null value anywhere appears as the word null.
        StringBuilder sb = new StringBuilder("FaceInfoData{");
        sb.append(", sceneText='").append(this.sceneText).append('\'');
        sb.append(", productCode='").append(this.productCode).append('\'');
        sb.append(", productPackage='").append(this.productPackage).append('\'');
        sb.append(", sceneProtocol='").append(this.sceneProtocol).append('\'');
        sb.append(", soundManager=").append(this.soundManager);
        sb.append(", bizId=").append(this.bizId);
        sb.append(", clientConfig=").append(this.clientConfig);
        sb.append(", serviceId=").append(this.serviceId);
        sb.append(", isvAppId=").append(this.isvAppId);
        sb.append(", serviceCode=").append(this.serviceCode);
        sb.append(", complexIdMap=").append(this.complexIdMap);
        sb.append('}');
        return sb.toString();
    }
}
