/*
 * Builds the request for loading a gif: it extends the image load request and adds a loop count, a
 * load-state listener and a gif controller. Its constructor fixes the gif flag and the size
 * fields, and callers fill in the rest.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.APGifController;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.APLoadStateListener;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 加载gif用的情求
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APGifLoadRequest extends APImageLoadRequest {

    /**
     * Stays -1 until setLoopCount is called; neither accessor checks the range.
     */
    private int                   mLoopCount       = -1;

    public APLoadStateListener    loadStateListener;
    public APGifController        gifController;

    public APGifLoadRequest(){
        // Set in the constructor so every instance carries it, whatever the caller sets later.
        detectedGif = true;//必须标记为true
        // Width and height both start at the largest int, the same value APGifQuery uses for its
        // size fields.
        width = Integer.MAX_VALUE;
        height = Integer.MAX_VALUE;
    }

    /**
     * 设置循环次数，不设置时取gif默认的循环次数
     *
     * @param loopCount
     */
    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    /**
     * 获取循环次数，不设置时取gif默认的循环次数
     *
     * @return 循环次数
     */
    public int getLoopCount() {
        return mLoopCount;
    }
}
