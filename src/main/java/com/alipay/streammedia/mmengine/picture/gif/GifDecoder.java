package com.alipay.streammedia.mmengine.picture.gif;

import android.graphics.Bitmap;

import app.loader.NativeLibraryLoader;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.mmengine.MMNativeException;

/**
 * Binding of the media engine's GIF decoder: one decoder per file, rendering frame after frame
 * into a bitmap of the GIF's size.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class GifDecoder {
    private static boolean loaded;
    private long nativeDecoder;

    public static synchronized void loadLibrariesOnce(NativeLibraryLoader loader) throws MMNativeException {
        if (loaded) {
            return;
        }
        try {
            if (loader != null) {
                loader.loadLibrary("mmengine");
            } else {
                System.loadLibrary("mmengine");
            }
            loaded = true;
        } catch (Throwable e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /** A decoder of the file, reading bufferSize bytes at a time, playing playCount times (-1 without end). */
    public static GifDecoder generateGifDecoder(String path, int bufferSize, int playCount) throws MMNativeException {
        GifDecoder decoder = new GifDecoder();
        int ret = decoder.nativeInit(path, bufferSize, playCount);
        if (ret != 0) {
            throw new MMNativeException(ret);
        }
        return decoder;
    }

    private native int nativeInit(String path, int bufferSize, int playCount);

    public native int getWidth();

    public native int getHeight();

    public native int getType();

    public native GifParseResult renderNextFrame(Bitmap bitmap);

    public native void release();
}
