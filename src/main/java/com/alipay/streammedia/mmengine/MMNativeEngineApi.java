package com.alipay.streammedia.mmengine;

import app.loader.NativeLibraryLoader;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.mmengine.picture.PictureConfig;
import com.alipay.streammedia.mmengine.picture.PictureResult;

/**
 * Binding of the native media engine (libmmengine): picture processing (convert, scale, rotate,
 * mirror, crop, compress) as a PictureConfig describes it.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class MMNativeEngineApi {
    private static boolean loaded;

    /**
     * Loads the engine's library once, through the loader given (System.loadLibrary when null);
     * a failed load can be retried.
     */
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

    public static native PictureResult ImageProcess(PictureConfig config) throws MMNativeException;
}
