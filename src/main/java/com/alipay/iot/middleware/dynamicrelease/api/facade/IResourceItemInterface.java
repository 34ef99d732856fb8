/*
 * Local store of ResourceItem records, obtained from
 * DynamicReleaseService.getResourceItemInterface. Items are inserted and deleted and looked up by
 * identify, which returns a list of matches, by file MD5, or as the newest for an identify.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface IResourceItemInterface {
    //添加资源项目到本地数据库
    void insert(ResourceItem resourceItem);

    //删除本地下载资源项目
    void delete(ResourceItem resourceItem);

    //根据identify匹配对应项目
    List<ResourceItem> queryByIdentify(String identify);

    //查询源文件md5
    ResourceItem queryByFileMd5(String fileMd5);

    //根据Identify查询最新的
    ResourceItem queryNewestByIdentify(String identify);
}
