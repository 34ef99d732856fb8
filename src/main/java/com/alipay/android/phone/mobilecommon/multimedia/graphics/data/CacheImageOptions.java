/*
 * Holds caching options on top of the base request. It defaults to disk caching on and memory
 * caching off, with the KEEP_RATIO scale type and a half scale.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 缓存策略，默认KEEP_RATIO,缩放比例为二分之一
 * 
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class CacheImageOptions extends BaseReq {
    /**
     * Defaults: stored on disk, not kept in memory, until the setters change them.
     */
    private boolean cacheInDisk = true;
    private boolean cacheInMem  = false;

    public CacheImageOptions(){
        this.cutScaleType = CutScaleType.KEEP_RATIO;
        // Written as 1 / 2f so that float division yields 0.5, whereas 1 / 2 would be integer 0.
        this.scale = 1 / 2f;
    }

    public boolean isCacheInDisk() {
        return cacheInDisk;
    }

    public void setCacheInDisk(boolean cacheInDisk) {
        this.cacheInDisk = cacheInDisk;
    }

    public boolean isCacheInMem() {
        return cacheInMem;
    }

    public void setCacheInMem(boolean cacheInMem) {
        this.cacheInMem = cacheInMem;
    }
}
