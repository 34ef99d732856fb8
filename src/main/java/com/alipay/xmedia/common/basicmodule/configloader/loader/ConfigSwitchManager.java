/*
 * Keeps one shared instance that registers typed config entries in a ConfigSwitchPool, fetches
 * their values from the config service, and passes each non-empty value to the entry's
 * APMConfigBean through notify. A registration adds the key to the pool before its first fetch.
 * That fetch runs on the caller's thread when sync is requested, or on the common executor
 * otherwise. Values pushed in through updateConfig(key, value) are stored only for keys that are
 * already registered, and reads fall back to a caller default when nothing non-empty is stored.
 */
package com.alipay.xmedia.common.basicmodule.configloader.loader;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigBean;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigParser;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigService;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.thread.TaskService;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ConfigSwitchManager {

    public static final int ON = 1; //开
    public static final int OFF = 0; //关闭

    private static final String TAG = "ConfigSwitchManager";

    private ConfigSwitchPool mConfigSwitchPool = new ConfigSwitchPool();

    /**
     * Volatile is required by the double-checked locking in getIns, so another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile ConfigSwitchManager mIns; //对象

    private ConfigSwitchManager() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ConfigSwitchManager getIns() {

        if (mIns == null) {

            synchronized (ConfigSwitchManager.class) {
                if (mIns == null) {
                    mIns = new ConfigSwitchManager();
                }
            }
        }

        return mIns;
    }


    public List<String> getConfigs() {

        return mConfigSwitchPool.getConfigs();
    }

    /**
     * A stored null and a stored empty string both fall back the same way, for example a stored ""
     * with default "1" returns "1".
     */
    public String getConfigStringValue(String key,String defaultValue) {

        String value = mConfigSwitchPool.getConfigValue(key);

        return TextUtils.isEmpty(value)?defaultValue:value;

    }

    /**
     * Push-style update: the value is stored even when it is empty, but listeners are notified
     * only for a non-empty value whose bean reports needUpdate.
     */
    public void updateConfig(String key, String value) {

        if(debugPrint()){
            Logger.P(TAG," updateConfig key =" + key + ",value = " + value);
        }

        if (TextUtils.isEmpty(key)) {

            return;
        }

        if (!mConfigSwitchPool.hasConfig(key)) {

            Logger.D(TAG,">>>updateConfig configset don't include");
            return;
        }

        // The value is stored before notify, so a listener that reads getConfigStringValue during
        // the callback already sees the new value.
        mConfigSwitchPool.putConfigKV(key, value);

        APMConfigBean config = mConfigSwitchPool.getConfigProperity(key);

        if(debugPrint()){
            Logger.P(TAG,">>>> updateConfig config=" + config + ",needUpate=" + (config != null && config.needUpdate()) );
        }

        if(config != null && config.needUpdate() && !TextUtils.isEmpty(value)){

            config.notify(key, value);
        }



    }

    /**
     * 更新配置
     */
    public void updateConfig(){

        updateConfig(false);
    }

    /**
     * Runs off the caller's thread. When forceUpdate is false, the pool only pulls keys that have
     * no non-empty value yet.
     */
    public void updateConfig(final boolean forceUpdate){

        TaskService.INS.commonExecutor().submit(new Runnable() {
            @Override
            public void run() {

                mConfigSwitchPool.traversalUpdateConfig(forceUpdate);

            }
        });
    }

    /***
     * 异步拉取配置并通知
     */
    private void updateConfigAsync(final String key, final APMConfigBean config) {


        TaskService.INS.commonExecutor().submit(new Runnable() {
            @Override
            public void run() {

                updateConfigSync(key, config);

            }
        });
    }

    /**
     * The pool stores whatever it pulls. If the result is empty, only a log line is written and
     * the bean is not notified.
     */
    private void updateConfigSync(final String key, final APMConfigBean config) {

        String value = mConfigSwitchPool.offerUpdateConfig(key);

        if( !TextUtils.isEmpty(value)){

            config.notify(key, value);

        }else{
            Logger.D(TAG, " updateConfig key=" + key + " ,result=null");
        }

    }

    public <T>  void registerConfig(String key, Class<T> valueCls,
                                                APMConfigService.IUpdateConfig<T> updateListener){
        registerConfig(key,valueCls,null,updateListener);
    }

    public <T>  void registerConfig(String key,Class<T> valueCls,
                                                APMConfigParser<T> parser,
                                                APMConfigService.IUpdateConfig<T> updateListener){
        registerConfig(key,valueCls,parser,updateListener,false);
    }

    /**
     * A key that is already registered is ignored, so the first parser and listener stay in place.
     * A new key gets an immediate first fetch, on this thread when isSync is true.
     */
    public <T>  void registerConfig(String key,Class<T> valueCls,
                                                APMConfigParser<T> parser,
                                                APMConfigService.IUpdateConfig<T> updateListener,
                                                boolean isSync){
        if(debugPrint()){
            Logger.P(TAG,"registerConfig key="+key+" valueCls="+valueCls+" parser= null?"+(parser == null)
                    +", updateListener=null?"+(updateListener == null));
        }
        if(!mConfigSwitchPool.hasConfig(key)){

            APMConfigBean<T> configBean = new APMConfigBean<>(valueCls, parser,updateListener);

            // Registering before the fetch makes hasConfig true at once, so pushes that arrive
            // while the fetch is running are accepted.
            mConfigSwitchPool.addConfig(key, configBean);

            updateConfig(key, configBean, isSync);

        } else {

            if(debugPrint()){
                Logger.P(TAG," already register config:" + key);
            }
        }
    }

    private void updateConfig(final String key, final APMConfigBean config,
                              boolean isSync) {

        if(debugPrint()){
            Logger.P(TAG," updateConfig key = "+key+",config = "+config+",isSync="+isSync);
        }

        if(isSync){

            updateConfigSync(key, config);
        }else{
            updateConfigAsync(key,config);
        }

    }

    /**
     * Drops the key, its stored value and its bean together, so later pushes for this key are
     * rejected.
     */
    public void unregisterConfig(String key) {

        mConfigSwitchPool.remove(key);

    }

    public void clearAllConfig(){
        mConfigSwitchPool.clear();
    }

    private boolean debugPrint(){
        return AppUtils.isDebug();
    }
}
