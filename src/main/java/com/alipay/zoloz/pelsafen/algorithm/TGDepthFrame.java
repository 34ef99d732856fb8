/*
 * Holds a depth-image frame on top of TGFrame: pixel data as a byte array or a ByteBuffer, plus
 * size, rotation, id, timestamp and extInfo. The building constructors set frameMode to 6, and all
 * of them except the no-argument one also set frameType to 2. The copy constructor, assign and
 * deepCopy copy state between frames to different depths. The copy constructor shares byteBuffer,
 * assign leaves it alone, and deepCopy turns it into a fresh data array. recycle drops the pixel
 * references.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-component-alg", Level = "product", ExportJarName = "unknown", Product = "业务组件")
public class TGDepthFrame extends TGFrame implements Serializable {

    public TGDepthFrame() {
        super();
        this.frameMode = 6;
    }

    /**
     * Sets only the dimensions, the rotation and the mode and type codes; frameId and timeStamp
     * keep the defaults TGFrame gives them.
     */
    public TGDepthFrame(byte b, int width, int height, int rotation) {
        super();
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameMode = 6;
        this.frameType = 2;
    }

    public TGDepthFrame(TGDepthFrame frame) {
        super();
        // A null source leaves every field as TGFrame's constructor set it, so even frameMode is
        // not 6 in that case.
        if (frame != null) {
            byte[] data = frame.data;
            if (data != null) {
                // data is cloned, but byteBuffer below is the same object as the source's, so
                // writes through either frame's buffer show in both.
                this.data = frame.data.clone();
            }

            this.width = frame.width;
            this.height = frame.height;
            this.rotation = frame.rotation;
            this.byteBuffer = frame.byteBuffer;
            this.frameId = frame.frameId;
            this.timeStamp = frame.timeStamp;
            this.frameMode = frame.frameMode;
            this.frameType = frame.frameType;
            if (frame.extInfo != null) {
                // extInfo receives a copy of the source's entries, so later puts on one map do not
                // affect the other, though the values themselves are shared.
                this.ensureExtInfoExits();
                this.extInfo.clear();
                this.extInfo.putAll(frame.extInfo);
            } else {
                this.extInfo = null;
            }

        }
    }

    public TGDepthFrame(byte[] data, int width, int height, int rotation, long frameId) {
        // A timeStamp of 0 is passed when the caller has none.
        this(data, width, height, rotation, frameId, 0L);
    }

    public TGDepthFrame(byte[] data, int width, int height, int rotation, long frameId, long timeStamp) {
        super();
        // The array is stored as given, not copied, so the caller and this frame share it.
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameId = frameId;
        this.frameMode = 6;
        this.frameType = 2;
        this.timeStamp = timeStamp;
    }

    public TGDepthFrame(ByteBuffer byteBuffer, int width, int height, int rotation, long frameId) {
        this(byteBuffer, width, height, rotation, frameId, 0L);
    }

    public TGDepthFrame(ByteBuffer byteBuffer, int width, int height, int rotation, long frameId, long timeStamp) {
        super();
        // The buffer is kept by reference, together with its current position and limit.
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameId = frameId;
        this.frameMode = 6;
        this.frameType = 2;
        this.timeStamp = timeStamp;
    }

    /**
     * Unlike the copy constructor, frame must be non-null here. byteBuffer is not copied, and when
     * frame.data is null this.data is kept rather than cleared.
     */
    public void assign(TGDepthFrame frame) {
        this.width = frame.width;
        this.height = frame.height;
        this.rotation = frame.rotation;
        this.frameId = frame.frameId;
        this.timeStamp = frame.timeStamp;
        this.frameMode = frame.frameMode;
        this.frameType = frame.frameType;
        byte[] data = frame.data;
        if (data != null) {
            this.data = Arrays.copyOf(data, data.length);
        }

        if (frame.extInfo != null) {
            this.ensureExtInfoExits();
            this.extInfo.clear();
            this.extInfo.putAll(frame.extInfo);
        } else {
            this.extInfo = null;
        }

    }

    @Override
    public TGDepthFrame deepCopy() {
        byte[] noData = null;
        // The constructor gets null data, so copy starts with neither an array nor a buffer, and
        // its byteBuffer stays null afterwards.
        TGDepthFrame copy = new TGDepthFrame((byte[])noData,this.width,this.height,this.rotation,this.frameId);
        copy.width = this.width;
        copy.height = this.height;
        copy.rotation = this.rotation;
        copy.frameId = this.frameId;
        copy.timeStamp = this.timeStamp;
        copy.frameMode = this.frameMode;
        copy.frameType = this.frameType;
        byte[] data = this.data;
        // A non-empty array is copied first; an empty or null array falls back to the buffer.
        if (data != null && data.length != 0) {
            copy.data = Arrays.copyOf(data, data.length);
        } else {
            ByteBuffer buffer = this.byteBuffer;
            if (buffer != null) {
                // Allocates a heap buffer of the source's capacity. Rewinding the source first
                // makes put copy from index 0 up to its limit. Example: capacity 8 and limit 6
                // give an 8-byte array whose last 2 bytes are zero.
                buffer = ByteBuffer.allocate(buffer.capacity());
                ((Buffer) this.byteBuffer).rewind();
                buffer.put(this.byteBuffer);
                ((Buffer) this.byteBuffer).rewind();
                ((Buffer) buffer).rewind();
                // The source is left rewound to position 0, not restored to its earlier position;
                // the copy takes the new buffer's backing array as its data.
                copy.data = buffer.array();
            }
        }

        if (this.extInfo != null) {
            copy.ensureExtInfoExits();
            // copy is freshly built, so no clear is needed before putAll.
            copy.extInfo.putAll(this.extInfo);
        } else {
            copy.extInfo = null;
        }

        return copy;
    }

    @Override
    public void recycle() {
        // Only the pixel references are dropped; size, ids, timestamp and extInfo remain, so a
        // recycled frame still reports its old dimensions.
        this.data = null;
        this.byteBuffer = null;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte of data, so the string grows with the frame size.
        return LogHelper2.newBuilder("TGDepthFrame{extInfo=").append(this.extInfo).append(", data=").append(Arrays.toString(this.data)).append(", width=").append(this.width).append(", height=").append(this.height).append(", rotation=").append(this.rotation).append(", frameMode= ").append(this.frameMode).append(", frameType=").append(this.frameType).append(", hash=").append(Arrays.toString(this.hash)).append(", hashSize=").append(this.hashSize).append(", byteBuffer=").append(this.byteBuffer).append(", frameId=").append(this.frameId).append(", timeStamp=").append(this.timeStamp).append('}').toString();
    }
}
