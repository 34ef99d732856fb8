/*
 * Serializable holder for one frame: its metadata is kept as strings, alongside a raw byte array,
 * and AISUtils fills both from a JSON response and the bytes that come with it.
 */
package com.selvalix.ais;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class AISFrame implements Serializable {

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

    public String getTvSec() {
        return tvSec;
    }

    public void setTvSec(String tvSec) {
        this.tvSec = tvSec;
    }

    public String getTvUsec() {
        return tvUsec;
    }

    public void setTvUsec(String tvUsec) {
        this.tvUsec = tvUsec;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Metadata defaults to "0", so a frame built from an empty response still has non-null values;
     * AISUtils relies on this when it calls endsWith on the frame id.
     */
    private String width = "0";
    private String height = "0";
    private String channel = "0";
    private String frameId = "0";
    private String fps = "0";
    private String tvSec = "0";
    private String tvUsec = "0";
    /**
     * Null until setData is called; the setter keeps the caller's array reference, not a copy.
     */
    private byte[] data;

    @Override
    public String toString() {
        // Reports the data length instead of its bytes, using 0 when data is null, so logging a
        // frame stays short.
        return "width:" + width + ", height:" + height + ", channel:" + channel + ", frameId:" + frameId
                + ", fps:" + fps + ", tvSec:" + tvSec + ", tvUsec:" + tvUsec + ", data length:" + (data == null ? 0 : data.length);
    }
}
