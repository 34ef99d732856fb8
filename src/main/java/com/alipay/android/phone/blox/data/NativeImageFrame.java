/*
 * Describes a CPU image as a frame for native code, with pixels held as a direct ByteBuffer or as
 * a Bitmap. Java callers copy bytes in with setFrameData or wrap a Bitmap, while native code hands
 * back its own buffer and handle through setDataFromNative and frees that handle on release or
 * finalize. Orientation and mirror changes rebuild the inherited UV matrix from three fixed
 * texture-coordinate transforms. Width and height cannot be set directly and come only from the
 * data.
 */
package com.alipay.android.phone.blox.data;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NativeImageFrame extends INativeFrame {
    private static final String TAG = "NativeImageFrame";
    /**
     * Column-major, as android.opengl.Matrix expects: the last column translates, so v becomes 1 -
     * v and u is unchanged.
     */
    private static final float[] mtxFlipV = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 1.0f};

    /**
     * Likewise maps u to 1 - u and leaves v, which gives a left-right mirror.
     */
    private static final float[] mtxFlipH = {
            -1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            1.0f, 0.0f, 0.0f, 1.0f};

    /**
     * Maps (u, v) to (1 - v, u), for example (0, 0) to (1, 0) and (1, 0) to (1, 1).
     */
    private static final float[] mtxRot90 = {
            0.0f, 1.0f, 0.0f, 0.0f,
            -1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            1.0f, 0.0f, 0.0f, 1.0f};
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public enum Format {
        UNKNOWN(-1),  ///<  未知格式
        YUV_NV12(0),  ///<  YUV NV12
        RGB(1),       ///<  RGB RGBRGB...RGBRGB...
        RGBA(2),      ///<  RGBA RGBARGBA...RGBARGBA...
        BGRA(3),      ///<  BGRA BGRABGRA...BGRABGRA...
        BGR(4),       ///<  BGR BGRBGR...BGRBGR...
        YUV_NV21(5),  ///<  YUV NV21
        GRAY(6),      ///<  灰度 每个像素点1字节
        YUV_I420(7),  ///<  YUV I420 YYYY...UUVV
        ;

        Format(int v) {
            this.value = v;
        }

        public int value = 0;
    }

    /**
     * Defaults to NV21 until data or a Bitmap sets a format.
     */
    @InvokeByNative
    public int mFormat = Format.YUV_NV21.value;
    @InvokeByNative
    public ByteBuffer mBuffer;
    @InvokeByNative
    public int mBufferLenth;
    @InvokeByNative
    public boolean mUseBitmapBuffer = false;
    @InvokeByNative
    public Bitmap mBitmap;

    /**
     * Zero means no native resource is owned; guarded by mNativeHandleLock together with the data
     * fields set from native code.
     */
    private long mNativeHandle = 0;
    private final Object mNativeHandleLock = new Object();
    private native void nativeRelease(long handle);

    /**
     * Scans the enum linearly and falls back to UNKNOWN when no constant has the given value.
     */
    private Format fromValue(int value)
    {
        Format[] formats = Format.values();
        for (Format f : formats)
        {
            if (f.value == value)
            {
                return f;
            }
        }

        return Format.UNKNOWN;
    }

    /**
     * Premultiplies the inherited matrix by mtxFlipV, so every frame starts vertically flipped
     * relative to it.
     */
    public NativeImageFrame(){
        Matrix.multiplyMM(mUVMatrix, 0, mtxFlipV, 0, mUVMatrix, 0);
    }

    public ByteBuffer getBuffer() {
        return mBuffer;
    }

    /**
     * Reuses the buffer only when length, size and format all match, so repeated frames of one
     * shape avoid reallocation; any change allocates a fresh direct buffer. clear then put copies
     * the bytes from position 0 and leaves the position at the end. Null data is ignored, and
     * format must not be null because its value is always read.
     */
    public void setFrameData(byte[] encodedData, int width, int height, Format format) {
        if (encodedData == null) {
            return;
        }
        if (mBufferLenth != encodedData.length || mWidth != width || mHeight != height || mFormat != format.value || mBuffer == null) {
            mBuffer = null;
            mBufferLenth = encodedData.length;
            mBuffer = ByteBuffer.allocateDirect(mBufferLenth);
            mWidth = width;
            mHeight = height;
            mFormat = format.value;
        }
        mBuffer.clear();
        mBuffer.put(encodedData);
    }

    /**
     * The handle is stored even when data is not a ByteBuffer, in which case the frame is reset to
     * an empty UNKNOWN frame of size 0 by 0.
     */
    @InvokeByNative
    public void setDataFromNative(long handle, Object data, int width, int height, int format)
    {
        synchronized (mNativeHandleLock)
        {
            mNativeHandle = handle;
            if (data instanceof ByteBuffer)
            {
                mBuffer = (ByteBuffer) data;
                mWidth = width;
                mHeight = height;
                mFormat = format;
            }
            else
            {
                mFormat = Format.UNKNOWN.value;
                mWidth = 0;
                mHeight = 0;
                mBuffer = null;
                BloxLog.LogE(TAG, "setDataFromNative error, not a ByteBuffer type");
            }
        }
    }

    @InvokeByNative
    public Object nativeGetBitmap()
    {
        return mBitmap;
    }

    @InvokeByNative
    public Object nativeGetBuffer()
    {
        return mBuffer;
    }

    /**
     * Frees the native handle if the owner never called release.
     */
    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Checking and zeroing the handle under the lock makes repeat calls, including the one from
     * finalize, free it at most once.
     */
    public void release()
    {
        synchronized (mNativeHandleLock)
        {
            if (mNativeHandle != 0)
            {
                nativeRelease(mNativeHandle);
                mNativeHandle = 0;
            }
        }
    }

    /**
     * Height comes only from setFrameData, setDataFromNative or the Bitmap constructor.
     */
    @Override
    public void setHeight(int height) {
        //nothing to do，only get size from native buffer
        BloxLog.LogE(TAG, "setHeight not support");
    }

    @Override
    public void setWidth(int width) {
        //nothing to do，only get size from native buffer
        BloxLog.LogE(TAG, "setWidth not support");
    }

    /**
     * The difference is taken before super updates mOrientation, since afterwards the values would
     * always match and the matrix would never be rebuilt.
     */
    @Override
    public void setOrientation(int orientation) {
        boolean isDiff = orientation != mOrientation;
        super.setOrientation(orientation);
        if (isDiff) {
            BloxLog.LogD(TAG, "setOrientation refreshTransformMatrix");
            refreshTransformMatrix();
        }
    }

    @Override
    public void setMirrorY(boolean mirrorY) {
        boolean isDiff = mirrorY != mMirrorY;
        super.setMirrorY(mirrorY);
        if (isDiff) {
            BloxLog.LogD(TAG, "setMirrorY refreshTransformMatrix");
            refreshTransformMatrix();
        }

    }

    /**
     * Scratch matrices reused by refreshTransformMatrix so each rebuild allocates nothing.
     */
    private float[] mTempMatrix = new float[16];
    private float[] mTempMatrix2 = new float[16];
    private float[] mTempMatrix3 = new float[16];

    /**
     * Computes flipV times (flipH if mirrored) times rot90 repeated orientation / 90 times,
     * starting from identity, and overwrites mUVMatrix. Integer division means 270 gives three
     * turns and 45 gives none; 180 gives two turns, mapping (u, v) to (1 - u, 1 - v).
     */
    private void refreshTransformMatrix() {
        Matrix.setIdentityM(mTempMatrix, 0);
        Matrix.setIdentityM(mTempMatrix2, 0);
        Matrix.setIdentityM(mTempMatrix3, 0);

        if (mMirrorY) {
            Matrix.multiplyMM(mTempMatrix2, 0, mTempMatrix, 0, mtxFlipH, 0);
        }

        for (int i = 0; i < mOrientation / 90; i++) {
            Matrix.multiplyMM(mTempMatrix3, 0, mTempMatrix2, 0, mtxRot90, 0);
            // multiplyMM must not write into one of its inputs, so the product goes to a third
            // array and is copied back.
            System.arraycopy(mTempMatrix3, 0, mTempMatrix2, 0, 16);
        }
        Matrix.multiplyMM(mUVMatrix, 0, mtxFlipV, 0, mTempMatrix2, 0);
    }

    @Override
    public void setUVMatrix(float[] matrix) {
        super.setUVMatrix(matrix);
    }

    @Override
    public String toString() {
        return "NativeImageFrame{" +
                "mFormat=" + mFormat +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mTimeStampMs=" + mTimeStampMs +
                ", mOrientation=" + mOrientation +
                ", mMirrorY=" + mMirrorY +
                '}';
    }

    /**
     * this() runs first so the vertical flip is applied; the Bitmap must be non-null, its pixels
     * are taken as RGBA, and mUseBitmapBuffer tells native code to read the Bitmap instead of
     * mBuffer.
     */
    public NativeImageFrame(Bitmap bitmap){
        this();
        this.mBitmap = bitmap;
        this.mUseBitmapBuffer = true;
        this.mWidth = bitmap.getWidth();
        this.mHeight = bitmap.getHeight();
        this.mFormat = Format.RGBA.value;
    }
}
