package com.alipay.iot.dcpc.api.config;

import com.alipay.iot.dcpc.api.callback.ConfigRollbackListener;
import com.alipay.iot.dcpc.api.callback.ConfigValueChangedCallback;
import com.alipay.iot.dcpc.api.callback.GetConfigCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 配置服务 配置参数更新订阅 同步获取配置参数
 *
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface ConfigService {

    /**
     * Loads configuration after delayTime. The first getConfig returns the value directly. The
     * second answers through its callback, and a false return means the task was refused.
     */
    void loadConfig(long delayTime);

    /**
     * 获取配置项的值
     * @param key 配置项名字
     * @return
     */
    String getConfig(String key);

    /**
     * 异步获取特定配置项
     * @param key 配置项名字
     * @param callback 异步回调函数
     * @return true: 框架接受任务; false: 框架不接受任务;
     */
    boolean getConfig(String key, GetConfigCallback callback);

    /**
     * 设置配置更新回调函数
     * @param valueChangedCallback 注册配置项回调
     */
    void registerValueChangedNotification(ConfigValueChangedCallback valueChangedCallback);

    /**
     * 设置配置回滚回调函数
     * @param callback
     */
    void configRollback(ConfigRollbackListener callback);
}
