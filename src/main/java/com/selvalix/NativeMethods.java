/*
 * Declares the JNI functions of the NativeMethods library: colour conversion of NV21, IR and depth
 * frames, dumps of buffers to PNM and PLY files, raw sensor unpacking and depth decoding, speckle
 * filtering, depth-to-colour mapping, and coordinate conversion between depth, colour and world
 * space. The static initializer loads the library under SoHelper.LoadLibraryLock, which
 * MX6XNativeMethods also uses, so their System.loadLibrary calls are serialized. A failed load is
 * logged rather than thrown, and every native method then throws UnsatisfiedLinkError when called.
 * ImageUtils forwards to many of these one for one.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

import java.nio.ByteBuffer;

/**
 * 提供j层面的接口给from native层的方法。
 * 不要随意增加。
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NativeMethods {
    /**
     * Becomes true only after a successful load; a failed load leaves it false.
     */
    private static boolean libraryLoaded = false;
    private static final String TAG = NativeMethods.class.getSimpleName();

    static {
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(TAG, "loadLibrary NativeMethods");
                    System.loadLibrary("NativeMethods");
                    libraryLoaded = true;
                } catch (Throwable t) {
                    // Logging instead of rethrowing lets the class initialize even when the
                    // library is absent.
                    Log.w(TAG, t);
                }
            }
        }
    }

    /**
     * Overloads with the same name differ only in whether memory is passed as byte[], int[] or
     * ByteBuffer, and Java selects the native symbol from the argument types.
     */
    public static native int nv21_2_RGBA(byte[] data, ByteBuffer bgraData, int width, int height, boolean isSessionKey);
    public static native int nv21_2_RGB888(ByteBuffer data, ByteBuffer rgb888Data, int width, int height, boolean isSessionKey);
    public static native int nv21_2_RGB888(byte[] data, ByteBuffer rgb888Data, int width, int height, boolean isSessionKey);
    public static native int nv21_2_RGBA(ByteBuffer data, ByteBuffer bgraData, int width, int height, boolean isSessionKey);
    public static native int nv21_2_RGBA(byte[] data, int[] bgraData, int width, int height, boolean isSessionKey);
    public static native int nv21_2_BGRA(byte[] data, int[] bgraData, int width, int height, boolean isSessionKey);
    /**
     * The file-writing functions take the destination path plus the frame size and return a native
     * int.
     */
    public static native int saveShort_2_16Pnm(ByteBuffer srcBuffer, String filePathStr, int width, int height);
    public static native int saveRaw10_2_8Pnm(ByteBuffer srcBuffer, String filePathStr, int width, int height);

    public static native int saveRGB888ToPnm( ByteBuffer srcBuffer, String filePathStr, int width, int height);
    public static native int saveRGBAToPnm( ByteBuffer srcBuffer, String filePathStr, int width, int height);

    public static native int saveRaw12_2_8Pnm( ByteBuffer srcBuffer, String filePathStr, int width, int height);
    public static native int saveIR_2_8Pnm( ByteBuffer srcBuffer, String filePathStr, int width, int height);
    public static native int depth_fomat_ply( ByteBuffer srcBuffer, String filePathStr, int width, int height);
    public static native int ir_2_RGB888(ByteBuffer irData, ByteBuffer rgbData, int width, int height);
    public static native int ir_2_RGB888(byte[] data, ByteBuffer rgbData, int width, int height);
    public static native int ir_2_BGRA(ByteBuffer irData, int[] bgraData, int width, int height);
    public static native int ir_2_BGRA(byte[] irData, int[] bgraData, int width, int height);
    /**
     * 将深度图（short类型）转换為RGB的byte型数据
     */
    public static native int depth_2_RGB888(ByteBuffer depthData, ByteBuffer rgbData, int width, int height, int type);
    public static native int depth_2_RGB888(byte[] data, ByteBuffer rgbData, int width, int height, int type);

    public static native int depth_2_RGBA(ByteBuffer depthData, ByteBuffer bgrData, int width, int height, int type);
    public static native int depth_2_BGRA(ByteBuffer depthData, int[] bgrData, int width, int height, int type);

    public static native int depth_2_BGRA(byte[] depthData, int[] bgrData, int width, int height, int type);

    public static native int filterSpeckles(ByteBuffer bg, int newDval, int maxDiff, int maxSpeckle, int width, int height);
    public static native int enableD2C(boolean isenable);
    /*
     * @param width 图片的宽
     * @param height 图片的高
     */
    public static native int refreshWorldConversionCache(int width, int height, int type);
    //深度图映射到彩色图。
    public static native int mappingDepth2Color(ByteBuffer depth, ByteBuffer color, int width, int height, boolean isSgbrg);
    /**
     * The raw12, raw10 and shift-9 decoders each accept a ByteBuffer source; only raw12 and
     * shift-9 also accept a byte[] source.
     */
    public static native int raw12_2_Depth(ByteBuffer currentData, ByteBuffer destDepth, int width, int height);
    public static native int raw12_2_Depth(byte[] currentData, ByteBuffer destDepth, int width, int height);
    public static native int raw10_2_Depth(ByteBuffer currentData, ByteBuffer destDepth, int width, int height);
    public static native int shift9_2ToDepth(ByteBuffer currentData, ByteBuffer destDepth, int width, int height);
    public static native int shift9_2ToDepth(byte[] currentData, ByteBuffer destDepth, int width, int height);
    public static native int UnPackRaw12(ByteBuffer src, ByteBuffer dst, int width, int height);
    public static native int UnPackRaw12(byte[] src, ByteBuffer dst, int width, int height);
    public static native int UnPackRaw10(ByteBuffer src, ByteBuffer dst, int width, int height);

    /**
     * init receives a config file path and returns an int; release takes no arguments and returns
     * nothing.
     */
    public static native int init(String configPath);
    public static native void release();

    /** 坐标转换C2D，结果通过resultX、resultY返回
     */
    public static native int CoordinateConverterC2D(int clickX, int clickY, short dVal, OutArg<Integer> resultX, OutArg<Integer> resultY);

    /**
     * Has the same parameters as CoordinateConverterC2D: the converted point comes back through
     * the two OutArg holders, and the return value is a separate int.
     */
    public static native int CoordinateConverterD2C(int clickX, int clickY, short dVal,OutArg<Integer> resultX, OutArg<Integer> resultY);

    /** 坐标转换D2C，结果通过resultX、resultY返回
     */
    public static native int CoordinateConverterDepthToColor(int clickX,int clickY,short dVal,OutArg<Integer> resultX,OutArg<Integer> resultY);

    /**
     * 将（depthX,depthY,dVal）的坐标转成（x,y,z）
     */
    public static native int CoordinateConverterDepthToWorld(float depthX, float depthY, float dVal, OutArg<Float> resultX, OutArg<Float> resultY, OutArg<Float> resultZ);
    /**
     * 将(x,y,z)的坐标转成深度图坐标
     */
    public static native int CoordinateConverterWorldToDepth(float worldX, float worldY, float worldZ, OutArg<Float> resultX, OutArg<Float> resultY, OutArg<Float> resultZ);
}
