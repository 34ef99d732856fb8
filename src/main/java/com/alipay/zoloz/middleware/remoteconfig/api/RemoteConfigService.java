package com.alipay.zoloz.middleware.remoteconfig.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Every lookup is keyed by a tag. The sync getters answer from already loaded data, while the
 * fetch methods ask the remote side and report through RemoteConfigCallback.
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class RemoteConfigService extends LocalService implements ConfigService {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 同步判断远程配置是否初始化完成
     *
     * @return true：已经初始化完成，false：未初始化
     */
    public abstract boolean isInitFinish();

    /**
     * 同步获取缓存的远程配置
     *
     * @param tag 配置分类
     * @return 本地配置信息
     */
    public abstract String syncGetLoadedConfig(String tag);

    /**
     * 获取已经加载的远程配置
     *
     * @param tag 配置分类
     * @return 本地配置信息
     */
    public abstract RemoteConfigItem syncGetLoadedConfigItem(String tag);

    /**
     * 同步获取指定tag的远程配置
     *
     * @param tag 配置分类
     * @return tag对应的远程配置
     */
    public abstract RemoteConfigItem fetchRemoteConfigSync(String tag);

    /**
     * 异步获取指定tag的远程配置
     *
     * @param tag              配置分类
     * @param remoteConfigCallback 回调参数中的 RemoteConfigItem.content 即为获取的配置信息
     */
    public abstract void fetchRemoteConfigAsync(String tag, RemoteConfigCallback remoteConfigCallback);

    /**
     * 异步获取指定分类的远程配置
     */
    public abstract void fetchRemoteConfigAsyncWithExtinfo(String tag, RemoteConfigCallback remoteConfigCallback, Map<String, String> extInfoMap);

    /**
     * 注册远程配置变更回调
     *
     * @param tag                  配置分类
     * @param remoteConfigCallback 回调参数中的 RemoteConfigItem 为变更的内容
     */
    public abstract void registerConfigUpdate(String tag, RemoteConfigCallback remoteConfigCallback);

    /**
     * 同步获取已缓存的远程配置
     *
     * @param tag 远程配置分类
     * @return 远程配置内容
     */
    public abstract String getConfig(String tag);

    /**
     * 同步获取已缓存的远程配置
     *
     * @param tag 远程配置分类
     * @return 远程配置内容
     */
    public abstract RemoteConfigItem getConfigItem(String tag);

    /**
     * 添加请求附加信息
     */
    public abstract void addRequestExtInfos(Map<String, String> map);

    /**
     * Holds no instance state, so subclasses supply all behaviour. patchRedirect is static and
     * therefore shared by every instance.
     */
    public RemoteConfigService() {
    }
}
