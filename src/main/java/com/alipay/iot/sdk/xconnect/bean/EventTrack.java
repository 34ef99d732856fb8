/*
 * Serializable holder for one tracked request event: a request id, a type string, a string saying
 * where that id was generated, and a list of EventTrackPoint records. The accessors only read and
 * write fields, and setPoint keeps the caller's list reference, so later changes through either
 * side reach the same list.
 */
package com.alipay.iot.sdk.xconnect.bean;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class EventTrack implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect 支Asm;
    /**
     * Boxed Long, so it stays null until set; the no-argument default leaves every field null.
     */
    private Long reqId;
    private String type;
    private String reqIdGenDevice;  // 请求ID的生成位置
    private List<EventTrackPoint> point;

    public Long getReqId() {
        return reqId;
    }

    public void setReqId(Long reqId) {
        this.reqId = reqId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReqIdGenDevice() {
        return reqIdGenDevice;
    }

    public void setReqIdGenDevice(String reqIdGenDevice) {
        this.reqIdGenDevice = reqIdGenDevice;
    }

    public List<EventTrackPoint> getPoint() {
        return point;
    }

    public void setPoint(List<EventTrackPoint> point) {
        this.point = point;
    }
}
