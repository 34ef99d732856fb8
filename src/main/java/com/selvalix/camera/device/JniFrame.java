/*
 * Holds one frame's metadata as strings, filled from the JSON that NdkCameraDeviceV2.onResponse
 * parses, plus an optional data array. Every string defaults to "0", so a frame with no metadata
 * reads as channel "0" and isIR "0", which onResponse routes as depth. toString prints the
 * metadata and the data length, using 0 when data is null, and leaves out isIR.
 */
package com.selvalix.camera.device;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public class JniFrame implements Serializable {

    private String width = "0";
    private String height = "0";
    private String channel = "0";
    private String frameId = "0";
    private String fps = "0";
    /**
     * onResponse treats exactly "0" as depth; any other string means IR.
     */
    private String isIR = "0";

    /**
     * Raw frame bytes. onResponse never sets this, so it stays null there unless a caller uses
     * setData.
     */
    private byte[] data;

    public JniFrame() {
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getIsIR() {
        return isIR;
    }

    public void setIsIR(String isIR) {
        this.isIR = isIR;
    }

    @Override
    public String toString() {
        return "width:" + width +
                ", height:" + height +
                ", channel:" + channel +
                ", frameId:" + frameId +
                ", fps:" + fps +
                ", data length:" + (data == null ? 0 : data.length);
    }
}
