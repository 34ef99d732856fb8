/*
 * Keeps a single, lazily created manager that owns four config registers, each tied to its own key
 * and a default object. Callers use the static getters, which go through getInstance, so no one
 * constructs the manager directly. registerCloudConfig registers all four keys.
 */
package com.alipay.xmedia.common.biz.cloud;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigRegister;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class CommonConfigManager {
    private final static String XMEDIA_CONFIG = "AP_XMEDIA_COMMON_CONFIG";
    private final static String XMEDIA_TASK_CONFIG = "AP_XMEDIA_TASK_CONFIG";
    private final static String XMEDIA_CONF_IO = "APMULTIMEDIA_IO_CONF";
    private final static String XMEDIA_CONF_LOG = "AP_XMEDIA_LOG_CONF";

    private static CommonConfigManager mConfigManager = null;
    /**
     * Each register pairs a config key with a freshly built default object of the matching type.
     */
    private ConfigRegister<CommonConf> mConf = new ConfigRegister<CommonConf>(XMEDIA_CONFIG, new CommonConf());
    private ConfigRegister<TaskConf> mTaskConf = new ConfigRegister<TaskConf>(XMEDIA_TASK_CONFIG, new TaskConf());
    private ConfigRegister<IOConf> mIOConf = new ConfigRegister<IOConf>(XMEDIA_CONF_IO, new IOConf());
    private ConfigRegister<LogConf> mLogConf = new ConfigRegister<LogConf>(XMEDIA_CONF_LOG, new LogConf());

    private CommonConfigManager() {
    }

    /**
     * The instance is created on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each building a manager.
     */
    public static CommonConfigManager getInstance() {
        if (mConfigManager == null) {
            synchronized (CommonConfigManager.class) {
                if (mConfigManager == null) {
                    mConfigManager = new CommonConfigManager();
                }
            }
        }

        return mConfigManager;
    }

    /**
     * Registers the four keys in a fixed order. If one call throws, the registers after it are
     * skipped.
     */
    public void registerCloudConfig() {
        mConf.registerConfig();
        mTaskConf.registerConfig();
        mIOConf.registerConfig();
        mLogConf.registerConfig();
    }

    public static CommonConf getConf() {
        return getInstance().mConf.getConfig();
    }

    public static TaskConf getTaskConf() {
        return getInstance().mTaskConf.getConfig();
    }

    public static IOConf getIOConf() {
        return getInstance().mIOConf.getConfig();
    }

    public static LogConf getLogConf() {
        return getInstance().mLogConf.getConfig();
    }
}
