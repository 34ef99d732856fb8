/*
 * In-memory layer for a disk cache, keyed by url, where one url can map to several FileCacheModel
 * entries; get returns a single entry and getList returns them all.
 */
package com.alipay.xmedia.cache.biz.diskcache.memory;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;

import java.util.List;

/**
 * 为DiskCache提供内存cache接口设计
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APML2Cache {
    FileCacheModel get(String url);

    List<FileCacheModel> getList(String url);

    void put(String url, FileCacheModel model);

    void put(String url, List<FileCacheModel> list);

    void remove(String url);
}
