/*
 * Serializable record of one checkpoint in a request's path, gathered in the point list of
 * EventTrack. It holds source and destination ids and networks for both the endpoint and its
 * gateway, plus the action, timeout, request and response body sizes, an outcome flag and a code.
 * The full constructor stamps the creation time in epoch milliseconds. The no-argument constructor
 * leaves timestamp at 0 and every other field null, for filling through setters or
 * deserialization.
 */
package com.alipay.iot.sdk.xconnect.bean;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class EventTrackPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect 支Asm;
    private String point;
    /**
     * Primitive long, so it reads 0 rather than null until the full constructor or setTimestamp
     * sets it.
     */
    private long timestamp;
    /**
     * Boxed, like the size, success and code fields, so null can mark a value that was never
     * supplied; unboxing any of them without a null check throws NullPointerException.
     */
    private Integer timeout;
    private String srcXpId;
    private String srcNet;
    private String srcGwXpId;
    private String srcGwNet;
    private String dstXpId;
    private String dstNet;
    private String dstGwXpId;
    private String dstGwNet;
    private String action;
    private Long reqBodySize;
    private Long respBodySize;
    private Boolean success;
    private String code;

    public EventTrackPoint() {
    }

    /**
     * Takes every field except timestamp, in declaration order; the time comes from the moment of
     * construction, so it reflects when the point object was built.
     */
    public EventTrackPoint(String point
            , Integer timeout
            , String srcXpId
            , String srcNet
            , String srcGwXpId
            , String srcGwNet
            , String dstXpId
            , String dstNet
            , String dstGwXpId
            , String dstGwNet
            , String action
            , Long reqBodySize
            , Long respBodySize
            , Boolean success
            , String code) {
        this.point = point;
        // Reads the wall clock, so two points built within the same millisecond share a timestamp,
        // and a clock adjustment can give a later point an earlier time.
        this.timestamp = System.currentTimeMillis();
        this.timeout = timeout;
        this.srcXpId = srcXpId;
        this.srcNet = srcNet;
        this.srcGwXpId = srcGwXpId;
        this.srcGwNet = srcGwNet;
        this.dstXpId = dstXpId;
        this.dstNet = dstNet;
        this.dstGwXpId = dstGwXpId;
        this.dstGwNet = dstGwNet;
        this.action = action;
        this.reqBodySize = reqBodySize;
        this.respBodySize = respBodySize;
        this.success = success;
        this.code = code;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Replaces the construction-time value without any check, so any ordering of timestamps across
     * the points of one EventTrack is kept only by callers.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getSrcXpId() {
        return srcXpId;
    }

    public void setSrcXpId(String srcXpId) {
        this.srcXpId = srcXpId;
    }

    public String getSrcNet() {
        return srcNet;
    }

    public void setSrcNet(String srcNet) {
        this.srcNet = srcNet;
    }

    public String getSrcGwXpId() {
        return srcGwXpId;
    }

    public void setSrcGwXpId(String srcGwXpId) {
        this.srcGwXpId = srcGwXpId;
    }

    public String getSrcGwNet() {
        return srcGwNet;
    }

    public void setSrcGwNet(String srcGwNet) {
        this.srcGwNet = srcGwNet;
    }

    public String getDstXpId() {
        return dstXpId;
    }

    public void setDstXpId(String dstXpId) {
        this.dstXpId = dstXpId;
    }

    public String getDstNet() {
        return dstNet;
    }

    public void setDstNet(String dstNet) {
        this.dstNet = dstNet;
    }

    public String getDstGwXpId() {
        return dstGwXpId;
    }

    public void setDstGwXpId(String dstGwXpId) {
        this.dstGwXpId = dstGwXpId;
    }

    public String getDstGwNet() {
        return dstGwNet;
    }

    public void setDstGwNet(String dstGwNet) {
        this.dstGwNet = dstGwNet;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getReqBodySize() {
        return reqBodySize;
    }

    public void setReqBodySize(Long reqBodySize) {
        this.reqBodySize = reqBodySize;
    }

    public Long getRespBodySize() {
        return respBodySize;
    }

    public void setRespBodySize(Long respBodySize) {
        this.respBodySize = respBodySize;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
