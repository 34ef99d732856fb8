/*
 * Builds H5 container views, either from an offline H5 app package chosen by app ID or from a
 * plain URL. Each createH5View variant follows the same steps. It fills a Bundle with scroll and
 * device-info settings and the caller's extra keys, then picks the app or URL entry. It then asks
 * H5Service for a page and registers the shared RpcPlugin and a new LogPlugin on it. The latest
 * page and its app availability are kept in fields. getH5Page, registerPlugin, isH5AppAvaiable and
 * destroy all act on that page, so they are only meaningful after a create call.
 */
package com.alipay.iot.framework.h5.impl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.IoTNebula;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.plugin.LogPlugin;
import com.alipay.iot.framework.h5.plugin.RpcPlugin;
import com.alipay.iot.framework.h5.utils.AppUtils;
import com.alipay.iot.framework.h5.utils.DeviceUtils;
import com.alipay.iot.framework.h5.utils.DotHelper;
import com.alipay.iot.framework.h5.utils.EnvUtils;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5FactoryImpl implements H5Factory {
    public static final String TAG = H5FactoryImpl.class.getSimpleName();

    private Context mContext;
    private H5Page mH5Page;
    private H5Service mH5Service;
    /**
     * One instance is created per factory and registered on every page it builds, so headers given
     * to addRpcHeader reach each of those pages.
     */
    private RpcPlugin mRpcPlugin;

    /**
     * Read once at construction and set to "" when DeviceService is unavailable, so the deviceInfo
     * JSON always has a non-null deviceId.
     */
    private String mDeviceId;

    /**
     * Together with mH5AppVersion, this holds the isAvailable result of the most recent create
     * call and is returned by isH5AppAvaiable.
     */
    private boolean mIsH5ap;
    private String mH5AppVersion;

    public H5FactoryImpl(Context context) {
        mContext = context;
        mRpcPlugin = new RpcPlugin();

        // createH5View depends on this service to build the page.
        mH5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        DeviceService deviceService = ServiceManager.getInstance().getService(DeviceService.class);
        if (deviceService != null) {
            mDeviceId = deviceService.getDeviceId();
        } else {
            mDeviceId = "";
        }
    }

    @Override
    public View createH5View( String url, String appId, String content, Map<String, String> extParams) {
        return createH5View(new Bundle(), url, appId, content, extParams);
    }

    @Override
    public View createH5View(Bundle bundle, String url, String appId, String content, Map<String, String> extParams) {
        H5Log.d(TAG, "createH5View url=" + url);
        // An empty URL returns null before any state changes, so mH5Page still points at the
        // previous page.
        if (TextUtils.isEmpty(url)) {
            H5Log.e(TAG, "createH5View url is null!");
            return null;
        }

        // The optional "subUrl" entry becomes the in-app entry URL when the offline app is used;
        // the loop below also copies it into the bundle under its own key.
        String region = null;
        if (extParams != null) {
            region = extParams.get("subUrl");
        }

        // 禁用滚动条
        bundle.putString("enableScrollBar", "NO");

        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("clientVersion", AppUtils.getAppVersionName(mContext));
        deviceInfo.put("deviceModel", Build.MODEL);
        deviceInfo.put("deviceId", mDeviceId);
        deviceInfo.put("sn", DeviceUtils.getSN());
        deviceInfo.put("isSceenLandscape", DeviceUtils.isSceenLandscape(mContext));
        if (!TextUtils.isEmpty(content)) {
            deviceInfo.put("extParams", content);
        }
        // The page receives device details as a JSON string under "content", with the caller's
        // content nested as its "extParams" string.
        bundle.putString("content", deviceInfo.toString());

        // The caller's keys are copied after the fixed ones, so they can replace "enableScrollBar"
        // or "content". "url", "appId" and "nbupdate" are written later wherever a branch sets
        // them, replacing any caller values.
        if (extParams != null && !extParams.isEmpty()) {
            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                if (entry != null) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        // Only debuggable builds can turn off offline apps: for example, env "test" gives
        // enableH5App = false, and the page always loads the URL.
        boolean enableH5App = true;
        if (AppInfo.getInstance().isDebuggable()) {
            String envString = EnvUtils.getEnv();
            enableH5App = !TextUtils.equals(envString, "dev") && !TextUtils.equals(envString, "test");
        }
        if (!TextUtils.isEmpty(appId) && enableH5App) {
            // first tells whether the offline app package is installed; second is its local
            // version.
            Pair<Boolean, String> pair = IoTNebula.isAvailable(appId);
            boolean isAvailable = pair.first;
            H5Log.d(TAG, "createH5View load H5app isAvailable=" + isAvailable);
            // With an installed package, the page opens by appId. "url" is written only when
            // subUrl is given, together with nbupdate=syncforce.
            if (isAvailable) {
                bundle.putString("appId", appId);
                if (!TextUtils.isEmpty(region)) {
                    bundle.putString("url", region);
                    bundle.putString("nbupdate", "syncforce");
                }
            } else {
                // If the package is missing, the page falls back to the online URL and a download
                // is requested, so a later create can use the package.
                bundle.putString("url", url);
                IoTNebula.requestH5App(appId);
            }

            mIsH5ap = pair.first;
            mH5AppVersion = pair.second;
        } else {
            bundle.putString("url", url);
            mIsH5ap = false;
        }

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);

        // This overwrites mH5Page, so the other methods then act on this newest page.
        mH5Page = mH5Service.createPage(mContext, h5Bundle);
        View h5View = mH5Page.getContentView();

        H5Log.d(TAG, "createH5View h5View=" + h5View);
        if (null != h5View) {
            // Returning true consumes every long press, so the view's default long-press handling
            // never runs.
            h5View.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //拦截长按点击事件
                    return true;
                }
            });
        }

        // Plugins are registered after the page exists; each page gets the factory's one RpcPlugin
        // but a new LogPlugin.
        mH5Page.getPluginManager().register(mRpcPlugin);
        mH5Page.getPluginManager().register(new LogPlugin());

        return h5View;
    }

    @Override
    public View createH5View(BoothInfo boothInfo) {

        // Unlike the URL variant, this passes boothInfo.content unchanged and puts the device
        // JSON, with ftoken and userId, under "extParams".
        Bundle bundle = new Bundle();
        H5Log.d(TAG, "createH5View url=" + boothInfo.url);
        if (TextUtils.isEmpty(boothInfo.url)) {
            H5Log.e(TAG, "createH5View url is null!");
            return null;
        }

        // 禁用滚动条
        bundle.putString("enableScrollBar", "NO");

        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("clientVersion", AppUtils.getAppVersionName(mContext));
        deviceInfo.put("deviceModel", Build.MODEL);
        deviceInfo.put("deviceId", mDeviceId);
        deviceInfo.put("sn", DeviceUtils.getSN());
        deviceInfo.put("isSceenLandscape", DeviceUtils.isSceenLandscape(mContext));
        if (!TextUtils.isEmpty(boothInfo.ftoken)) {
            deviceInfo.put("ftoken", boothInfo.ftoken);
        }
        // 宿主userId
        if (!TextUtils.isEmpty(boothInfo.userId)) {
            deviceInfo.put("userId", boothInfo.userId);
        }
        bundle.putString("content", boothInfo.content);
        bundle.putString("extParams", deviceInfo.toJSONString());
        bundle.putString("sn", DeviceUtils.getSN());

        // Boolean values are stored as booleans and every other value is cast to String, so a
        // value of another type throws ClassCastException.
        if (boothInfo.extData != null && !boothInfo.extData.isEmpty()) {
            for (Map.Entry<String, Object> entry : boothInfo.extData.entrySet()) {
                if (entry != null) {
                    if (entry.getValue() instanceof Boolean) {
                        bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                    } else {
                        bundle.putString(entry.getKey(), (String) entry.getValue());
                    }
                }
            }
        }

        boolean enableH5App = true;
        if (AppInfo.getInstance().isDebuggable()) {
            String envString = EnvUtils.getEnv();
            enableH5App = !TextUtils.equals(envString, "dev") && !TextUtils.equals(envString, "test");
        }
        if (!TextUtils.isEmpty(boothInfo.appId) && enableH5App) {
            Pair<Boolean, String> pair = IoTNebula.isAvailable(boothInfo.appId);
            boolean isAvailable = pair.first;
            String localAppVersion = pair.second;
            H5Log.d(TAG, "createH5View load H5app isAvailable=" + isAvailable + " appVersion=" + localAppVersion);
            if (isAvailable) {
                // A requested version that differs from the local one forces the online URL and an
                // update request. For example, local "1.0.1" against booth "1.0.2" loads
                // boothInfo.url. An empty booth version always uses the installed package.
                if (!TextUtils.isEmpty(boothInfo.appVersion) && !localAppVersion.equals(boothInfo.appVersion)) {
                    bundle.putString("url", boothInfo.url);
                    IoTNebula.requestH5App(boothInfo.appId);
                    DotHelper.getInstance().recordOfflineUpdate(boothInfo, "appVersion", localAppVersion);
                } else {
                    bundle.putString("appId", boothInfo.appId);
                    H5Log.d(TAG, "createH5View load H5app subUrl=" + boothInfo.subUrl);
                    if (!TextUtils.isEmpty(boothInfo.subUrl)) {
                        bundle.putString("url", boothInfo.subUrl);
                        bundle.putString("nbupdate", "syncforce");
                    }
                    // Each branch records which path was taken (offline activate, offline update,
                    // or online) through DotHelper.
                    DotHelper.getInstance().recordOfflineActivate(boothInfo, localAppVersion);
                }
            } else {
                bundle.putString("url", boothInfo.url);
                IoTNebula.requestH5App(boothInfo.appId);

                DotHelper.getInstance().recordOfflineUpdate(boothInfo, "unAvailable", localAppVersion);
            }

            mIsH5ap = pair.first;
            mH5AppVersion = pair.second;
        } else {
            bundle.putString("url", boothInfo.url);
            mIsH5ap = false;
            DotHelper.getInstance().recordOnline(boothInfo);
        }

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);

        mH5Page = mH5Service.createPage(mContext, h5Bundle);
        View h5View = mH5Page.getContentView();

        H5Log.d(TAG, "createH5View h5View=" + h5View);
        if (null != h5View) {
            h5View.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //拦截长按点击事件
                    return true;
                }
            });
        }

        // This logs whether the container produced a view, before the plugins are registered.
        DotHelper.getInstance().recordWebviewCreateSuccess(h5View != null);

        mH5Page.getPluginManager().register(mRpcPlugin);
        mH5Page.getPluginManager().register(new LogPlugin());

        return h5View;
    }

    @Override
    public void addRpcHeader(Map<String, String> rpcHeader) {
        H5Log.d(TAG, "addRpcHeader rpcHeader is:" + rpcHeader);

        // Null or empty maps are ignored so the RpcPlugin's headers stay unchanged.
        if (rpcHeader == null || rpcHeader.isEmpty()) {
            H5Log.d(TAG, "rpcHeader is null!");
            return;
        }

        if (mRpcPlugin != null) {
            mRpcPlugin.addRpcHeader(rpcHeader);
        } else {
            H5Log.d(TAG, "rpcPlugin is null!");
        }

    }

    @Override
    public H5Page getH5Page() {
        return mH5Page;
    }

    @Override
    public Pair<Boolean, String> isH5AppAvaiable() {
        // Values come from the last create call; before any create, this gives (false, null).
        return Pair.create(mIsH5ap, mH5AppVersion);
    }

    @Override
    public void registerPlugin(H5SimplePlugin h5SimplePlugin) {
        // Plugins can only be registered after a createH5View call has produced a page.
        if (mH5Page == null) {
            H5Log.e(TAG, "registerPlugin plugin is null!");
            return;
        }
        mH5Page.getPluginManager().register(h5SimplePlugin);
    }

    @Override
    public void destroy() {
        // The page is exited and cleared, so getH5Page returns null and registerPlugin is refused
        // until the next create.
        mIsH5ap = false;
        if (mH5Page != null) {
            mH5Page.exitPage();
            mH5Page = null;
        }
    }
}
