/*
 * Holds a backend frame handle plus public fields that the backend fills with the frame's data,
 * mode, size, stride, index, timestamp and crop origin. release hands the handle back to
 * NativeMethods.releaseFrame.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/** One frame of a stream as a backend fills it: data, mode, size, crop and time. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VideoFrameRef {
    public long mFrameHandle;
    public SensorType mSensorType;
    public VideoMode mVideoMode;
    public ByteBuffer mData;
    public int mWidth;
    public int mHeight;
    public int mStride;
    public int mIndex;
    public long mTimestamp;
    public boolean mIsCropping;
    public int mCropOrigX;
    public int mCropOrigY;

    public VideoFrameRef(long frameHandle) {
        // Only the handle is set here, and the other fields stay null or zero until the backend
        // writes them.
        mFrameHandle = frameHandle;
    }

    public long getHandle() {
        return mFrameHandle;
    }

    public ByteBuffer getData() {
        return mData;
    }

    public VideoMode getVideoMode() {
        return mVideoMode;
    }

    public SensorType getSensorType() {
        return mSensorType;
    }

    public void release() {
        NativeMethods.getInstance().releaseFrame(mFrameHandle);
    }
}
