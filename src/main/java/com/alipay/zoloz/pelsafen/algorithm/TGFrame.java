/*
 * Holds one frame's pixels, either as a byte array or as a ByteBuffer, together with the metadata
 * the algorithm reads. Each non-empty constructor goes through the private one, which sets the
 * metadata and derives hashSize, and then stores the pixel holder it was given. getNeededSize and
 * deepCopy look at data first and fall back to byteBuffer, while recycle drops both holders and
 * keeps the metadata.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One camera frame for the face algorithm: pixels (in data or byteBuffer), size, rotation, pixel
 * format (frameMode), stream kind (frameType), id, capture time, the frame's hash and extras.
 */
public class TGFrame {
    public byte[] data;
    public ByteBuffer byteBuffer;
    public int width;
    public int height;
    public int rotation;
    public int frameMode;
    public int frameType;
    public long frameId;
    public long timeStamp;
    public byte[] hash;
    /**
     * The constructors keep this equal to hash.length, or 0 for a null hash. Assigning hash
     * directly afterwards does not update it.
     */
    public int hashSize;
    public Map<String, Object> extInfo;

    public TGFrame() {
    }

    public TGFrame(byte[] data, int width, int height, int rotation, int frameMode, int frameType,
                   long frameId, byte[] hash, long timeStamp) {
        this(width, height, rotation, frameMode, frameType, frameId, hash, timeStamp);
        this.data = data;
    }

    public TGFrame(ByteBuffer byteBuffer, int width, int height, int rotation, int frameMode, int frameType,
                   long frameId, byte[] hash, long timeStamp) {
        this(width, height, rotation, frameMode, frameType, frameId, hash, timeStamp);
        this.byteBuffer = byteBuffer;
    }

    public TGFrame(ByteBuffer byteBuffer, int width, int height, int rotation, int frameMode, int frameType,
                   long frameId) {
        // Passes no hash and a zero timestamp, so such a frame has hashSize 0 and supportHash
        // returns false.
        this(byteBuffer, width, height, rotation, frameMode, frameType, frameId, null, 0L);
    }

    private TGFrame(int width, int height, int rotation, int frameMode, int frameType, long frameId,
                    byte[] hash, long timeStamp) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameMode = frameMode;
        this.frameType = frameType;
        this.frameId = frameId;
        this.hash = hash;
        this.hashSize = hash == null ? 0 : hash.length;
        this.timeStamp = timeStamp;
    }

    /**
     * Creates the map only when it is missing, so callers can put into extInfo without a null
     * check; an existing map is kept.
     */
    public void ensureExtInfoExits() {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
    }

    public boolean supportHash() {
        return hash != null && hash.length > 0;
    }

    /**
     * The byte size of the frame's pixels.
     */
    public int getNeededSize() {
        if (data != null) {
            return data.length;
        }
        // Measures the buffer by capacity, not by its limit or position. A frame with neither
        // holder reports 0, as does a frame after recycle.
        return byteBuffer != null ? byteBuffer.capacity() : 0;
    }

    /**
     * A copy whose pixels are always in data (copied from data, or else from byteBuffer).
     */
    public TGFrame deepCopy() {
        // The cast picks the byte-array constructor, since a bare null would be ambiguous against
        // the ByteBuffer one. The hash is cloned, so the copy and the original never share it.
        TGFrame copy = new TGFrame((byte[]) null, width, height, rotation, frameMode, frameType, frameId,
                hash == null ? null : hash.clone(), timeStamp);
        if (data != null) {
            copy.data = Arrays.copyOf(data, data.length);
        } else if (byteBuffer != null) {
            // Reading through a duplicate leaves the original buffer's position untouched. After
            // rewind, bytes 0 up to the limit are copied, so a buffer of capacity 100 and limit 80
            // gives 80 bytes.
            ByteBuffer source = byteBuffer.duplicate();
            source.rewind();
            copy.data = new byte[source.remaining()];
            source.get(copy.data);
        }
        if (extInfo != null) {
            copy.ensureExtInfoExits();
            // putAll copies the entries only, so both frames' maps point at the same value
            // objects.
            copy.extInfo.putAll(extInfo);
        }
        return copy;
    }

    public void recycle() {
        data = null;
        byteBuffer = null;
    }

    @Override
    public String toString() {
        return "TGFrame{width=" + width + ", height=" + height + ", rotation=" + rotation + ", frameMode=" + frameMode
                + ", frameType=" + frameType + ", frameId=" + frameId + ", timeStamp=" + timeStamp
                + ", hashSize=" + hashSize + ", extInfo=" + extInfo + '}';
    }
}
