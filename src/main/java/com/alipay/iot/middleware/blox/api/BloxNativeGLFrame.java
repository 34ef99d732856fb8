/*
 * Holds a texture id, its size and its texture target. All four values are set once in the
 * constructor and only read afterwards.
 */
package com.alipay.iot.middleware.blox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A GL texture frame handed out by the blox effect engine.
 */
@MpaasClassInfo(BundleName = "iot-middleware-blox", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxNativeGLFrame {
    private final int mTextureId;
    private final int mWidth;
    private final int mHeight;
    private final int mTextureTarget;

    public BloxNativeGLFrame(int textureId, int width, int height, int textureTarget) {
        this.mTextureId = textureId;
        this.mWidth = width;
        this.mHeight = height;
        this.mTextureTarget = textureTarget;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getmTextureTarget() {
        return mTextureTarget;
    }
}
