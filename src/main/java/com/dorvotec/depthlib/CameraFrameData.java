package com.dorvotec.depthlib;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A basic camera frame definition used to transfer camera data.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class CameraFrameData {

    /**
     * Holder for a fixed-size array of frame timestamps.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public final class FrameTimeHistory {

        /** The max historical frame timestamp array length */
        final int capacity = 16;

        /** the timestamp values */
        public long[] values;

        /**
         * Always exactly 16 slots, zero until written. As an inner class, each history holds a
         * reference to its frame.
         */
        public FrameTimeHistory() {
            values = new long[capacity];
        }
    }

    /** classic buffer data array definition */
    public byte[] data;

    /** NIO buffer data definition */
    public ByteBuffer buffer;

    /** timestamp of the frame */
    public long timestamp;

    /** timestamp used on the depth side */
    public long depthTimestamp;

    /** frame history timestamps */
    public FrameTimeHistory history;

    /** Extra information attached to the frame */
    public Map<String, Object> extInfo;

    /** image format of the frame */
    public int format;

    /** frame sequence number */
    public short sequence;

    /** The flag true means the frame buffer data is ready to use */
    public boolean ready;

    /**
     * Constructor
     */
    public CameraFrameData() {
        // Every frame gets its own history. ready stays false until a producer sets it.
        this.history = new FrameTimeHistory();
        this.ready = false;
    }

    /**
     * dump the wrapped frame data information.
     *
     * @return its string representation
     */
    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("CameraData{");
        // Only the data length is printed, not the contents. A null extInfo prints as
        // "extInfo=[null]", and otherwise only its keys are printed.
        buf.append("data=[").append(data == null ? "null" : data.length).append("], ");
        buf.append("timestamp=").append(timestamp).append(", ");
        buf.append("extInfo=[").append(extInfo == null ? null : TextUtils.join(",", extInfo.keySet())).append("]");
        buf.append("}");
        return buf.toString();
    }
}
