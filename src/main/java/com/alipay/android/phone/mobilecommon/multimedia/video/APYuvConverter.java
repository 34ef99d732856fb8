/*
 * Abstract converter that turns YUV frame bytes into RGBA written to a caller-supplied ByteBuffer.
 * Subclasses do the work and offer three forms: a plain one, one that adds rotation, flip and a
 * target resolution, and one that takes a request object.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APYuvConvReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.Resolution;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public abstract class APYuvConverter {

    public abstract void convertYuvToRGBA(byte[] data, int width, int height, ByteBuffer convertedData);

    public abstract void convertYuvToRGBA(byte[] data, int width, int height,
                                          ByteBuffer convertedData, int rot, boolean flip,
                                          Resolution res);
    public abstract void convertYuvToRGBA(APYuvConvReq req);

    /**
     * Takes no arguments, so it ends use of the converter as a whole rather than of any single
     * conversion.
     */
    public abstract void release();
}
