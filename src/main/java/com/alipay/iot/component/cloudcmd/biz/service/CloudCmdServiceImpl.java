/*
 * Drives the cloud command manager from remote configuration. init reads the current
 * "cloudcmdconfig" item and registers an update callback once; each new item version goes to
 * startForConfig, which initializes the manager on the first enabled config and then starts or
 * stops it. start and stop record the wanted state in preStart and forward it to the manager only
 * if it is already initialized, so a call made before any config arrives is honored once one does.
 */
package com.alipay.iot.component.cloudcmd.biz.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.cloudcmd.api.CloudCmdService;
import com.alipay.iot.component.cloudcmd.biz.CloudCmdManager;
import com.alipay.iot.component.cloudcmd.biz.data.CloudCmdConfig;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Map;

/**
 * cloudcmd service impl
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CloudCmdServiceImpl extends CloudCmdService {
    private final static String TAG = "CloudCmdServiceImpl";

    private final static String CONFIG_TAG = "cloudcmdconfig";
    private final static String CONFIG_KEY = "cloudCmd";

    private volatile boolean isRegisterUpdate = false;
    private volatile boolean isInit = false;
    /**
     * Defaults to true, so an enabling config starts the manager even if start was never called.
     */
    private volatile Boolean preStart = true;
    private String mLoadContentVersion;
    /**
     * Only onCreate sets this, so init must follow onCreate or a null context is passed on to the
     * manager.
     */
    private Context mContext = null;  //初始化时给

    @Override
    public void onCreate(ServiceManager serviceManager) {
        isInit = false;
        preStart = true;
        mContext = serviceManager.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        // unInit runs only if startForConfig actually initialized the manager; a disabled or
        // never-loaded config leaves nothing to tear down.
        if (isInit) {
            CloudCmdManager.getInstance().unInit();
        }
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        startCloudCmd(mContext);
    }

    /**
     * 启动
     */
    @Override
    public void start() {
        //如果还没初始化，异步启动的时候先记录指定值
        preStart = true;
        if (isInit) {
            CloudCmdManager.getInstance().start();
        }
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        //如果还没初始化，异步停止的时候先记录指定值
        preStart = false;
        if (isInit) {
            CloudCmdManager.getInstance().stop();
        }
    }

    private void startCloudCmd(final Context context) {
        try {
            RemoteConfigService rcs = ServiceManager.getInstance().getService(RemoteConfigService.class);
            RemoteConfigItem item = rcs.getConfigItem(CONFIG_TAG);
            //获取远程配置数据，如果成功会返回数据
            if (item != null) {
                // The version is stored before the config is applied, so the update callback
                // ignores an item carrying this same version.
                mLoadContentVersion = item.version;
                startForConfig(context, item.content);
            }

            //注册远程配置回调，如果成功以后配置有变化时会调用
            if (!isRegisterUpdate) {
                isRegisterUpdate = true;
                rcs.registerConfigUpdate(CONFIG_TAG, new RemoteConfigCallback() {
                    @Override
                    public void onResponse(RemoteConfigItem item, Boolean success, Map<String, String> extendMap) {
                        if (item == null) {
                            BioLog.i(TAG, "item = null");
                        } else if (mLoadContentVersion == null || !TextUtils.equals(mLoadContentVersion, item.version)) {
                            BioLog.i(TAG, "remote config change version :" + item.version + ", content:" + item.content);
                            mLoadContentVersion = item.version;
                            startForConfig(context, item.content);
                        }
                    }
                });
                BioLog.i(TAG, "registerConfigUpdate");
            }
        } catch (Throwable e) {
            BioLog.e(TAG, "startCloudCmd error", e);
        }
    }

    private void startForConfig(Context context, String json) {
        CloudCmdConfig config = null;
        try {
            //从content字段中中读取子字段cloudCmd的json内容
            JSONObject jsonObject = JSONObject.parseObject(json);

            // Content without a cloudCmd key leaves config null, and null or malformed content
            // throws into the catch; either way the default CloudCmdConfig below is used.
            if (jsonObject.containsKey(CONFIG_KEY)) {
                JSONObject cloudCmdObject = jsonObject.getJSONObject(CONFIG_KEY);
                BioLog.i(TAG, "cloudCmdObject = " + cloudCmdObject.toJSONString());
                config = JSON.parseObject(cloudCmdObject.toJSONString(), CloudCmdConfig.class);
            }
        } catch (Throwable e) {
            BioLog.w(TAG, "remote config parseObject error", e);
        }

        if (config == null) {
            config = new CloudCmdConfig();
        }

        BioLog.i(TAG, "enableCloudCmd = " + config.getEnable());

        //config enable
        if (config.getEnable()) {
            BioLog.i(TAG, "isInit = " + isInit + " preStart = " + preStart);
            // The manager is initialized once for the life of this service; later enabled configs
            // only start it and do not hand it the new config.
            if (!isInit) {
                isInit = true;
                CloudCmdManager.getInstance().init(context, config);
            }
            // preStart is false when stop was the last call, so an enabled config then initializes
            // the manager without starting it.
            if (preStart) {
                //启动
                CloudCmdManager.getInstance().start();
            }
        } else {
            if (isInit) {
                //关闭
                CloudCmdManager.getInstance().stop();
                // Reset to true so a later config that enables the feature again starts the
                // manager, even if stop had been called before.
                preStart = true;
            }
        }
    }
}
