/*
 * Loads the IRUtils native library once during class initialization, under the same shared lock
 * that the other loaders use, and declares two static native methods that work on ByteBuffers.
 */
package com.selvalix.NativeNI;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.SoHelper;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class IRUtils {
    private final static String logTag = IRUtils.class.getSimpleName();
    static private boolean libraryLoaded = false;

    static {
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(logTag, "loadLibrary IRUtils");
                    System.loadLibrary("IRUtils");
                    libraryLoaded = true;
                } catch (Throwable t) {
                    // Catching Throwable keeps a missing or broken library from failing class
                    // initialization; the error is only logged.
                    Log.w(logTag, t);
                }
            }
        }
    }

    public static native int RGB888TORGBA(ByteBuffer rgb888, ByteBuffer rgba, int length, int max, int min);

    public static native int setIRMirror(ByteBuffer data, int width, int height);
}
