package com.alipay.iot.middleware.clientaibiz.store;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Key-value storage split into named spaces. Every call names its space, so one implementation can
 * serve several spaces. Values are strings, which the put docs describe as JSON text.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public interface CacheInterface {

    /**
     * 初始化存储空间
     * @param spaceName 存储名字
     */
    void init(String spaceName);

    /**
     * 把任意mAppDetail序列化之后通过key-value的形式透传进来缓存
     * @param spaceName 存储名字
     * @param key       选择一个唯一键
     * @param value     value是json格式的字符串
     */
    void put(String spaceName, String key, String value);

    /**
     * 把任意mAppDetail序列化之后通过key-value的形式透传进来缓存, 同步写入磁盘
     * @param spaceName 存储名字
     * @param key       选择一个唯一键
     * @param value     value是json格式的字符串
     */
    void putSyn(String spaceName, String key, String value);

    /**
     * 通过key获取对应的value
     * @param spaceName 存储名字
     * @param key       选择一个唯一键
     * @param defaultValue  默认值
     * @return value     返回缓存中对应key的value
     */
    String get(String spaceName, String key, String defaultValue);

    /**
     * 判断该存储空间中是否有这个key
     * @param spaceName 存储名字
     * @param key       选择一个唯一键
     * @return isContains 是否包含
     */
    boolean contains(String spaceName, String key);

    /**
     * 获取所有键值对
     * @param spaceName 存储名字
     * @return allItems 返回缓存中所有的键值对
     */
    Map<String, String> getAll(String spaceName);

    /**
     * 删除该存储空间中的特定键值对
     * @param spaceName 存储名字
     * @param key       选择一个唯一键
     */
    void remove(String spaceName, String key);

    /**
     * 清空整个存储空间
     * @param spaceName 存储名字
     */
    void clear(String spaceName);
}
