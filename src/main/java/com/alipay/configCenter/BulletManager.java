/*
 * Singleton that takes remote config items, stores in shared preferences whether the marquee is
 * enabled, and forwards items to one registered IConfig callback. sendConfig only handles marquee
 * configs and records the flag before notifying, while sendContent forwards items without
 * filtering. bulletIsValid later reads back the stored flag.
 */
package com.alipay.configCenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

/**
 * 跑马灯相关的控制
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class BulletManager {
    public static final String TAG = BulletManager.class.getSimpleName();
    //跑马灯的唯一标识
    public static final String BULLET_CONFIG_KEY = "bulletChat";
    //跑马灯是否使用的唯一标识
    public static final String KEY_IS_BULLET_CHAT_VALID = "key_is_bulletchat_valid";
    private static BulletManager mBulletManager;

    private BulletManager (){}


    public static BulletManager getInstant() {
        if (mBulletManager == null) {
            synchronized (BulletManager.class) {
                if (mBulletManager == null) {
                    mBulletManager = new BulletManager();
                }
            }
        }
        return mBulletManager;
    }

    /**
     * Only one callback is kept; registering again replaces it, and until one is registered both
     * send methods skip notifying.
     */
    private IConfig mIConfig;

    public void sendContent(MarketItem item, Context context) {
        if (item != null && context != null) {
            BioLog.d(TAG, "sendContent [" + item.config + "]");
            if (mIConfig != null) {
                mIConfig.callback(context, item);
            }
        }
    }

    public void registerConfigCallback(IConfig iConfig){
        mIConfig = iConfig;
    }

    public void sendConfig(MarketItem item, Context context) {
        //存储跑马灯的开关
        if (item != null && !TextUtils.isEmpty(item.config) && item.config.contains(BULLET_CONFIG_KEY)) {
            setBulletChatIsValid(context,item.config);
            if (context != null){
                BioLog.d(TAG, "sendConfig [" + item.config + "]");
                if (mIConfig != null) {
                    mIConfig.callback(context, item);
                }
            }
        }
    }

    public boolean bulletIsValid(Context context) {
        // Defaults to false when nothing has been stored yet, so the marquee counts as off until a
        // config arrives.
        Boolean isValid = SharedPreferenceUtils.get(context, KEY_IS_BULLET_CHAT_VALID, Boolean.FALSE);
        BioLog.d(TAG,"get bullet chat is valid ["+isValid+"]");
        return isValid == null ? false : isValid;
    }

    public void setBulletChatIsValid(Context context,String config) {
        // Only a parsed config whose bulletChat section turns the use flag off stores false. An
        // empty config, or one where the flag is on or absent, stores true. A parse error is
        // caught and leaves the stored value unchanged.
        try {
            if (!TextUtils.isEmpty(config)){
                BulletChatEntity entity = JSON.parseObject(config,BulletChatEntity.class);
                if (entity != null && !entity.getBulletChat().isUseBulletChat()){
                    BioLog.d(TAG,"set bullet chat is valid [false]");
                    SharedPreferenceUtils.put(context,KEY_IS_BULLET_CHAT_VALID,false);
                    return;
                }
            }
            BioLog.d(TAG,"set bullet chat is valid [true]");
            SharedPreferenceUtils.put(context,KEY_IS_BULLET_CHAT_VALID,true);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
