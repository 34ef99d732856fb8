package com.alipay.xmedia.common.basicmodule.configloader.loader;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigParser;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigUpdate;
import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigRegisterParams;
import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigResult;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

/**
 * config data center, 1:N
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ConfigLoader {

    private static final Logger mLogger = Logger.getLogger(ConfigLoader.class.getSimpleName());

    private final Object mLock = new Object();

    private ConfPool mConfPool;

    /**
     * All registration state lives in the shared ConfPool singleton, not in this object.
     */
    private ConfigLoader() {
        mConfPool = ConfPool.getIns();
    }

    public static ConfigLoader getIns() {
        return InnerCls.mIns;
    }

    /**
     * regist config data
     * 
     * @param configClz config data class type
     * @deprecated {@link #registerConfig(ConfigRegisterParams params)}
     */
    @Deprecated
    public <T> void registerConfig(Class<T> configClz) {
        registerConfig(configClz, null, null);
    }

    /**
     * regist config data and config's update callback，when config data update, will callback
     * {@link APMConfigUpdate#onUpdate(Object)}
     * 
     * @param configClz config data class type
     * @param update config data call back
     * @deprecated {@link #registerConfig(ConfigRegisterParams params)}
     */
    @Deprecated
    public <T> void registerConfig(Class<T> configClz, APMConfigUpdate<T> update) {
        registerConfig(configClz, null, update);
    }

    /**
     * regist config data and parser, when config data update, will callback
     * {@link APMConfigUpdate#onUpdate(Object)}
     * 
     * @param configClz config data class type
     * @param parser config data class type
     * @deprecated {@link #registerConfig(ConfigRegisterParams params)}
     */
    @Deprecated
    public <T> void registerConfig(Class<T> configClz, APMConfigParser<T> parser) {
        registerConfig(configClz, parser, null);
    }

    /**
     * regist config data and parser, and config's update callback，when config data update, will
     * callback {@link APMConfigUpdate#onUpdate(Object)}
     * 
     * @param configClz config data class type
     * @param parser config data class type
     * @param update config data call back
     * @deprecated {@link #registerConfig(ConfigRegisterParams params)}
     */
    @Deprecated
    public <T> void registerConfig(Class<T> configClz, APMConfigParser<T> parser,
                                   APMConfigUpdate<T> update) {
        ConfigRegisterParams params = ConfigRegisterParams.newBuilder(configClz).parser(parser)
            .updateListener(update)
            .build();
        registerConfig(params);
    }

    /**
     * regist config data and parser, and config's update callback，when config data update, will
     * callback {@link APMConfigUpdate#onUpdate(Object)}
     * 
     * @param params config register
     */
    public <T> void registerConfig(ConfigRegisterParams<T> params) {
        // Throws on null params or params without a config class.
        if (params == null || params.isNullConfigClass()) {
            throw new IllegalArgumentException(" params is invalid");
        }

        ConfigResult result = params.parseKey();

        // Only the first registration of a key takes effect. Later ones return here, so their
        // parser and listener are never attached.
        if (result != null && mConfPool.containKey(result.key)) {
            mLogger.d(params.configClass().getSimpleName() + " has been registered");
            return;
        }

        mLogger.d("registerConfig>" + params);
        createConfigRegisterSingleton(params, result);
    }

    /**
     * Double-checked creation. The first lookup runs without mLock, and the recheck under mLock
     * ensures two threads registering one key create only one ConfigRegister. ConfPool's own
     * locking cannot cover this check-then-put.
     */
    private <T> void createConfigRegisterSingleton(ConfigRegisterParams<T> params,
                                                   ConfigResult result) {

        // A null result or empty key ends in a logged no-op, not an exception.
        if (result == null || TextUtils.isEmpty(result.key)) {
            mLogger.d("failed to register config=" + params.configClass());
            return;
        }

        Class<T> configClz = params.configClass();
        ConfigRegister configReg = mConfPool.get(result.key);
        if (configReg == null) {
            synchronized (mLock) {
                configReg = mConfPool.get(result.key);

                if (configReg == null) {
                    configReg = createConfigRegister(result, params);
                }

                if (configReg != null) {
                    //按key和class.name两种方式注册Configregister，其中class.name方式保持key2-value1缓存
                    mConfPool.put(result.key, configReg, configClz, result.isAnno);
                } else {
                    mLogger.d(configClz.getSimpleName() + " fail to register");
                }
            }
        }
    }

    /**
     * Needs an accessible no-arg constructor. Any failure is logged and yields null.
     */
    private static <T> T createService(Class<T> clz) {
        T service = null;
        try {
            if (clz != null) {
                service = clz.newInstance();
            }
        } catch (Exception e) {
            mLogger.e(e, "createService>");
        }

        return service;
    }

    /**
     * 创建 {@link ConfigRegister}
     * 
     * @param result 执行 {@link ConfigRegisterParams#parseKey()} 的结果
     * @param params 注册参数
     */
    private <T> ConfigRegister<T> createConfigRegister(ConfigResult result,
                                                       ConfigRegisterParams<T> params) {
        ConfigRegister<T> configRegister;
        // Without needDefaultValue the register starts with a null config. Otherwise, annotation
        // configs get a fresh instance of the class as default, and the others use
        // params.defaultValue().
        if (!result.needDefaultValue) {
            configRegister = new ConfigRegister<>(result.key, params.configClass());
        } else {
            T service = result.isAnno ? createService(params.configClass()) : params.defaultValue();
            configRegister = new ConfigRegister<>(result.key, params.configClass(), service);
        }

        // The listener is set before registering, so no update delivered once registration starts
        // is missed.
        addUpdateConfig(configRegister, params.updateListener());
        // Registers as sync if either the params or the parsed key result ask for it.
        configRegister.registerConfig(params.parser(), params.needSync() || result.sync);

        return configRegister;
    }

    /**
     * Adapts APMConfigUpdate to APMConfigRegisterListener. A null listener leaves the register
     * without one.
     */
    private <T> void addUpdateConfig(ConfigRegister<T> configReg, final APMConfigUpdate<T> listener) {
        if (listener != null) {
            configReg.setConfigListener(new APMConfigRegisterListener<T>() {
                @Override
                public void onUpdateConfig(T t) {
                    listener.onUpdate(t);
                }
            });
        }
    }

    /**
     * get config data
     *
     * @param clz config data class
     * @return config data, maybe null
     * @deprecated {@link #getConfig(String configKey, Class clz)}
     */
    @Deprecated
    public <T> T getConfig(Class<T> clz) {
        // Only finds classes mapped through the annotation. In debug builds an unregistered class
        // throws. Otherwise a missing or null config falls back to a new instance from
        // createService, which may itself be null.
        ConfigRegister<T> configReg = mConfPool.get(clz);
        if (configReg == null && AppUtils.isDebug()) {
            throw new IllegalArgumentException("please register config " + clz.getCanonicalName()
                    + " by XMediaConfig Anonation");
        }
        T config = configReg == null ? null : configReg.getConfig();

        if (config == null) {
            mLogger.d("failed to getConfig ");
            config = createService(clz);
        }

        return config;
    }

    /**
     * same as {@link #getConfig(Class)}, defaultValue is returned if config data is null
     * 
     * @deprecated {@link #getConfig(String configKey, Class clz, T defaultValue)}
     */
    @Deprecated
    public <T> T getConfig(Class<T> clz, T defaultValue) {

        // Same lookup as above, but it falls back to defaultValue and never creates an instance.
        ConfigRegister<T> configReg = mConfPool.get(clz);
        if (configReg == null && AppUtils.isDebug()) {
            throw new IllegalArgumentException("please register config " + clz.getCanonicalName()
                    + " by XMediaConfig Anonation");
        }

        T config = configReg != null ? configReg.getConfig() : null;

        return config != null ? config : defaultValue;
    }

    /**
     * get config data
     *
     * @param configKey config data key
     * @param clz config data class
     * @return config data, maybe null
     */
    public <T> T getConfig(String configKey, Class<T> clz) {
        return getConfig(configKey, clz, null);
    }

    /**
     * same as {@link #getConfig(String,Class)}, defaultValue is returned if config data
     * is null
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfig(String configKey, Class<T> clz, T defaultValue) {

        // Lookup by key. A null stored config yields defaultValue. clz.cast throws
        // ClassCastException if the stored config is not a clz. Debug builds throw for an
        // unregistered key.
        ConfigRegister<T> configReg = mConfPool.get(configKey);
        T config = defaultValue;

        if (configReg != null) {
            T cT = configReg.getConfig();
            if (cT != null) {
                config = clz.cast(cT);
            }
        } else if (AppUtils.isDebug()) {
            throw new IllegalArgumentException("please register config " + clz.getCanonicalName());
        }

        return config;
    }

    /**
     * whether have register config data
     * 
     * @return result of regist config data
     */
    public boolean hasRegister(String key) {
        return mConfPool.containKey(key);
    }

    /**
     * 以register配置数目，初步判断配置服务是否初始化
     * 
     * @return 当前registerConfig次数
     */
    public int size() {
        // Counts distinct registered keys. Repeated registrations of one key count once.
        return mConfPool.size();
    }

    /**
     * 清理所有注册的配置
     */
    public void clear() {
        mConfPool.clear();
    }

    /**
     * 注销配置监听
     * 
     * @param key registerconfig的key
     */
    public <T> void unregisterConfig(String key) {
        // Unregisters from ConfigSwitchManager and drops the entry. An unknown key is a no-op.
        mConfPool.remove(key);
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerCls {
        private static ConfigLoader mIns = new ConfigLoader();

        private InnerCls() {
            // Do nothing
        }
    }
}
