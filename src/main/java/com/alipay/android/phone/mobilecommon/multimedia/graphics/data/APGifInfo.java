/*
 * Holds the outcome of a gif load as public fields (total size, success flag, local cache path and
 * an id) with a readable string form.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Gif信息，在组件层面进行传输的类
 * 
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APGifInfo {

    /**
     * 当前所有图片的总大小
     */
    public long mSize;
    /**
     * 当前加载gif是否成功，执行过程中的失败不会被反馈出来
     */
    public boolean mSuccess;
    /**
     * 当前图片缓存到本地的寄存地址
     */
    public String mPath;
    /**
     * ID值，可以空着
     */
    public String mId;

    @Override
    public String toString() {
        // Both mId and mPath are printed in quotes, so a null shows as 'null' inside the quotes.
        return "APGifInfo{" + "mSuccess=" + mSuccess + ", mSize=" + mSize + ", mId='" + mId + '\''
               + ", mPath='" + mPath + '\'' + '}';
    }
}
