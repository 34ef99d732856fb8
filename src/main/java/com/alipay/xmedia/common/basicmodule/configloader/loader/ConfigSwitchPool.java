/*
 * Holds every registered key in a list, the last string value per key, and the bean per key, with
 * each public accessor synchronized on the pool instance. Values arrive either from putConfigKV or
 * from pullConfig, which asks the APMConfigService found through MediaServiceLoader.
 * traversalUpdateConfig walks a snapshot of the keys, pulls the ones that need it and notifies
 * their beans.
 */
package com.alipay.xmedia.common.basicmodule.configloader.loader;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigBean;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigService;
import com.alipay.xmedia.common.basicmodule.serviceloader.MediaServiceLoader;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置池
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ConfigSwitchPool {

    private static final Logger logger = Logger.getLogger("ConfigSwitchManager");

    private HashMap<String/*xConfig的key*/, String/*配置value*/> mConfigSwitchMap = new HashMap<>();

    /**
     * hasConfig scans this list linearly. addConfig does not check for duplicates; the manager
     * checks hasConfig before calling it.
     */
    private List<String /*成功注册的数据的key*/> mConfigSet = new ArrayList<>();

    private Map<String /*注册的key*/, APMConfigBean /*property*/> mConfigMap = new HashMap<>();

    /**
     * Returns the live internal list rather than a copy.
     */
    public synchronized List<String> getConfigs() {
        return mConfigSet;
    }

    public synchronized boolean hasConfig(String key) {

        return mConfigSet.contains(key);
    }

    public synchronized void putConfigKV(String key,String value){
        mConfigSwitchMap.put(key,value);
    }


    public synchronized String getConfigValue(String key) {

        return mConfigSwitchMap.get(key);

    }

    public synchronized APMConfigBean getConfigProperity(String key) {

        return mConfigMap.get(key);
    }

    public synchronized <T> void addConfig(String key, APMConfigBean<T> configBean) {

        mConfigSet.add(key);

        mConfigMap.put(key, configBean);
    }

    /**
     * An empty or null key leaves all three structures untouched.
     */
    public synchronized void remove(String key) {

        if (!TextUtils.isEmpty(key)) {

            mConfigSet.remove(key);
            mConfigSwitchMap.remove(key);
            mConfigMap.remove(key);
        }
    }

    public synchronized void clear(){

        mConfigMap.clear();
        mConfigSwitchMap.clear();
        mConfigSet.clear();
    }

    /**
     * 轮询更新后台配置
     */
    public void traversalUpdateConfig(boolean updateAll) {

        List<String> configs;
        synchronized (this) {
            // The key list is copied under the lock, so later registrations or removals do not
            // change the list being iterated. The pulls and notifies then run one key at a time.
            configs = new ArrayList<>(getConfigs());
        }

        if(AppUtils.isDebug()){
            logger.p(" traversalUpdateConfig all config:"
                    + Arrays.toString(configs.toArray())
                    + " forceUpdate="+updateAll);
        }

        String lastValue = null;

        for (String key : configs) {

            //已有配置值且非强制更新时跳过
            lastValue = getConfigValue(key);
            if(TextUtils.isEmpty(lastValue) || updateAll) {
                lastValue = offerUpdateConfig(key);
                if (!TextUtils.isEmpty(lastValue)) {
                    APMConfigBean configBean = getConfigProperity(key);

                    if (configBean != null && configBean.needUpdate()) {
                        configBean.notify(key, lastValue);
                    }

                }
            }

        }
    }

    /**
     * 拉取配置
     */
    public synchronized String offerUpdateConfig(String key) {

        pullConfig(key);

        return getConfigValue(key);
    }

    /**
     * 拉取配置
     */
    private synchronized void pullConfig(String key) {

        if(TextUtils.isEmpty(key)){

            logger.d(" pullConfig key == null");
            return;
        }

        APMConfigService service = getConfigService();
        if(service == null){

            logger.d("> pullConfig service=null key="+key);
            return;

        }

        // Only a non-empty result overwrites the stored value, so a failed pull keeps the last
        // known one.
        String result = service.pullConfig(key);
        if(!TextUtils.isEmpty(result)) {
            if(AppUtils.isDebug()){
                logger.p(" >pullConfig key="+key+" value="+result);
            }
            putConfigKV(key, result);

        }else{

            logger.d("> pullConfig value=null ,key="+key);
        }
    }

    /**
     * The service is looked up again on every pull. A null service makes the pull a logged no-op.
     */
    private static APMConfigService getConfigService(){
        return  MediaServiceLoader.getIns().getService(APMConfigService.class,null);
    }
}
