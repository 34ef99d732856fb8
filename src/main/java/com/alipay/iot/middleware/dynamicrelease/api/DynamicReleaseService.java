/*
 * Declares the abstract entry point for dynamic release. After init, callers register an
 * IDynamicCallback under an identify string, ask for the newest version of a ResourceItem
 * asynchronously through GetResourceCallback, and obtain facade objects for file access, the local
 * resource store and cached images. The config accessor is deprecated, and every method is
 * abstract.
 */
package com.alipay.iot.middleware.dynamicrelease.api;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.GetResourceCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IResourceItemInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.ImageLoaderInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IoTConfigInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public abstract class DynamicReleaseService extends LocalService {
    //初始化
    public abstract void init();

    /**
     * Reports whether init has run; check it before relying on the facade getters.
     */
    public abstract boolean isInited();

    //注册接口
    public abstract void register(String identify, IDynamicCallback iDynamicCallback);

    //获取资源下载进度回调
    public abstract IDynamicCallback getDynamicCallback(String identify);

    //获取最新的资源
    public abstract void getNewestResourceInfo(ResourceItem resourceItem, GetResourceCallback getResourceCallback);

    //获取远程配置表
    @Deprecated
    public abstract IoTConfigInterface getIoTConfig();

    //文件操作接口接口
    public abstract IFileInterface getFileExplorer();

    //获取文件本地化接口
    public abstract IResourceItemInterface getResourceItemInterface();

    //获取缓存图片接口
    public abstract ImageLoaderInterface getImageLoader();

}
