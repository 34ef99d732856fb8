package com.alipay.xmedia.cache.biz.diskcache.naming;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * 为DiskCache提供名称生成器的接口设计
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface FileCacheGenerator {

    /**
     * 生成缓存文件
     */
    File generate(String cacheDir, String name);
}
