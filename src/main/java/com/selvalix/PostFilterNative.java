/*
 * Binds static filter entry points to the postfilter_jni native library and loads it once during
 * class initialization. All three methods are native, so their behavior is defined in that
 * library.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PostFilterNative {

    static private final String LOG_TAG = PostFilterNative.class.getSimpleName();
    static private boolean libraryLoaded = false;

    static {
        // Holding the shared SoHelper lock serializes library loads across classes. libraryLoaded
        // prevents a second attempt.
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(LOG_TAG, "loadLibrary postfilter_jni");
                    System.loadLibrary("postfilter_jni");
                    libraryLoaded = true;
                } catch (Throwable t) {
                    Log.w(LOG_TAG, t);
                }
            }
        }
    }

    public native static int softfilter(int format, ByteBuffer src, ByteBuffer dst, int width, int height, int stride, int xRange, int yRange);

    public native static int medianSmooth3x3(ByteBuffer src, ByteBuffer dst, int width, int height);

    /**
     * 获取软滤波库的版本号；
     * @return 返回软滤波库的版本；
     */
    public native static int postfilterVersion();
}
