/*
 * Declares the native bindings of a library loaded once when the class initializes:
 * JSON-to-MessagePack conversion against a dictionary handle, creation and release of that handle,
 * and bsdiff/bspatch diffing on files or byte arrays. MsgPackManager drives the package-private
 * dictionary and conversion calls and the V1 buffer diff pair.
 */
package com.alipay.zoloz.tools.msgpack;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "base-component", Product = "基础组件", BundleName = "iot-middleware-msgpack")
public class MsgPack {
    static {
        try {
            // A load failure is only logged, so the class still initializes and each native method
            // then throws UnsatisfiedLinkError when it is called.
            System.loadLibrary("msgpack");
        } catch (Throwable throwable) {
            BioLog.e("MsgPack", "load msgpack library error", throwable);
        }
    }

    static native byte[] json2MsgPack(byte[] json, int extension);

    static native byte[] msgPack2Json(byte[] msgpack, int extension, int flag);

    static native int initDictionary(String[] dictContent);

    static native void releaseDictionary(int dictHandle);

    public static native int bsdiff(String oldpath, String newpath, String patchpath);

    public static native int bspatch(String oldpath, String patchpath, String newpath);

    public static native byte[] bspatchBuffer(byte[] oldbuf, String patchpath);

    public static native int bsdiffBuffer(byte[] oldbuf, byte[] newbuf, String patchpath);

    public static native int bsdiffV1(String oldpath, String newpath, String patchpath);

    public static native int bspatchV1(String oldpath, String patchpath, String newpath);

    public static native byte[] bsdiffBufferV1(byte[] oldBuf, byte[] newBuf);

    public static native byte[] bspatchBufferV1(byte[] oldBuf, byte[] patchBuf);
}
