/*
 * Static entry point that sets up the container's H5 service for this app and then answers
 * questions about offline H5 apps. init runs at most once, as a task on the download pool. That
 * task looks up the H5Service, installs this module's providers, the log provider and the
 * user-agent provider, reports to the callback, and schedules a full update request 20 seconds
 * later. Most other methods look up a container service through H5Utils on each call. They then
 * read or drive its app provider, app center service or plugin manager, and give false or null, or
 * do nothing, when the service is missing. getActivity reads the framework's activity records by
 * reflection.
 */
package com.alipay.iot.framework.h5;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.iot.framework.h5.api.InitCallback;
import com.alipay.iot.framework.h5.permission.H5JSApiPermissionProviderImpl;
import com.alipay.iot.framework.h5.provider.H5AppCenterPresetProviderImpl;
import com.alipay.iot.framework.h5.provider.H5AppProviderImpl;
import com.alipay.iot.framework.h5.provider.H5ConfigProviderExtImpl;
import com.alipay.iot.framework.h5.provider.IotH5AppBizRpcProviderImpl;
import com.alipay.iot.framework.h5.utils.AppUtils;
import com.alipay.iot.framework.h5.utils.ThreadUtils;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5PreSetPkgInfo;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppBizRpcProvider;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5AppLogProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletLog;
import com.alipay.mobile.nebulacore.appcenter.center.H5GlobalPackage;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class IoTNebula {
    public static final String TAG = IoTNebula.class.getSimpleName();
    /**
     * Appended to the user agent by setUa, and also used as the marker that stops the tag from
     * being appended twice.
     */
    public static final String IOT_ADS_VERSION = "2.2.3";

    /**
     * Flipped to true before the background work starts, so any later init call only logs and
     * returns, whether or not the first run found an H5Service.
     */
    private static AtomicBoolean sInited = new AtomicBoolean(false);

    /**
     * Returns at once. The callback, if given, is invoked later from the task on the download pool
     * with RESULT_SUCCESS or RESULT_FAILED.
     */
    public static void init(final Application context,  final H5AppLogProvider logProvider, final InitCallback callback) {
        H5Log.d(TAG, "init sInited=" + sInited.get());
        if (sInited.compareAndSet(false, true)) {
            ThreadUtils.getDownloadPool().execute(new Runnable() {
                @Override
                public void run() {
                    H5Log.d(TAG, "init run");
                    //设置配置信息
                    H5GlobalApplication.setApplication(context);
                    // A null result means the container is not available, and the else branch then
                    // reports RESULT_FAILED with nothing registered.
                    H5Service h5Service = (H5Service)H5Utils
                            .findServiceByInterface(H5Service.class.getName());
                    H5Log.d(TAG, "init h5Service=" + h5Service);
                    if (h5Service != null) {
                        // Each setProvider call sets this module's implementation as the provider
                        // for that interface name. All of them are installed before the callback
                        // fires, so a caller reacting to success finds them in place.
                        h5Service.getProviderManager().setProvider(H5ConfigProvider.class.getName(),
                                new H5ConfigProviderExtImpl());
                        H5AppProviderImpl h5AppProvider = new H5AppProviderImpl(context);
                        h5Service.getProviderManager().setProvider(H5AppProvider.class.getName(),
                                h5AppProvider);
                        h5Service.getProviderManager().setProvider(H5BaseAppBizRpcProvider.class.getName(),
                                new IotH5AppBizRpcProviderImpl());
                        h5Service.getProviderManager().setProvider(
                                H5AppCenterPresetProvider.class.getName(), new H5AppCenterPresetProviderImpl(context));
                        // 扩展JSApiPermission
                        h5Service.getProviderManager().setProvider(H5JSApiPermissionProvider.class.getName(),
                                new H5JSApiPermissionProviderImpl());
                        H5WalletLog.setAppLogProvider(logProvider);
                        // Passing the service found above means setUa's null check cannot trip
                        // here.
                        setUa(context, h5Service);
                        if (callback != null) {
                            callback.onFinish(InitCallback.RESULT_SUCCESS);
                        }
                        // 20000 ms after a successful init, requestH5App(null) sends an update
                        // request with no app map; a failed init schedules nothing.
                        ThreadUtils.getDownloadPool().executeDelay(new Runnable() {
                            @Override
                            public void run() {
                                requestH5App(null);
                            }
                        }, 20000L);
                    } else {
                        H5Log.e(TAG, "Nebula init error!");
                        if (callback != null) {
                            callback.onFinish(InitCallback.RESULT_FAILED);
                        }
                    }
                }
            });
        }
    }

    /**
     * Installs a user-agent provider whose getUa receives the current user agent. context is
     * captured, so the app version name is read again on every call.
     */
    public static void setUa(final Context context, H5Service h5Service) {
        if (h5Service == null) {
            H5Log.e(TAG, "iot ads setUa, h5Service null!");
            return;
        }
        h5Service.getProviderManager().setProvider(H5UaProvider.class.getName(),
                new H5UaProvider() {
                    @Override
                    public String getUa(String ua) {
                        String iotUaInfo = " zoloz_smile " + AppUtils.getAppVersionName(context) + " InsideIot " + IOT_ADS_VERSION;
                        // An empty or null ua is returned unchanged, and a ua that already holds
                        // the " InsideIot 2.2.3" marker is not extended again. Example:
                        // "Mozilla/5.0" becomes "Mozilla/5.0" plus the tag ending in " InsideIot
                        // 2.2.3", and passing that result back in returns it as is.
                        if (!TextUtils.isEmpty(ua) && !ua.contains(" InsideIot " + IOT_ADS_VERSION)) {
                            ua += iotUaInfo;
                        }
                        H5Log.d(TAG, "iot ads setUa:" + ua);
                        return ua;
                    }
                });
    }

    /**
     * Returns the provider's availability flag together with the app's version. It gives (false,
     * null) when the service, the app provider or the app info is missing. Example: app info with
     * version "1.0.0" yields (isAvailable(appId, "1.0.0"), "1.0.0").
     */
    public static Pair<Boolean, String> isAvailable(String appId) {
        H5Log.d(TAG, " hasH5App appId=" + appId);
        H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return Pair.create(false, null);
        }
        H5AppProvider h5AppProvider =
                (H5AppProvider)h5Service.getProviderManager().getProvider(H5AppProvider.class.getName());
        H5Log.d(TAG, " hasH5App h5AppProvider=" + h5AppProvider);
        if (h5AppProvider == null) {
            return Pair.create(false, null);
        }
        AppInfo appInfo = h5AppProvider.getAppInfo(appId);
        H5Log.d(TAG, " hasH5App appInfo=" + appInfo);
        if (appInfo == null) {
            return Pair.create(false, null);
        }
        return Pair.create(h5AppProvider.isAvailable(appId, appInfo.version), appInfo.version);
    }

    /**
     * Builds an update request for one app, or one with a null app map when appId is null or
     * empty, and hands it to the app provider. The outcome only reaches the log, through the
     * callback.
     */
    public static void requestH5App(final String appId) {
        H5Log.d(TAG, "requestH5App appId=" + appId);
        try {
            H5Service h5Service = (H5Service)H5Utils
                    .findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                H5AppProvider h5AppProvider =
                        (H5AppProvider)h5Service.getProviderManager()
                                .getProvider(H5AppProvider.class.getName());
                Map<String, String> apps = null;
                if (!TextUtils.isEmpty(appId)) {
                    apps = new HashMap<String, String>();
                    // The version value is left null, so the map names only the app id.
                    apps.put(appId, null);
                }
                H5UpdateAppParam param = H5UpdateAppParam.newBuilder()
                        .setDownLoadAmr(true)
                        .setAppMap(apps).setUpdateCallback(new H5UpdateAppCallback() {
                            @Override
                            public void onResult(boolean success, boolean isLimit) {
                                H5Log.d(TAG, "requestH5App appId=" + appId + ",success=" +
                                        success + ",isLimit=" + isLimit);
                            }
                        }).build();
                h5AppProvider.updateApp(param);
            }
        } catch (Throwable e) {
            // Any error is only logged, including the one thrown when the app provider is null and
            // updateApp is called on it.
            H5Log.e(TAG, e);
        }
    }

    /**
     * Installs a bundled offline package in the background. The preset description JSON comes from
     * the app's assets and the .amr package from the Nebula resources, and both are named after
     * appId.
     */
    public static void loadH5App(final String appId, final String h5AppVersion) {
        ThreadUtils.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "loadH5App appId=" + appId + ",h5AppVersion=" + h5AppVersion);
                try {
                    H5AppCenterService h5AppCenterService = (H5AppCenterService) H5Utils
                            .findServiceByInterface(H5AppCenterService.class.getName());
                    List<H5PreSetPkgInfo> preSetPkgInfos =
                            new ArrayList<H5PreSetPkgInfo>();
                    InputStream appjson = H5Utils.getContext().getAssets().open("nebulapresetinfo/"
                            + appId + ".json");
                    H5Log.d(TAG, "loadH5App inputStream=" + appjson);
                    // The preset list is loaded before the package is opened. A missing asset
                    // throws and skips every later step in the try.
                    h5AppCenterService.loadPresetAppList(appjson);
                    InputStream amrInput = H5Utils.getNebulaResources().getAssets().open("nebulaPreset/" + appId + ".amr");
                    H5Log.d(TAG, "loadH5App input=" + amrInput);
                    //预置离线包
                    H5PreSetPkgInfo presetAppInfo = new H5PreSetPkgInfo(appId, h5AppVersion, amrInput, false);
                    preSetPkgInfos.add(presetAppInfo);
                    h5AppCenterService.loadPresetApp(preSetPkgInfos);
                } catch (Throwable e) {
                    H5Log.e(TAG, e.toString());
                }
                // Runs after the try whether loading succeeded or failed.
                H5GlobalPackage.prepare();
            }
        });
    }

    /**
     * Does nothing when the H5Service cannot be found; unregisterPlugin behaves the same way.
     */
    public static void registerPlugin(H5SimplePlugin plugin) {
        H5Service h5Service = getH5Service();
        if (h5Service != null) {
            h5Service.getPluginManager().register(plugin);
        }
    }

    public static void unregisterPlugin(H5SimplePlugin plugin) {
        H5Service h5Service = getH5Service();
        if (h5Service != null) {
            h5Service.getPluginManager().unregister(plugin);
        }
    }

    /**
     * May return null when the container has no H5Service.
     */
    public static H5Service getH5Service() {
        return (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    /**
     * Reads ActivityThread.mActivities by reflection and walks its records in map order. The first
     * record that is not paused is returned at once, even if its activity field is null. Paused
     * records count only when their activity is set. Returns null when no record qualifies or
     * reflection fails.
     */
    public static Activity getActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                } else {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    if (activity != null) {
                        return activity;
                    }
                }
            }
            H5Log.d(TAG, "Activity==null");
        } catch (Throwable e) {
            H5Log.e(TAG, "-->GetActivityError", e);
        }
        return null;
    }

    /**
     * Uses the same lookups as isAvailable, but asks isInstalled for the app info's version and
     * returns false when any lookup yields null.
     */
    public static boolean hasH5App(String appId) {
        H5Log.d(TAG, " hasH5App appId=" + appId);
        H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return false;
        }
        H5AppProvider h5AppProvider =
                (H5AppProvider)h5Service.getProviderManager().getProvider(H5AppProvider.class.getName());
        H5Log.d(TAG, " hasH5App h5AppProvider=" + h5AppProvider);
        if (h5AppProvider == null) {
            return false;
        }
        AppInfo appInfo = h5AppProvider.getAppInfo(appId);
        H5Log.d(TAG, " hasH5App appInfo=" + appInfo);
        if (appInfo == null) {
            return false;
        }
        return h5AppProvider.isInstalled(appId, appInfo.version);
    }
}
