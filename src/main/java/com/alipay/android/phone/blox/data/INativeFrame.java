/*
 * Base frame record shared with native code: size, timestamp, orientation, a Y mirror flag, a 4x4
 * UV matrix, a 4x4 cumulative transform, a normalized region of interest and a platform tag. The
 * constructor sets both matrices to identity and the roi to full frame. Array setters ignore null
 * or wrong-length input and keep the old array, while accepted arrays are stored by reference
 * rather than copied.
 */
package com.alipay.android.phone.blox.data;

import android.opengl.Matrix;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
abstract public class INativeFrame {
    /**
     * Matrix.setIdentityM writes the 16 floats from offset 0; without these calls both matrices
     * would stay all zeros.
     */
    public INativeFrame() {
        Matrix.setIdentityM(mUVMatrix, 0);
        Matrix.setIdentityM(mCumulativeTransform, 0);
        resetRoi();
    }
    /** 宽度 */
    @InvokeByNative public int mWidth = 0;
    /** 高度 */
    @InvokeByNative public int mHeight = 0;
    /** 时间戳 */
    @InvokeByNative public double mTimeStampMs = 0;
    /** 方向 */
    @InvokeByNative public int mOrientation = 0;
    /** UV矩阵 */
    @InvokeByNative public float[] mUVMatrix = new float[16];
    /** 是否在Y轴翻转 */
    @InvokeByNative public boolean mMirrorY = false;
    /** 感兴趣区域 */
    @InvokeByNative public float[] mRoi = new float[4];
    /** 累计变换矩阵 */
    @InvokeByNative public float[] mCumulativeTransform = new float[16];
    /** 平台标签 */
    @InvokeByNative public String mPlatformTag;

    /**
     * Sets indices 0 and 1 to 0 and indices 2 and 3 to 1, the same values setRoi falls back to for
     * out-of-range entries.
     */
    private void resetRoi(){
        mRoi[0] = 0.0f;
        mRoi[1] = 0.0f;
        mRoi[2] = 1.0f;
        mRoi[3] = 1.0f;
    }

    /**
     * @hidden
     * @return 感兴趣区域
     */
    @InvokeByNative
    public Object nativeGetRoi(){
        // Returns the live array, so writes through it change this frame's roi.
        return mRoi;
    }

    /**
     * @hidden
     * @return UV矩阵
     */
    @InvokeByNative
    public Object nativeGetUVMatrix(){
        return mUVMatrix;
    }

    /**
     * 获取累计变换的矩阵
     * @return 累计的矩阵
     */
    public float[] getCumulativeTransformMatrix() {
        // Returns the stored array itself, so callers that edit it change this frame.
        return mCumulativeTransform;
    }

    /**
     * 获取高度
     * @return 高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取方向
     * @return 方向
     */
    public int getOrientation() {
        return mOrientation;
    }

    /**
     * 获取平台标签
     * @return 平台标签
     */
    public String getPlatformTag() {
        return mPlatformTag;
    }

    /**
     * 获取感兴趣区域
     * @return 感兴趣区域
     */
    public float[] getRoi() {
        return mRoi;
    }

    /**
     * 获取时间戳
     * @return 时间戳
     */
    public double getTimeStampMs() {
        return mTimeStampMs;
    }

    /**
     * 获取UV矩阵
     * @return UV矩阵
     */
    public float[] getUVMatrix() {
        return mUVMatrix;
    }

    /**
     * 获取宽度
     * @return 宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 检查是否在Y轴翻转
     * @return 检查是否在Y轴翻转
     */
    public boolean isMirrorY() {
        return mMirrorY;
    }

    /**
     * 设置需要累计的矩阵
     * @param matrix 累计的矩阵，4 * 4
     */
    public void setCumulativeTransformMatrix(float[] matrix) {
        // Any length other than 16 is ignored and keeps the current matrix; an accepted array is
        // kept by reference, so the caller's later writes show up here.
        if (matrix == null || matrix.length != 16){
            return;
        }
        this.mCumulativeTransform = matrix;
    }

    /**
     * 设置高度
     * @param height 高度
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 设置Y轴翻转
     * @param mirrorY 是否翻转
     */
    public void setMirrorY(boolean mirrorY) {
        mMirrorY = mirrorY;
    }

    /**
     * 设置方向
     * @param orientation 方向
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * 设置平台标签
     * @param platformTag 平台标签
     */
    public void setPlatformTag(String platformTag) {
        mPlatformTag = platformTag;
    }

    /**
     * 设置感兴趣区域
     * @param roi 感兴趣区域，4 * 1
     */
    public void setRoi(float[] roi) {
        // Input that is null or not of length four is ignored. Otherwise the array itself becomes
        // mRoi and is clamped in place, so the caller's array changes too: indices 0 and 1 outside
        // [0,1) reset to 0, and indices 2 and 3 outside (0,1] reset to 1. For example, {-0.2, 0.5,
        // 1.3, 0.0} becomes {0, 0.5, 1, 1}.
        if (roi == null || roi.length != 4){
            return;
        }
        /** 设置mRoi为传入的新值 */
        mRoi = roi;
        /** 裁剪roi */
        if(mRoi [0] < 0 || mRoi [0] >= 1){
            mRoi [0] = 0;
        }
        if(mRoi [1] < 0 || mRoi [1] >= 1){
            mRoi [1] = 0;
        }
        if(mRoi [2] > 1 || mRoi [2] <= 0){
            mRoi [2] = 1;
        }
        if(mRoi [3] > 1 || mRoi [3] <= 0){
            mRoi [3] = 1;
        }
    }

    /**
     * 设置时间戳
     * @param timeStampMs 时间戳
     */
    public void setTimeStampMs(double timeStampMs) {
        mTimeStampMs = timeStampMs;
    }

    /**
     * 设置UV矩阵
     * @param UVMatrix UV矩阵
     */
    public void setUVMatrix(float[] UVMatrix) {
        // Same rule as the cumulative matrix: only a 16-element array replaces mUVMatrix, and it
        // is kept by reference.
        if (UVMatrix == null || UVMatrix.length != 16){
            return;
        }
        mUVMatrix = UVMatrix;
    }

    /**
     * 设置宽度
     * @param width 宽度
     */
    public void setWidth(int width) {
        mWidth = width;
    }
}
