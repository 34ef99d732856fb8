/*
 * Loads the native libraries this package depends on. OtherUtils loads a fixed list once per
 * process, loadSoLibrarys then loads two more, and onNativeGetClassLoader hands a class loader
 * back to native code.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class LibraryLoader {
    private static final String TAG = "LibraryLoader";

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
    public static class OtherUtils {
        /**
         * Loaded in array order, first to last.
         */
        private static String[] libraryNames = {
                "c++_shared",
                "openssl",
                "xnn",
                "cvenginelite",
                "xmcore"
        };

        /**
         * Guarded by the synchronized loadNativeLibrary, and set only after every listed library
         * has loaded.
         */
        private static boolean isLoaded = false;

        // disable constructor
        private OtherUtils() {

        }

        public synchronized static boolean loadNativeLibrary() {
            if (isLoaded) {
                return true;
            }

            // If any load throws, the flag stays false and the next call walks the list again from
            // the start.
            try {
                for (String name : libraryNames) {
                    System.loadLibrary(name);
                }
                isLoaded = true;
            } catch (Throwable throwable) {
                isLoaded = false;
            }
            return isLoaded;
        }
    }

    public static void loadSoLibrarys() {
        BloxLog.LogD(TAG, "useAlipay = " + false + " classLoader = " + Graph.class.getClassLoader());
        try {
            // The result is only logged. imageloader and blox are still attempted after a list
            // failure, and any throw is logged rather than passed to the caller.
            boolean xnnLoaded = OtherUtils.loadNativeLibrary();
            System.loadLibrary("imageloader");
            System.loadLibrary("blox");
            BloxLog.LogD(TAG, "loadNativeLibrary = " + xnnLoaded);
        } catch (Throwable throwable) {
            BloxLog.LogE(TAG, "library load failed", throwable);
        }
    }

    @InvokeByNative
    public static ClassLoader onNativeGetClassLoader() {
        // Returns the loader that defined LibraryLoader.
        ClassLoader classLoader = LibraryLoader.class.getClassLoader();
        BloxLog.LogD(TAG, "onNativeGetClassLoader classLoader = " + classLoader);
        return classLoader;
    }
}
