package com.alipay.xmedia.cache.api.clean.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/** One cached file the cloud config asks to remove, once, while the item is in force. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class SingleCleanItem {

    /** Cache key of the file. */
    @JSONField(name = "id")
    public String id;
    /** Remove only when the file has this MD5; empty whatever its content. */
    @JSONField(name = "md5")
    public String md5;
    /** The item is void from this time on (ms); -1 never. */
    @JSONField(name = "et")
    public long endTime = -1;

    /** Key under which the item is remembered as done. */
    public String key() {
        return "single_clean_" + id + "_" + md5 + "_" + endTime;
    }

    @Override
    public String toString() {
        return "SingleCleanItem{" + id + ", " + md5 + ", " + endTime + "}";
    }
}
