package com.alipay.zoloz.pelsafen.face;

import app.pelsafen.frame.FrameBlobEncoder;
import iot.alg.pelsafen.util.PelsafenCrypto;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BlobManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * Blob manager of the face service: turns each callback's data into encrypted image elements by
 * store type and packs them on request. The frame helpers encode, compress and encrypt through
 * PelsafenCrypto.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class FaceBlobManager extends BlobManager {
    protected PelsafenFaceServiceConfig config;

    public FaceBlobManager() {
    }

    public FaceBlobManager(PelsafenFaceServiceConfig config) {
        this.config = config;
    }

    public abstract byte[] generateLocalMatchingBlob(String authInfo, byte[] rgbImageBytes, byte[] imageSig, String rect);

    public abstract boolean isUTF8();

    public abstract void reset(String storeType);

    public abstract void processPelsafenData(PelsafenFaceData data, PelsafenFaceDataConfig config, Map<String, Object> frameExtInfo);

    public abstract Map<String, Object> generatePelsafenDataBlob(String storeType);

    public abstract void clearCollectionInfoCache();

    public abstract void putToCollectionInfoCache(String key, String value);

    public abstract void addPelsafenDataExtInfo(PelsafenFaceDataConfig config, Map<String, Object> frameExtInfo);

    /**
     * The frame encoded as an image (scale 0 < x <= 1, compress rate as a percent), encrypted;
     * null when there is no frame or the encoding fails.
     */
    protected byte[] processFrame(TGFrame frame, int compressRate, String format, boolean mirror, float scale) {
        if (frame == null) {
            return null;
        }
        byte[] blob = FrameBlobEncoder.encode(frame, scale, compressRate, format, mirror);
        return blob == null ? null : PelsafenCrypto.encrypt2(blob);
    }

    /** Raw bytes, encrypted. */
    protected byte[] processFrame(byte[] data) {
        return data == null ? null : PelsafenCrypto.encrypt2(data);
    }

    /** The IR frame encoded at the given output width, encrypted. */
    protected byte[] processIRFrameInfo(TGFrame frame, float compressRate, boolean mirror, int width) {
        if (frame == null) {
            return null;
        }
        float scale = frame.width > 0 ? (float) width / frame.width : 1f;
        byte[] blob = FrameBlobEncoder.encode(frame, scale, compressRate, "jpeg", mirror);
        return blob == null ? null : PelsafenCrypto.encrypt2(blob);
    }

    /** The raw depth pixels, encrypted. */
    protected byte[] processDepthFrame(TGDepthFrame frame) {
        return processFrame(frameBytes(frame));
    }

    /** The raw pixels, deflate-compressed and encrypted. */
    protected byte[] encryptZipCompressedFrameData(TGFrame frame) {
        byte[] raw = frameBytes(frame);
        if (raw == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length / 2 + 16);
        try (DeflaterOutputStream zip = new DeflaterOutputStream(out)) {
            zip.write(raw);
        } catch (IOException e) {
            return null;
        }
        return PelsafenCrypto.encrypt2(out.toByteArray());
    }

    /** The attributes as a JSON record, encrypted; null without attributes. */
    protected byte[] processFaceAttr(PelsafenFaceAttr attr) {
        return attr == null ? null : PelsafenCrypto.encrypt2(JSON.toJSONBytes(attr));
    }

    /**
     * The face region (fractions of the upright frame) in pixels of the encoded image: mirrored
     * left to right when the image is, then scaled.
     */
    protected Rect convertFaceRegion(RectF region, int width, int height, boolean mirror, float scale) {
        if (region == null) {
            return new Rect();
        }
        float left = region.left * width;
        float right = region.right * width;
        if (mirror) {
            float mirroredLeft = width - right;
            right = width - left;
            left = mirroredLeft;
        }
        return new Rect((int) (left * scale), (int) (region.top * height * scale), (int) (right * scale),
                (int) (region.bottom * height * scale));
    }

    private static byte[] frameBytes(TGFrame frame) {
        if (frame == null) {
            return null;
        }
        if (frame.data != null) {
            return frame.data;
        }
        if (frame.byteBuffer == null) {
            return null;
        }
        ByteBuffer buffer = frame.byteBuffer.duplicate();
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
