/*
 * Base for video frame sources. setRange stores an offset and duration that subclasses read, and
 * the abstract methods define the init, retrieveFrame, getFrameInfo and release cycle that
 * BloxVideoRetriever drives.
 */
package com.alipay.android.phone.blox.source.retriever;

import android.graphics.SurfaceTexture;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-alg", Level = "product", Product =
    "业务组件")
public abstract class Retriever {
    public int mOffset   = 0;
    public int mDuration = 0;

    public void setRange(int offset, int duration) {
        mOffset = offset;
        mDuration = duration;
    }

    public abstract void init(SurfaceTexture surfaceTexture, String videoPath);
    public abstract void release();
    public abstract boolean retrieveFrame(long timeStamp);
    public abstract FrameInfo getFrameInfo();

}
