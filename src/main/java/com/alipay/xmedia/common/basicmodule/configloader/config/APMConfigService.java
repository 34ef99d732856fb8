package com.alipay.xmedia.common.basicmodule.configloader.config;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

/**
 * 配置服务初始化预加载，请根据业务接入情况放内部扩展实现类
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.alipayadapter.config.ConfigImpl")
public interface APMConfigService {

    /**
     * pull config data
     *
     * @param key config key
     * @return config value
     */
    String pullConfig(String key);

    /**
     * whether update config data
     *
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    interface IUpdateConfig<T> {
        /**
         * whether current config data need update
         *
         * @return isneed, if need, return ture
         */
        boolean needUpdate();

        /**
         * update config call back
         *
         * @param key   配置key
         * @param value 配置value
         */
        public void onUpdate(String key, T value);
    }
}
