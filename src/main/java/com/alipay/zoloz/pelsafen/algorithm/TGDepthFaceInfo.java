/*
 * Turns the depth frame of a face record into a compact byte blob. toDepthBlob serializes frame to
 * JSON with fastjson and hands those bytes to depthBlobInfo for GZIP compression. It logs the
 * compressed size and the elapsed milliseconds. Failures at each stage are logged rather than
 * thrown, so callers get null when there is no frame or when serialization or compression fails.
 * The three public fields are filled in by callers, and only frame feeds the blob.
 * objectToByteArray offers a separate conversion based on Java serialization.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

@MpaasClassInfo(BundleName = "iot-component-alg", Level = "product", ExportJarName = "unknown", Product = "业务组件")
public class TGDepthFaceInfo {
    public TGFaceAttr attr;
    public TGFaceAttr depthAttr;
    public TGDepthFrame frame;

    // GZIP-compresses the input; returns null if the GZIP stream could not be created
    private byte[] depthBlobInfo(byte[] input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipStream = null;
        byte[] result = null;
        try {
            gzipStream = new GZIPOutputStream(outputStream);
            // If write throws, gzipStream is already non-null, so the finally block below still
            // closes it and returns whatever compressed bytes reached outputStream.
            gzipStream.write(input);
        } catch (IOException e) {
            PelsafenLog.e("TGDepthFaceInfo", "使用gzip 压缩 execption");
        } finally {
            if (gzipStream != null) {
                try {
                    // Closing finishes the GZIP stream and writes its trailer, so the bytes are
                    // read only after this; reading them earlier would give an incomplete GZIP
                    // member.
                    gzipStream.close();
                } catch (IOException e) {
                    PelsafenLog.e("TGDepthFaceInfo", "使用GZIP压缩，关闭execption");
                } finally {
                    // Taken in the inner finally so that a failing close still yields the bytes
                    // written so far instead of null.
                    result = outputStream.toByteArray();
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        PelsafenLog.w("PELSAFEN_FLOW_ANDROID", e);
                    }

                    StringBuilder builder = LogHelper2.newBuilder("depthInfo after gzip size ");
                    int size;
                    if (result != null) {
                        size = result.length;
                    } else {
                        size = 0;
                    }

                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID", builder.append(size).toString());
                }
            }
        }

        return result;
    }

    private byte[] objectToByteArray(Object object) {
        ByteArrayOutputStream byteStream = null;
        ObjectOutputStream objectStream = null;

        byte[] bytes = null;
        try {
            byteStream = new ByteArrayOutputStream();
            objectStream = new ObjectOutputStream(byteStream);
            // object and everything it references must be Serializable; otherwise writeObject
            // throws NotSerializableException, which is an IOException, and the method returns
            // null.
            objectStream.writeObject(object);
            // Flushing pushes the block data buffered in ObjectOutputStream into byteStream;
            // without it, toByteArray could miss the tail of the stream.
            objectStream.flush();
            bytes = byteStream.toByteArray();
        } catch (IOException e) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "objectToByteArray failed, " + e);
        } finally {
            if (objectStream != null) {
                try {
                    objectStream.close();
                } catch (IOException e) {
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "close objectOutputStream failed, " + e);
                }
            }

            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException e) {
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "close byteArrayOutputStream failed, " + e);
                }
            }

        }
        return bytes;
    }

    public byte[] toDepthBlob() {
        long startTime = System.currentTimeMillis();
        byte[] blob = null;
        TGDepthFrame depthFrame = this.frame;
        if (depthFrame != null) {
            try {
                // An empty SerializerFeature array means fastjson's default output settings.
                // Catching Exception keeps JSON or compression errors from escaping and leaves
                // blob null.
                blob = this.depthBlobInfo(JSON.toJSONBytes(depthFrame, new SerializerFeature[0]));
            } catch (Exception e) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "toDepthBlob" + e);
            }
        }

        // Logged on every call, including when frame is null, so the cost is reported even for an
        // empty result.
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", LogHelper2.newBuilder("toDepthBlob:time cost ").append(System.currentTimeMillis() - startTime).append("ms").toString());
        return blob;
    }
}
