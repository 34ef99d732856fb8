/*
 * Carries the fields of a face-init request as public values that callers set directly, with a
 * toString that gives a log form of most of them.
 */
package com.alipay.zoloz.general.zimid;

import app.text.LogHelper2;

import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MachineInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", ExportJarName = "unknown", Level = "product")
public class SmileFaceInitRequest {
    public String deviceType;
    public String deviceModel;
    public String serviceId;
    public String serviceParams;
    public String baseVer;
    public String bizType;
    public String appName;
    public String appVersion;
    public String osVersion;
    public String zimVer;
    public String grayEnv;
    public String bioMetaInfo;
    public String apdidToken;
    public String apdid;
    public String remoteLogID;
    public String extInfo;
    public String method;
    public String source;
    public MachineInfo machineInfo;
    public MerchantInfo merchantInfo;
    public String biztid;
    public List<String> supportedFeatures;

    @Override
    public String toString() {
        // Each call passes one field's value, its closing quote and the label of the next field,
        // so labels and values stay paired in order; the label in this first call belongs to
        // apdidToken. serviceId, serviceParams, source, merchantInfo and supportedFeatures are
        // left out, machineInfo and grayEnv are printed without quotes, and biztid appears under
        // the label bizId.
        StringBuilder sb = LogHelper2.newStringBuilder("SmileFaceInitRequest{apdidToken='");
        LogHelper2.appendWithSeparator(sb, apdidToken, '\'', ", apdid='");
        LogHelper2.appendWithSeparator(sb, apdid, '\'', ", appName='");
        LogHelper2.appendWithSeparator(sb, appName, '\'', ", appVersion='");
        LogHelper2.appendWithSeparator(sb, appVersion, '\'', ", bioMetaInfo='");
        LogHelper2.appendWithSeparator(sb, bioMetaInfo, '\'', ", deviceModel='");
        LogHelper2.appendWithSeparator(sb, deviceModel, '\'', ", deviceType='");
        LogHelper2.appendWithSeparator(sb, deviceType, '\'', ", osVersion='");
        LogHelper2.appendWithSeparator(sb, osVersion, '\'', ", zimVer='");
        LogHelper2.appendWithSeparator(sb, zimVer, '\'', ", baseVer='");
        LogHelper2.appendWithSeparator(sb, baseVer, '\'', ", remoteLogID='");
        LogHelper2.appendWithSeparator(sb, remoteLogID, '\'', ", extInfo='");
        LogHelper2.appendWithSeparator(sb, extInfo, '\'', ", method='");
        LogHelper2.appendWithSeparator(sb, method, '\'', ", bizType='");
        LogHelper2.appendWithSeparator(sb, bizType, '\'', ", machineInfo=");
        // StringBuilder.append prints a null machineInfo, biztid or grayEnv as "null".
        sb.append(machineInfo);
        sb.append(", bizId=").append(biztid);
        sb.append(", grayEnv=").append(grayEnv);
        sb.append('}');
        return sb.toString();
    }
}
