/*
 * Runs one config pull on a background thread while a timer races it. start schedules the timeout
 * and hands run to TaskCenter. Whichever of the timer, success or fail first flips mDone is the
 * only one that reaches the callback. run sends the cached config version to the server; a
 * NEED_UPDATE answer goes to store, which downloads every app's service files, saves the apps that
 * came back, and succeeds only if the pulling app is among them.
 */
package com.alipay.iot.framework.soldetec.biz.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncReq;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncRes;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel.ResCodeEnum;
import com.alipay.iot.framework.soldetec.BuildConfig;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.download.AppDownloadItem;
import com.alipay.iot.framework.soldetec.biz.download.DownloadHelper;
import com.alipay.iot.framework.soldetec.biz.download.DownloadItem;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.sqlite.RuleItem;
import com.alipay.iot.framework.soldetec.biz.sqlite.ServiceDao;
import com.alipay.iot.framework.soldetec.biz.sqlite.ServiceItem;
import com.alipay.iot.framework.soldetec.biz.task.entity.ServiceData;
import com.alipay.iot.framework.soldetec.biz.task.entity.ServiceDetail;
import com.alipay.iot.framework.soldetec.biz.task.entity.SyncServiceConfig;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.FileUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pulls an app's service config from the server: the services (their DSL files, downloaded and
 * MD5 checked) and rules are stored, and the app gets the config version. When the server has
 * nothing new, or cannot be reached and offline init is allowed, the stored config stays in use.
 */
public class AppConfigTask implements Runnable {
    private static final String TAG = "AppConfigTask";

    private final AppModel mApp;
    private final long mTimeout;
    private final TaskCallback mCallback;
    /**
     * Set once, by the first of timeout, success or fail. Later outcomes are dropped, so a pull
     * that finishes after the timeout neither calls back nor sets appVersion.
     */
    private final AtomicBoolean mDone = new AtomicBoolean(false);

    public AppConfigTask(AppModel app, long timeout, TaskCallback callback) {
        mApp = app;
        mTimeout = timeout;
        mCallback = callback;
    }

    /** A refresh nobody waits for: the bus pulls an official app's config by itself. */
    public AppConfigTask(AppModel app, long timeout, boolean refresh) {
        // With no callback, the outcome shows only in the log and in mApp.appVersion.
        this(app, timeout, (TaskCallback) null);
    }

    public void start() {
        ThreadUtils.schedule(new Runnable() {
            @Override
            public void run() {
                // compareAndSet makes the timer lose to an outcome already reported. The timer
                // still fires after a success, and then does nothing.
                if (mDone.compareAndSet(false, true)) {
                    LogUtils.e(TAG, "pull config timeout " + mApp.appId);
                    if (mCallback != null) {
                        mCallback.onTimeout();
                    }
                }
            }
        }, "AppConfigTask-timeout", mTimeout, TimeUnit.MILLISECONDS);
        // The timer is scheduled before the task is queued, so mTimeout covers the time spent
        // waiting in the queue as well as the network call.
        TaskCenter.execute(this);
    }

    @Override
    public void run() {
        Context context = SoldeTec.getContext();
        ServiceDao dao = ServiceDao.ins(context);
        // Read before the request so the server can compare it with its own version, and kept for
        // the fallbacks below. Null means nothing is stored for this app.
        String cachedVersion = cachedVersion(dao, mApp.appId);
        DeviceConfigServiceSyncRes res;
        try {
            JSONObject bizParam = new JSONObject();
            bizParam.put("appId", mApp.appId);
            bizParam.put("appVersion", mApp.version);
            bizParam.put("configVersion", cachedVersion);
            // The ext params are added last, so a key they share with appId, appVersion or
            // configVersion replaces that value.
            bizParam.putAll(mApp.buildExtParams());
            DeviceConfigServiceSyncReq req = DeviceConfigServiceSyncReq.newBuilder()
                    .setDeviceId(nonNull(DeviceUtils.getDeviceId()))
                    .setDeviceSn(nonNull(DeviceUtils.getSn(context)))
                    .setSdkVersion(BuildConfig.BUNDLE_VERSION)
                    .setBizParam(bizParam.toJSONString())
                    .build();
            res = SoldeTecRpcFacade.get().syncServiceConfig(req);
        } catch (Throwable t) {
            LogUtils.e(TAG, "sync config error " + mApp.appId, t);
            // The offline fallback needs both a stored version and the remote switch. success then
            // reports fromCache as true and leaves the store untouched.
            if (cachedVersion != null && SoldeTecRemoteConfigManager.getInstance().supportOfflineInit()) {
                success(cachedVersion, true);
            } else {
                fail(ECode.ECODE_NET_ERROR, "sync config error: " + t.getMessage());
            }
            return;
        }
        // A null response and any code other than NEED_UPDATE are handled the same way: the stored
        // version is kept if there is one.
        if (res != null && res.getCode() == ResCodeEnum.NEED_UPDATE) {
            SyncServiceConfig config = JSON.parseObject(res.getData(), SyncServiceConfig.class);
            // A body that parses to null passes null on, and store reports that as no config.
            store(context, dao, config == null ? null : config.appInfoRes);
        } else if (cachedVersion != null) {
            success(cachedVersion, true);
        } else {
            fail(ECode.ECODE_APP_CONFIG_NONE, "no service config of " + mApp.appId);
        }
    }

    private void store(Context context, ServiceDao dao, List<ServiceData> apps) {
        if (apps == null || apps.isEmpty()) {
            fail(ECode.ECODE_APP_CONFIG_NONE, "no service config of " + mApp.appId);
            return;
        }
        List<AppDownloadItem> downloads = new ArrayList<>();
        // Every app in the response is downloaded, not only mApp, so one pull can refresh the
        // services of several apps.
        for (ServiceData data : apps) {
            List<DownloadItem> items = new ArrayList<>();
            // getServiceFilePath returns null when data.appId or data.appVersion is empty, so such
            // an item reaches DownloadHelper with a null path.
            for (ServiceDetail detail : data.serviceDetails == null ? new ArrayList<ServiceDetail>() : data.serviceDetails) {
                DownloadItem item = new DownloadItem(detail.getFileUrl(),
                        FileUtils.getServiceFilePath(context, data.appId, data.appVersion, detail.getServiceCode()),
                        detail.getFileMd5());
                item.serviceCode = detail.getServiceCode();
                item.serviceVersion = detail.getVersion();
                items.add(item);
            }
            downloads.add(new AppDownloadItem(data.appId, data.appName, data.appType, data.appVersion, items));
        }
        Pair<Boolean, List<AppDownloadItem>> result = DownloadHelper.ins().download(downloads);
        String ownVersion = null;
        // Only the apps DownloadHelper returns in result.second are saved. An app missing from
        // that list keeps its old rows. ownVersion comes from the download item, which was built
        // with data.appVersion.
        for (AppDownloadItem done : result.second == null ? new ArrayList<AppDownloadItem>() : result.second) {
            for (ServiceData data : apps) {
                if (TextUtils.equals(data.appId, done.appId)) {
                    // Every ServiceData with a matching appId is saved, so repeated entries for
                    // one app are each written.
                    save(dao, data);
                }
            }
            if (TextUtils.equals(done.appId, mApp.appId)) {
                ownVersion = done.appVersion;
            }
        }
        // Success depends only on mApp: if other apps are saved but mApp is not among the returned
        // items, the task still fails with a download error.
        if (ownVersion != null) {
            success(ownVersion, false);
        } else {
            fail(ECode.ECODE_DOWNLOAD_ERROR_URL, "download service config fail " + mApp.appId);
        }
    }

    private static void save(ServiceDao dao, ServiceData data) {
        for (ServiceDetail detail : data.serviceDetails == null ? new ArrayList<ServiceDetail>() : data.serviceDetails) {
            ServiceItem item = new ServiceItem();
            // Example: app "a1" with service "pay" gives the id "a1_pay", and a rule named "limit"
            // gets the id "a1_pay_limit".
            item.id = serviceKey(data.appId, detail.getServiceCode());
            item.appId = data.appId;
            item.appVersion = data.appVersion;
            item.serviceCode = detail.getServiceCode();
            item.version = detail.getVersion();
            item.fileName = detail.getFileName();
            item.fileUrl = detail.getFileUrl();
            item.fileMd5 = detail.getFileMd5();
            item.isSign = detail.getIsSign();
            dao.insert(item);
            // The key passed is item.id plus "_", the same prefix every new rule id below starts
            // with. Stored rules are cleared this way before the response's rules go in.
            dao.deleteRuleByKey(item.id + "_");
            JSONArray rules = detail.getRules();
            // A service with no rules array saves no rules. A rule with no name gets an id ending
            // in "_null", because the null name is concatenated as text.
            for (int i = 0; rules != null && i < rules.size(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                RuleItem ruleItem = new RuleItem();
                ruleItem.id = item.id + "_" + rule.getString("name");
                ruleItem.rule = rule.toJSONString();
                dao.insertRule(ruleItem);
            }
        }
    }

    /** The store key of an app's service: its rules are stored under this key, "_" and their name. */
    public static String serviceKey(String appId, String serviceCode) {
        return appId + "_" + serviceCode;
    }

    /** The config version of the app's stored services, null when none are stored. */
    private static String cachedVersion(ServiceDao dao, String appId) {
        // The first matching row wins. If rows of one app carry different appVersion values, the
        // one queryAll returns first is reported.
        List<ServiceItem> items = dao.queryAll();
        for (ServiceItem item : items == null ? new ArrayList<ServiceItem>() : items) {
            if (TextUtils.equals(item.appId, appId)) {
                return item.appVersion;
            }
        }
        return null;
    }

    private void success(String appVersion, boolean fromCache) {
        if (mDone.compareAndSet(false, true)) {
            // mApp.appVersion is written only here, and only by the first outcome.
            mApp.appVersion = appVersion;
            LogUtils.log(TAG, "config ready " + mApp.appId + " version=" + appVersion + " cache=" + fromCache);
            if (mCallback != null) {
                mCallback.onSuccess(fromCache);
            }
        }
    }

    private void fail(String subCode, String message) {
        if (mDone.compareAndSet(false, true)) {
            LogUtils.e(TAG, "config fail " + mApp.appId + " " + subCode + " " + message);
            if (mCallback != null) {
                mCallback.onFailed(subCode, message);
            }
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
