package com.alipay.xmedia.cache.biz.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/** A clean of one business's files the cloud config asks for, in force until endTime. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class BusinessCleanStrategy {

    @JSONField(name = "bid")
    public String businessId;
    @JSONField(name = "pbid")
    public String prefixBusinessId;
    /** Type mask; 0 any type. */
    @JSONField(name = "ct")
    public int cleanTypes;
    /** Only files older than this (ms); negative whatever their age. */
    @JSONField(name = "cet")
    public long cacheExpiredTime = -1;
    @JSONField(name = "et")
    public long endTime;
    @JSONField(name = "sl")
    public boolean skipLock;
}
