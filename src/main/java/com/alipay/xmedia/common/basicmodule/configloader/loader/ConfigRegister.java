package com.alipay.xmedia.common.basicmodule.configloader.loader;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigParser;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 配置监听模型，支持设置 {@link APMConfigRegisterListener} 监听配置更新事件 支持当配置更新后，通过
 * {@link #getConfig()} 获取最新的配置 监听声明周期期间，可通过 {@link #registerConfig()} 和
 * {@link #registerConfig(APMConfigParser)} 注册监听 注销注册方调用 {@link #unregisterConfig()}
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public final class ConfigRegister<T> implements APMConfigService.IUpdateConfig<T> {

    /**
     * 注册标记 {@link #registerConfig()}仅允许注册一次
     */
    private AtomicBoolean isRegister = new AtomicBoolean(false);

    /**
     * key
     */
    private String mKey;

    /**
     * config data class
     */
    private Class<T> mValueCls;

    /**
     * config data
     */
    private volatile T mConfig;

    /**
     * config data call back
     */
    private APMConfigRegisterListener<T> mListener;

    /**
     * @param key config data key
     * @param clz config data class
     */
    public ConfigRegister(String key, Class<T> clz) {
        this.mKey = key;
        this.mValueCls = clz;
        this.mConfig = null;
    }

    /**
     * @param key config data key
     * @param clz config data class
     * @param defaultValue default value of config data
     */
    public ConfigRegister(String key, Class<T> clz, T defaultValue) {
        this.mKey = key;
        this.mValueCls = clz;
        this.mConfig = defaultValue;
    }

    /**
     * @param key config data key
     * @param defaultValue default value of config data
     * @deprecated {@link #ConfigRegister(String, Class)}
     */
    @Deprecated
    public ConfigRegister(String key, T defaultValue) {
        // The value class is taken from the default's runtime class, so the default must be
        // non-null. A subclass instance makes the subclass the value class.
        if (defaultValue == null) {
            throw new IllegalArgumentException("ConfigRegister defaultValue is null");
        }
        this.mKey = key;
        this.mValueCls = (Class<T>) defaultValue.getClass();
        this.mConfig = defaultValue;
    }

    /**
     * register config data
     */
    public final void registerConfig() {
        // compareAndSet lets registration happen at most once per instance, even across threads.
        // Later calls are ignored, whatever parser or sync flag they pass.
        if (isRegister.compareAndSet(false, true)) {
            ConfigSwitchManager.getIns().registerConfig(mKey, mValueCls, this);
        }
    }

    /**
     * register config data
     *
     * @param needSync whether the config needs sync
     */
    public final void registerConfig(boolean needSync) {
        registerConfig(null, needSync);
    }

    /**
     * register config data
     *
     * @param parser {@link APMConfigParser}
     */
    public final void registerConfig(APMConfigParser<T> parser) {
        registerConfig(parser, false);
    }

    /**
     * register config data
     *
     * @param parser config parser
     * @param needSync whether the config needs sync
     */
    public final void registerConfig(APMConfigParser<T> parser, boolean needSync) {
        if (isRegister.compareAndSet(false, true)) {
            ConfigSwitchManager.getIns()
                .registerConfig(mKey, mValueCls, parser, this, needSync);
        }
    }

    /**
     * set config data callback
     */
    public final void setConfigListener(APMConfigRegisterListener<T> listener) {
        mListener = listener;
    }

    /**
     * config data update callback
     * 
     * @param key config data key
     * @param obj config data
     */
    @Override
    public final void onUpdate(String key, T obj) {
        // With an empty key, every update is ignored.
        if (TextUtils.isEmpty(mKey)) {
            return;
        }

        // Null values never overwrite the held config, so a failed parse keeps the last good or
        // default value. The listener fires only for non-null values.
        if (mKey.equals(key) && obj != null) {
            mConfig = obj;
            if (mListener != null) {
                mListener.onUpdateConfig(obj);
            }
        }
    }

    /**
     * whether current config need update
     *
     * @return true,config will be pull and update
     */
    @Override
    public final boolean needUpdate() {
        // Always true, so every pulled value is delivered.
        return true;
    }

    /**
     * get config data
     */
    public final T getConfig() {
        // Volatile read. It may return the default, null, or the latest non-null update.
        return mConfig;
    }

    /**
     * unregister config data callback
     */
    public final void unregisterConfig() {
        // isRegister is not reset, so registerConfig on this same instance does nothing
        // afterwards.
        ConfigSwitchManager.getIns().unregisterConfig(mKey);
    }

    final Class<T> getConfigClass() {
        return mValueCls;
    }

}
