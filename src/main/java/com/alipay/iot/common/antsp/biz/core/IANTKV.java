package com.alipay.iot.common.antsp.biz.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.Set;

/**
 * KV的标准接口
 *
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public interface IANTKV {

    /**
     * 等待并获取全部数据
     */
    Map<String, Object> waitLoadAll(boolean isReset);

    /**
     * 判断当前KV是否可用
     */
    boolean isValidKV();

    /**
     * 开启同步锁
     */
    void startLock();

    /**
     * 结束同步锁
     */
    void endLock();

    /**
     * 上次修改时间
     */
    long getModifyTime();

    /**
     * 是否需要重写
     */
    boolean isNeedRewrite();

    /**
     * commit之后是否需要重写
     */
    boolean isNeedRewriteAfterCommit();

    /**
     * 删除数据
     *
     * @param key key
     * @return boolean是否删除成功
     */
    boolean remove(String key);

    /**
     * 清除所有数据
     *
     * @return boolean是否执行成功
     */
    boolean clear();

    /**
     * 开始重写
     */
    int startRewrite();

    /**
     * 释放file descriptor
     */
    boolean releaseFd();

    /**
     * 彻底释放资源
     */
    boolean release();

    /**
     * stringSet数据修改
     */
    boolean putStringSet(String key, Set<String> value);

    /**
     * string数据修改
     */
    boolean putString(String key, String value);

    /**
     * long数据修改
     */
    boolean putLong(String key, long value);

    /**
     * float数据修改
     */
    boolean putFloat(String key, float value);

    /**
     * int数据修改
     */
    boolean putInt(String key, int value);

    /**
     * boolean数据修改
     */
    boolean putBoolean(String key, boolean value);

    /**
     * bytes数据修改
     */
    boolean putBytes(String key, byte[] value);


    /**
     * kv中是否发生了变化
     */
    boolean isChanged();
}
