/*
 * Drives a native processing graph through a handle it owns. The static block loads the native
 * libraries before any native method can run. initialize creates the handle and passes the config
 * name, option keys and values, and the AssetManager. run and stop start and halt the graph, and
 * setOption sends more options. Native code calls onNativeReleased to zero the handle, after which
 * every public method returns early. All public methods are synchronized on the instance.
 */
package com.alipay.android.phone.blox.framework;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class Graph {

    private static final String TAG = "Graph";

    private long nativeGraphHandle = 0;
    /**
     * Set by run and cleared by stop, so a second run without a stop does nothing.
     */
    private boolean mRunning = false;

    static {
        LibraryLoader.loadSoLibrarys();
    }

    /**
     * Non-Bitmap values pass through unchanged. A Bitmap not in ARGB_8888 is replaced by a mutable
     * ARGB_8888 copy. A Bitmap of 2048 or more on either side is only logged. Any Throwable is
     * logged and the original object is returned.
     */
    private Object checkOptionValue(Object obj) {
        if (obj instanceof Bitmap) {
            // Despite its name this is a millisecond timestamp, used only to tag the log lines of
            // one check.
            long threadId = System.currentTimeMillis();
            try {
                Bitmap result = (Bitmap) obj;
                int bitmapWidth = result.getWidth();
                int bitmapHeight = result.getHeight();

                if (bitmapWidth >= 2048 || bitmapHeight >= 2048) {
                    BloxLog.LogD(TAG,
                        "checkOptionValue, big bitmapSet width = " + bitmapWidth + " height = "
                            + bitmapHeight + " time = " + threadId);
                }

                Bitmap.Config orinConfig = result.getConfig();
                if (orinConfig != Bitmap.Config.ARGB_8888) {
                    BloxLog.LogD(TAG, "checkOptionValue, Bitmap convert : orinConfig = "
                        + orinConfig + " time = " + threadId);
                    result = result.copy(Bitmap.Config.ARGB_8888, true);
                    return result;
                }

            } catch (Throwable throwable) {
                BloxLog.LogE(TAG, "checkOptionValue, bitmap check fail time = " + threadId,
                    throwable);
            }

        }
        return obj;
    }

    /**
     * Returns true when the handle is 0, logging with a new Exception for its stack trace; the
     * local named invalid actually holds whether the handle is non-zero.
     */
    private boolean invalidNativeHandle() {
        boolean invalid = (nativeGraphHandle != 0);
        if (!invalid) {
            BloxLog.LogE(TAG, "invalidNativeHandle failed javaThis = " + this + " nativeGraphHandle = "
                + nativeGraphHandle, new Exception());
        }
        return !invalid;
    }

    @InvokeByNative
    private synchronized void onNativeReleased() {
        BloxLog.LogD(TAG, "onNativeReleased , javaThis = " + this);
        nativeGraphHandle = 0;
    }

    public synchronized void initialize(String graphConfigFile, Context context) {
        // Forwards an empty map, so no initial options are sent.
        initialize(graphConfigFile, new HashMap<String, Object>(), context);
    }

    public synchronized void run() {
        if (invalidNativeHandle() || mRunning) {
            return;
        }

        nativeRunGraph(nativeGraphHandle);
        mRunning = true;
    }

    public synchronized void setOption(String optionsStr, HashMap<String, Object> options) {
        // An empty map returns before any native call.
        if (invalidNativeHandle() || options.isEmpty()) {
            return;
        }

        // Builds parallel arrays in HashMap iteration order. For example, {"a": RGB_565 bitmap,
        // "b": null} gives keys ["a","b"] and values [ARGB_8888 copy, new Object()], and size 2,
        // though the order may differ.
        Set<String> keys = null;

        int size = options.size();
        String[] keysArry = new String[size];
        int index = 0;
        Object[] values = new Object[size];

        keys = options.keySet();
        for (String key : keys) {
            String keyString = key;
            keysArry[index] = key;

            Object value = options.get(keyString);
            value = checkOptionValue(value);
            // A null value becomes a plain Object, so native never receives a null element.
            if (value == null) {
                value = new Object();
            }
            values[index] = value;
            index++;
        }

        nativeSetOptions(nativeGraphHandle, optionsStr, keysArry, values, size);
    }

    public synchronized void setOption(String optionStr, String key, Object value) {
        // Wraps the single pair in a new map so it goes through the same conversion and native
        // call.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(key, value);
        setOption(optionStr, hashMap);
    }

    public synchronized void stop() {
        // Does not check mRunning, so stop on a graph that is not running still calls native.
        if (invalidNativeHandle()) {
            return;
        }
        nativeStopGraph(nativeGraphHandle);
        mRunning = false;
    }

    public synchronized void initialize(String str, HashMap<String, Object> hashMap, Context context) {

        // A second call on a live handle returns early and ignores the new config and options.
        if (nativeGraphHandle != 0) {
            return;
        }
        nativeGraphHandle = nativeCreateGraph();
        BloxLog.LogD(TAG, "initialize nativeGraphHandle = " + nativeGraphHandle + " javaThis = " + this);
        AssetManager assetManager = context.getAssets();

        // A null map is treated as empty.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }

        Set<String> keys = null;

        int count = hashMap.size();
        String[] keysArr = new String[count];
        int index = 0;
        Object[] values = new Object[count];

        // Unlike setOption, values here are not passed through checkOptionValue; only nulls are
        // replaced.
        keys = hashMap.keySet();
        for (String key : keys) {
            String valueStr = key;
            keysArr[index] = key;

            Object value = hashMap.get(valueStr);
            if (value == null) {
                value = new Object();
            }
            values[index] = value;
            index++;
        }

        nativeInitializeGraph(nativeGraphHandle, str, keysArr, values, count, assetManager);
    }

    private native long nativeCreateGraph();

    private native void nativeInitializeGraph(long handle, String graphConfigFile, String[] keys, Object[] values, int count, AssetManager assets);

    private native void nativeRunGraph(long handle);

    private native void nativeSetOptions(long handle, String optionsStr, String[] keysArry, Object[] values, int size);

    private native void nativeStopGraph(long handle);
}
