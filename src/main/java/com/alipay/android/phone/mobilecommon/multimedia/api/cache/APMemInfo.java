/*
 * Mutable bean describing one memory cache entry: a strategy type from the TYPE_ constants, a
 * business category string and a stored size. Until the setters run, the type is -1, which matches
 * no constant, the category is mm_def and the size is 0.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public class APMemInfo {
    /**
     * 默认的缓存策略
     */
    public static final int TYPE_DEF = 0x00;
    /**
     * gif的缓存策略
     */
    public static final int TYPE_GIF = 0x01;
    /**
     * 大图的缓存策略
     */
    public static final int TYPE_LARGE = 0x02;
    /**
     * 业务上自行定制的缓存策略
     */
    public static final int TYPE_BIZ = 0x03;

    /**
     * 对应的缓存策略类型
     */
    private int  mMemType  = -1;

    /**
     * 对应业务缓存的具体分类,
     * 业务上面自行定义,为了自动内存管理,建议加前缀为mm_
     * mm_def   表示默认的缓存
     */
    private String mBizType = "mm_def";

    /**
     * 存储的具体的大小
     */
    private int mSize = 0;

    public APMemInfo() {
    }

    public int getMemType() {
        return mMemType;
    }

    /**
     * No range check, so values outside TYPE_DEF to TYPE_BIZ are stored as given.
     */
    public void setMemType(int mMemType) {
        this.mMemType = mMemType;
    }

    public String getBizType() {
        return mBizType;
    }

    /**
     * Accepts any string, including null, which replaces the mm_def default.
     */
    public void setBizType(String mBizType) {
        this.mBizType = mBizType;
    }

    public int getSize() {
        return mSize;
    }

    /**
     * The size is an int, so it cannot hold values above Integer.MAX_VALUE.
     */
    public void setSize(int mSize) {
        this.mSize = mSize;
    }
}
