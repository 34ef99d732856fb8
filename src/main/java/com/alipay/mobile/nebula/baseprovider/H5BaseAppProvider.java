/*
 * Forwards app-info and install questions to the H5AppCenterService looked up at each call, and
 * refreshes app descriptions by sending the wanted app map as JSON through the registered
 * H5BaseAppBizRpcProvider, then loading the answer text into the app center with
 * loadPresetAppList. When the service is missing, the lookups answer null or false. When the
 * service or the rpc provider is missing, an update reports failure. Subclasses can change the
 * request in setReq before it is sent.
 */
package com.alipay.mobile.nebula.baseprovider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Offline apps as the app center of the container keeps them; updates come from the server.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5BaseAppProvider implements H5AppProvider {
    private static final String TAG = "H5BaseAppProvider";
    /**
     * The RPC name passed to rpcCall on every update.
     */
    public static final String RPC_APP_INFO = "alipay.iot.nebula.queryAppInfo";

    /**
     * Fills in the request fields of this installation; subclasses set env, channel and so on.
     */
    public AppReq setReq(AppReq req) {
        return req;
    }

    /**
     * The service is looked up again on every call, so one registered later is still found;
     * callers treat null as no service.
     */
    private static H5AppCenterService appCenter() {
        return (H5AppCenterService) H5Utils.findServiceByInterface(H5AppCenterService.class.getName());
    }

    @Override
    public AppInfo getAppInfo(String appId) {
        H5AppCenterService center = appCenter();
        return center == null ? null : center.getAppInfo(appId);
    }

    @Override
    public boolean isAvailable(String appId, String version) {
        // Available here means only that the app center reports this version as installed.
        return isInstalled(appId, version);
    }

    @Override
    public boolean isInstalled(String appId, String version) {
        H5AppCenterService center = appCenter();
        return center != null && center.isInstalled(appId, version);
    }

    /**
     * Asks the server (through the registered H5BaseAppBizRpcProvider) for the descriptions of the
     * wanted apps, query = {appId: version}, and keeps what it answers.
     */
    @Override
    public void updateApp(H5UpdateAppParam param) {
        boolean success = false;
        H5BaseAppBizRpcProvider rpcProvider = H5Utils.getProvider(H5BaseAppBizRpcProvider.class.getName());
        H5AppCenterService center = appCenter();
        if (rpcProvider != null && center != null) {
            try {
                AppReq req = setReq(new AppReq());
                // A null app map is sent as "{}" rather than "null"; WriteMapNullValue keeps
                // entries whose version is null, e.g. {"a":null}.
                Map<String, String> apps = param.getAppMap() == null ? new HashMap<String, String>() : param.getAppMap();
                req.query = JSON.toJSONString(apps, SerializerFeature.WriteMapNullValue);
                String data = rpcProvider.rpcCall(RPC_APP_INFO, req);
                if (data != null) {
                    // The answer is handed over as UTF-8 bytes. Only a non-null answer counts as
                    // success, and any throw, including one from loadPresetAppList, is logged and
                    // leaves success false.
                    center.loadPresetAppList(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
                    success = true;
                }
            } catch (Throwable t) {
                H5Log.e(TAG, "updateApp", t);
            }
        } else {
            H5Log.w(TAG, "updateApp: no rpc provider");
        }
        // The callback runs on every path, including a missing provider, and isLimit is always
        // passed as false here.
        if (param.getUpdateCallback() != null) {
            param.getUpdateCallback().onResult(success, false);
        }
    }
}
