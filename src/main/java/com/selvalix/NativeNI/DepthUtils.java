/*
 * Loads the DepthUtils native library once when the class initializes and declares two static
 * native methods that take ByteBuffers with a width and height; the Java side adds no checks of
 * its own.
 */
package com.selvalix.NativeNI;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.SoHelper;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class DepthUtils {
    private final static String logTag = DepthUtils.class.getSimpleName();
    /**
     * Set only after a successful load. A failed load is logged and leaves this false, and later
     * calls to the native methods then fail with UnsatisfiedLinkError.
     */
    static private boolean libraryLoaded = false;

    static {
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(logTag, "loadLibrary DepthUtils");
                    System.loadLibrary("DepthUtils");
                    libraryLoaded = true;
                } catch (Throwable t) {
                    Log.w(logTag, t);
                }
            }
        }
    }

    public static native int ConvertTORGBA(ByteBuffer unit16buffer, ByteBuffer RGBABuffer, int width, int height, int maxDepth);
    public static native float nativeGetValidDataPercent(ByteBuffer unit16Buffer, int width, int height);
}
