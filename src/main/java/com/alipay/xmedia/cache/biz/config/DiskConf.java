package com.alipay.xmedia.cache.biz.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.SingleCleanItem;

import java.util.List;

/** Cloud config of the media disk cache. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DiskConf {

    /** Bytes the cache holds. */
    @JSONField(name = "dcs")
    public long diskCacheSize = 100L * 1024 * 1024;
    /** Minutes between two automatic cleans. */
    @JSONField(name = "ci")
    public long cleanInterval = 24 * 60;
    @JSONField(name = "acst")
    public AutoCleanStrategy autoCleanStrategy = new AutoCleanStrategy();
    @JSONField(name = "bcsw")
    public int businessCleanSwitch = 1;
    @JSONField(name = "bcs")
    public List<BusinessCleanStrategy> businessCleanStrategies;
    /** Businesses whose files never expire, comma separated. */
    @JSONField(name = "ewl")
    public String expiredWhiteList = "";
    /** Prefixes of such businesses, comma separated. */
    @JSONField(name = "epwl")
    public String expiredPrefixWhiteList = "";
    @JSONField(name = "scsw")
    public int singleCleanSwitch = 1;
    @JSONField(name = "sci")
    public SingleCleanItem[] singleCleanItems;
}
