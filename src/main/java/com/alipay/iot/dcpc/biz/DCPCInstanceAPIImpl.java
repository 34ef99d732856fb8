/*
 * Implements the public entry point. initialize builds the device, settings, sync and service
 * objects once, and the getters hand the services out only after an initialize has succeeded.
 * State lives in static fields, so all instances share one initialized flag and one set of
 * services, while each instance keeps its own Context. A failed initialize leaves the flag false,
 * so a later call runs the whole setup again.
 */
package com.alipay.iot.dcpc.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.dcpc.api.DCPCInstanceAPI;
import com.alipay.iot.dcpc.api.config.ConfigService;
import com.alipay.iot.dcpc.api.event.IDCPEventReporter;
import com.alipay.iot.dcpc.api.log.IDCPLogger;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.api.resource.ResourceService;
import com.alipay.iot.dcpc.biz.config.ConfigServiceImpl;
import com.alipay.iot.dcpc.biz.resource.ResourceServiceImpl;
import com.alipay.iot.dcpc.biz.utils.DCPMetaInfoUtil;
import com.alipay.iot.dcpc.core.CoreResourceManager;
import com.alipay.iot.dcpc.core.application.DCPApplicationInfo;
import com.alipay.iot.dcpc.core.collector.ResourceCollector;
import com.alipay.iot.dcpc.core.device.IoTDeviceInfo;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.utils.DCPCException;
import com.alipay.iot.dcpc.network.DcpSyncManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * 提供给外部使用的接口实现类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DCPCInstanceAPIImpl extends DCPCInstanceAPI {
    private static final String TAG = "DCPCInstanceAPIImpl";

    /**
     * Static and volatile, so a success seen by any instance or thread opens every gated getter.
     * Only initialize sets it.
     */
    private static volatile boolean initialized = false;

    private Context mContext;

    private static ConfigService configService;

    private static ResourceService resourceService;

    private static CoreResourceManager mResourceManager;

    private static IoTDeviceInfo mIoTDeviceInfo;

    public DCPCInstanceAPIImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public int initialize(String applicationId) {
        int ret = 0;
        // Once initialized, later calls skip setup and return 0 whatever applicationId they pass.
        if (!initialized) {
            ret = doInitialize(mContext, applicationId);
            // 仅初始化成功时标记为已初始化
            initialized = (ret == 0);
        }
        return ret;
    }

    private static int doInitialize(Context context, String applicationId) {
        int ret = 0;
        try {
            DCPLogger.i(TAG, "doInitialize, applicationId: " + applicationId);
            mIoTDeviceInfo = IoTDeviceInfo.getInstance();
            // Setup stops with -101 before anything else is built when the device SDK is not
            // ready.
            if (!mIoTDeviceInfo.isIoTSDKReady()) {
                return -101;
            }

            DCPApplicationInfo.getInstance(context);

            String dcpAppKey = DCPMetaInfoUtil.getDcpAppKey();
            String dcpAppVersion = DCPMetaInfoUtil.getDcpAppVersion();
            // A non-empty meta-info key overrides the caller's id. Passing "a" while the meta key
            // is "b" registers "b". If both are empty, the method returns -102.
            if (!TextUtils.isEmpty(dcpAppKey)) {
                applicationId = dcpAppKey;
            }
            if (TextUtils.isEmpty(applicationId)) {
                return -102;
            }

            String dcpInsideAppKey = DCPMetaInfoUtil.getDcpInsideAppKey();
            String dcpInsideAppVersion = DCPMetaInfoUtil.getDcpInsideAppVersion();

            // Settings point at a cache folder under the app's private files directory,
            // <filesDir>/cache, and are given the fixed label iot-dcpc.
            File dir = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
            DCPCBaseSettings baseSettings = new DCPCBaseSettings(dir.getPath(), "iot-dcpc");
            baseSettings.addActuatorInfo(applicationId, dcpAppVersion);

            // Inside actuator info is added only when both its key and its version are non-empty.
            if (!TextUtils.isEmpty(dcpInsideAppKey) && !TextUtils.isEmpty(dcpInsideAppVersion)) {
                baseSettings.addInsideActuatorInfo(dcpInsideAppKey, dcpInsideAppVersion);
            }

            // The sync manager is initialized before the services are built. All of them receive
            // the application context rather than the caller's Context.
            DcpSyncManager.getInstance().initialize(context.getApplicationContext());

            configService = new ConfigServiceImpl(context.getApplicationContext());
            mResourceManager = new CoreResourceManager(context.getApplicationContext(), baseSettings);
            resourceService = new ResourceServiceImpl(mResourceManager);

            DCPLogger.i(TAG,  "doInitialize, applicationId: " + applicationId + "， finished");

        } catch (DCPCException e) {
            // Only DCPCException is caught, and its error code becomes the return value. Other
            // exceptions propagate through initialize and leave the flag false.
            e.getMessage();
            ret = e.getErrCode();
        }

        return ret;
    }

    @Override
    public void setDCPLogger(IDCPLogger application) {
        // A logger passed before a successful initialize is ignored, so callers must set it
        // afterwards.
        if (initialized) {
            DCPLogger.setIDCPLogger(application);
        }
    }

    @Override
    public void setDCPEventReporter(IDCPEventReporter application) {
        // Unlike the setter and getters around it, this call is not gated on initialization.
        ResourceCollector.getInstance().setDCPEventReporter(application);
    }

    @Override
    public ResourceService getResourceService() {
        if (initialized) {
            return resourceService;
        }
        return null;
    }

    @Override
    public ResourceManager getResourceManager() {
        if (initialized) {
            // Returns the same object as getResourceService. The cast succeeds only if that
            // service also implements ResourceManager.
            return (ResourceManager) resourceService;
        }
        return null;
    }

    @Override
    public ConfigService getConfigService() {
        if (initialized) {
            return configService;
        }
        return null;
    }

    @Override
    public String getDcpAppKey() {
        return DCPMetaInfoUtil.getDcpAppKey();
    }

}
