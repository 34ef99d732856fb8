/*
 * Extends ZIMMetaInfo with scan-face context: nested MachineInfo and MerchantInfo objects, log,
 * build, signature and gray-environment strings, a JSON extras string and a face SDK descriptor.
 * Both constructors hand a ZIMMetaInfo to the parent, using ZIMMetaInfo.getInstance() by default.
 * After that, field initialisers take the supported-feature list and bundle info from
 * SmileMetaInfoHelper's statics. toString puts the parent's text before the local fields.
 */
package com.alipay.iot.scanfaceservice.api.zface.api.metainfo;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.zim.api.ZIMMetaInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.FaceSDKInfo;

import java.util.List;
import java.util.Map;

/**
 * 扫脸框架公共信息
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class SmileToMetaInfo extends ZIMMetaInfo {

    private String serviceInfo;

    private MachineInfo machineInfo;

    private MerchantInfo merchantInfo;

    private String remoteLogID;

    private String iotBuildVersion;

    private String systemSignature;

    private String grayEnv;

    @Deprecated
    private String extInfo;

    private FaceSDKInfo faceSDKInfo;

    private String biztid;

    /**
     * Points at the same List object as SmileMetaInfoHelper.sSupportedFeatures, so changes to that
     * list show here until setSupportedFeatures replaces the reference.
     */
    private List<String> supportedFeatures = SmileMetaInfoHelper.sSupportedFeatures;

    private String bundleInfo = SmileMetaInfoHelper.sBundleInfo;

    public SmileToMetaInfo() {
        // Field initialisers run after this super call, so supportedFeatures and bundleInfo take
        // whatever the helper statics hold at construction time.
        super(ZIMMetaInfo.getInstance());
    }

    public SmileToMetaInfo(ZIMMetaInfo info) {
        super(info);
    }

    public String getBiztid() {
        return biztid;
    }

    public String getBundleInfo() {
        return bundleInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public FaceSDKInfo getFaceSDKInfo() {
        return faceSDKInfo;
    }

    public String getGrayEnv() {
        return grayEnv;
    }

    public String getIotBuildVersion() {
        return iotBuildVersion;
    }

    public MachineInfo getMachineInfo() {
        return machineInfo;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public String getRemoteLogID() {
        return remoteLogID;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public List<String> getSupportedFeatures() {
        return supportedFeatures;
    }

    public String getSystemSignature() {
        return systemSignature;
    }

    public void setBiztid(String biztid) {
        this.biztid = biztid;
    }

    public void setBundleInfo(String bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    @Deprecated
    public void setExtInfo(Map<String, Object> extInfoMap) {
        // A null or empty map is ignored and leaves any earlier extInfo in place. A non-empty map
        // is serialised with fastjson, so a single entry k=1 becomes the string {"k":1}.
        if (extInfoMap != null && !extInfoMap.isEmpty()) {
            JSONObject json = new JSONObject(extInfoMap);
            this.extInfo = json.toJSONString();
        }
    }

    public void setFaceSDKInfo(FaceSDKInfo faceSDKInfo) {
        // Null is ignored, so an existing faceSDKInfo cannot be cleared through this setter.
        if (faceSDKInfo == null) {
            return;
        }

        // Stores a new FaceSDKInfo built from the argument rather than the caller's object itself.
        this.faceSDKInfo = new FaceSDKInfo(faceSDKInfo);
    }

    public void setGrayEnv(String grayEnv) {
        this.grayEnv = grayEnv;
    }

    public void setIotBuildVersion(String iotSDKVersion) {
        this.iotBuildVersion = iotSDKVersion;
    }

    public void setMachineInfo(MachineInfo machineInfo) {
        this.machineInfo = machineInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public void setRemoteLogID(String remoteLogID) {
        this.remoteLogID = remoteLogID;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Stores the given list reference as it is, and null is accepted.
     */
    public void setSupportedFeatures(List<String> list) {
        this.supportedFeatures = list;
    }

    public void setSystemSignature(String systemSignature) {
        this.systemSignature = systemSignature;
    }

    @Override
    public String toString() {
        // No separator is added between the parent's text and "machineInfo=", and biztid and
        // grayEnv are not printed. Nested infos and the feature list print through their own
        // toString, or as "null".
        final StringBuilder sb = LogHelper2.create("SmileToMetaInfo{");
        sb.append(super.toString());
        sb.append("machineInfo=");
        sb.append(machineInfo);
        sb.append(", merchantInfo=");
        sb.append(merchantInfo);
        sb.append(", serviceInfo=");
        sb.append(serviceInfo);
        sb.append(", remoteLogID='");
        LogHelper2.appendSeparated(sb, remoteLogID, '\'', ", iotBuildVersion='");
        LogHelper2.appendSeparated(sb, iotBuildVersion, '\'', ", systemSignature='");
        LogHelper2.appendSeparated(sb, systemSignature, '\'', ", extInfo='");
        LogHelper2.appendSeparated(sb, extInfo, '\'', ", faceSDKInfo='");
        return sb.append(faceSDKInfo).append('\'').append(", supportedFeatures='").append(supportedFeatures)
                .append('\'').append(", bundleInfo='").append(bundleInfo).append('\'').append("} ").toString();
    }
}
