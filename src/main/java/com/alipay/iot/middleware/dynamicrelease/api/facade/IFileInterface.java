/*
 * Facade over resource files, obtained from DynamicReleaseService.getFileExplorer. It builds
 * directory and file paths from a ResourceItem, reads content from the resource package, external
 * storage or assets, records items whose checks failed or passed, and deletes or rolls back
 * downloaded versions. readFileContent alone reports failure through FileException rather than
 * through its return value.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface IFileInterface {
    //根据Identify拼接资源目录
    String getResourceDir(ResourceItem resourceItem);

    //根据Identify拼接资源路径
    String getResourcePath(ResourceItem resourceItem);

    //根据Identify读文件
    byte[] readResourceContent(ResourceItem resourceItem);

    //读文件，资源包的路径 > 外置的路径 > asset下的路径
    byte[] readFileContent(ResourceItem resourceItem) throws FileException;

    //读取assets下的文件
    byte[] readAssetFileContent(String pathInAssets);
    /**
     * Takes the item rather than a path inside assets.
     */
    byte[] readAssetFileContent(ResourceItem resourceItem);

    //尝试记录缓存
    void tryRecordReadCache(ResourceItem resourceItem);

    //根据路径读文件
    byte[] readFileBytesByPath(ResourceItem resourceItem);

    //加入校验失败队列
    void recordDirtyCache(ResourceItem resourceItem);

    //记录校验成功
    void recordCleanCache(ResourceItem resourceItem);

    //清除一个校验失败的记录
    void removeDirtyCache(ResourceItem resourceItem);

    //回滚
    boolean rollbackDynamicRelease(ResourceItem resourceItem);

    //尝试删除这个资源的数据
    boolean deleteOneResource(ResourceItem resourceItem);

    /**
     * Takes a File rather than a ResourceItem, so it works on any path; the boolean reports the
     * outcome.
     */
    boolean deleteFiles(File path);

    //删除Identify相同的旧的补丁包
    boolean deleteSameResourceDir(ResourceItem resourceItem);

    //删除Identify不同的旧的差分、旧的补丁
    boolean deleteRedundancyDynamicRelease(ResourceItem resourceItem);


}
