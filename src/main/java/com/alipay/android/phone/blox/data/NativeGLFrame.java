/*
 * Describes a GPU texture as a frame for the native side, adding a texture name and texture target
 * to the size, timestamp, orientation, mirror, UV matrix and ROI kept by INativeFrame. The two
 * fields here are marked for native access, and the constructors and setters only store values and
 * make no GL calls.
 */
package com.alipay.android.phone.blox.data;

import android.opengl.GLES20;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public final class NativeGLFrame extends INativeFrame {

    /**
     * Zero until set; only the id is carried, so the texture is neither created nor deleted by
     * this object.
     */
    @InvokeByNative
    private int mTextureId = 0;
    /**
     * Defaults to GL_TEXTURE_2D; a frame backed by a texture of another kind needs
     * setTextureTarget before native code reads it.
     */
    @InvokeByNative
    private int mTextureTarget = GLES20.GL_TEXTURE_2D;

    public NativeGLFrame() {
    }

    /**
     * Leaves the timestamp and the inherited matrix and ROI as INativeFrame sets them.
     */
    public NativeGLFrame(int textureId, int width, int height) {
        this.mTextureId = textureId;
        this.mWidth = width;
        this.mHeight = height;
    }

    public NativeGLFrame(int textureId, int width, int height, double timeStampMs) {
        this.mTextureId = textureId;
        this.mWidth = width;
        this.mHeight = height;
        this.mTimeStampMs = timeStampMs;
    }

    public int getTextureId() {
        return mTextureId;
    }


    public int getTextureTarget() {
        return mTextureTarget;
    }

    public void setTextureId(int textureId) {
        this.mTextureId = textureId;
    }

    public void setTextureTarget(int textureTarget) {
        this.mTextureTarget = textureTarget;
    }

    @Override
    public String toString() {
        return "NativeGLFrame{" +
                "mTextureId=" + mTextureId +
                ", mTextureTarget=" + mTextureTarget +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mTimeStampMs=" + mTimeStampMs +
                ", mOrientation=" + mOrientation +
                ", mMirrorY=" + mMirrorY +
                ", mUVMatrix=" + Arrays.toString(mUVMatrix) +
                ", mRoi=" + Arrays.toString(mRoi) +
                '}';
    }
}
