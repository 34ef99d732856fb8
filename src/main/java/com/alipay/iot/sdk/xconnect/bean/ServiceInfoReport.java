/*
 * Serializable report about one service call between a source id and a destination id. It is
 * tagged with a request id, service key, action, section, business type, an outcome flag and a
 * remark. The six-argument constructor fills only the identity fields, and the eight-argument one
 * also sets success and remark; bizType is set only through its setter. Fields are
 * package-private, so code in this package can bypass the accessors.
 */
package com.alipay.iot.sdk.xconnect.bean;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class ServiceInfoReport implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect 支Asm;
    String srcXpId;
    String dstXpId;
    Long requestId;
    String serviceKey;
    String action;
    String section;
    String bizType;
    Boolean success;
    String remark;

    public ServiceInfoReport() {
    }

    /**
     * Leaves bizType, success and remark null, so readers must treat a null success as unknown
     * rather than as failure.
     */
    public ServiceInfoReport(String srcXpId, String dstXpId, Long requestId, String serviceKey, String action, String section) {
        this.srcXpId = srcXpId;
        this.dstXpId = dstXpId;
        this.requestId = requestId;
        this.serviceKey = serviceKey;
        this.action = action;
        this.section = section;
    }

    /**
     * Repeats the six identity assignments instead of delegating to the shorter constructor, so a
     * new identity field has to be added in both places.
     */
    public ServiceInfoReport(String srcXpId, String dstXpId, Long requestId, String serviceKey, String action, String section,
                             Boolean success, String remark) {
        this.srcXpId = srcXpId;
        this.dstXpId = dstXpId;
        this.requestId = requestId;
        this.serviceKey = serviceKey;
        this.action = action;
        this.section = section;
        this.success = success;
        this.remark = remark;
    }

    public String getSrcXpId() {
        return srcXpId;
    }

    public void setSrcXpId(String srcXpId) {
        this.srcXpId = srcXpId;
    }

    public String getDstXpId() {
        return dstXpId;
    }

    public void setDstXpId(String dstXpId) {
        this.dstXpId = dstXpId;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
