/*
 * Reorders NV21 image data, which is a Y plane of width*height bytes followed by interleaved V/U
 * pairs, one pair per 2x2 pixel block. The Java methods rotate a byte array into a new array of
 * width*height*3/2 bytes. The native methods work on ByteBuffers and come from the NVUtils
 * library, loaded once in the static block under SoHelper's shared lock. If loading fails the
 * error is only logged, and any later native call throws UnsatisfiedLinkError.
 */
package org.dramedex.mario.android;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.SoHelper;

import java.nio.ByteBuffer;

@MpaasClassInfo(ExportJarName="unknown",Product="业务组件",Level="product",BundleName="iot-component-hardware")
public class NV21Utils {
    public static native int NV21_Mirror(ByteBuffer ibAddr, int width, int height);

    public static native int I420ToNV21(ByteBuffer buffery, ByteBuffer bufferu,
                                        ByteBuffer bufferv, int width, int height, ByteBuffer dst);

    public static native int NV21_Rotate_90(ByteBuffer ibAddr, int width, int height, ByteBuffer obAddr);

    public static native int YV12_NV21_Rotate_90(ByteBuffer ibAddr, int width, int height, ByteBuffer dst);

    public static native int NV21_Rotate_90_neon(ByteBuffer ibAddr, int width, int height, ByteBuffer obAddr);

    /**
     * NV21格式图像顺时针旋转180度
     */
    public static byte[] NV21_rotate_to_180(byte[] nv21_data, int width, int height) {
        // Reversing the Y plane byte by byte rotates it 180 degrees.
        int y_size = width * height;
        int buffser_size = y_size * 3 / 2;

        // Rotate the Y luma
        byte[] nv21_rotated = new byte[buffser_size];
        int i = 0;
        //将y的数据旋转之后 放入新数组中
        for (int k = y_size - 1; k >= 0; k--, i++) {
            nv21_rotated[i] = nv21_data[k];
        }
        //i>=ySize 之后的数据是uv数据
        for (int k = buffser_size - 1; k >= y_size; k -= 2) {
            nv21_rotated[i++] = nv21_data[k - 1];
            nv21_rotated[i++] = nv21_data[k];
        }
        return nv21_rotated;
    }

    /**
     * NV21格式图像顺时针旋转九十度
     */
    public static byte[] NV21_rotate_to_90(byte[] nv21_data, int width, int height) {
        // Width and height are expected to be even, and the input must hold at least
        // width*height*3/2 bytes.
        int y_size = width * height;
        int buffser_size = y_size * 3 / 2;

        // Rotate the Y luma
        byte[] nv21_rotated = new byte[buffser_size];
        int i = 0;
        // Each source column, read from the bottom row up, becomes one output row. For a 2x2 Y
        // plane a b / c d, the output is c a / d b.
        int startPos = (height - 1) * width;
        //先处理y数据
        for (int x = 0; x < width; x++) {
            int offset = startPos;
            for (int y = height - 1; y >= 0; y--) {
                nv21_rotated[i] = nv21_data[offset + x];
                i++;
                //将数据转成顺时针方向
                offset -= width;
            }
        }

        // Rotate the U and V color components
        i = buffser_size - 1;
        //处理uv数据
        for (int x = width - 1; x > 0; x = x - 2) {
            int offset = y_size;
            for (int y = 0; y < height / 2; y++) {
                nv21_rotated[i] = nv21_data[offset + x];
                i--;
                nv21_rotated[i] = nv21_data[offset + (x - 1)];
                i--;
                //将数据转成顺时针方向
                offset += width;
            }
        }
        return nv21_rotated;
    }

    /**
     * NV21格式图像逆时针旋转九十度
     */
    public static byte[] NV21_rotate_to_270(byte[] nv21_data, int width, int height) {

        int y_size = width * height;
        //buffser_size = 宽 * 高 * 1.5
        int buffser_size = y_size * 3 / 2;
        // Rotate the Y luma
        byte[] nv21_rotated = new byte[buffser_size];
        int i = 0;
        // Columns are taken from right to left, each read from top to bottom, which rotates the
        // image counter-clockwise: a b / c d becomes b d / a c.
        for (int x = width - 1; x >= 0; x--) {
            int offset = 0;
            for (int y = 0; y < height; y++) {
                nv21_rotated[i] = nv21_data[offset + x];
                i++;
                //将数据转成逆时针方向
                offset += width;
            }
        }
        // Rotate the U and V color components
        i = y_size;
        // Chroma is filled forwards from width*height, taking pair columns from right to left and
        // copying V then U.
        for (int x = width - 1; x > 0; x = x - 2) {
            int offset = y_size;
            for (int y = 0; y < height / 2; y++) {
                nv21_rotated[i] = nv21_data[offset + (x - 1)];
                i++;
                nv21_rotated[i] = nv21_data[offset + x];
                i++;
                //将数据转成逆时针方向
                offset += width;
            }
        }
        return nv21_rotated;
    }

    static private boolean libraryLoaded = false;
    static {
        // The flag and the shared SoHelper.LoadLibraryLock allow at most one successful load. A
        // failed attempt leaves the flag false.
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i("ContentValues", "loadLibrary NVUtils");
                    System.loadLibrary("NVUtils");
                    libraryLoaded = true;
                }catch (Throwable e){
                    Log.w("ContentValues", e);
                }
            }
        }
    }

}
