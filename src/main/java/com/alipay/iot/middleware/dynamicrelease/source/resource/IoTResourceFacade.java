/*
 * Wraps the ResourceAdapter singleton for one fixed application id. It handles registering for
 * pushed resources, pulling all or selected resources, querying the newest version of one item,
 * and scheduling a periodic pull. The constructor attempts initialization once. Each request
 * method retries it once if the flag is still false, and drops the request silently if it fails
 * again. Every request passes the same mResourceDeliveryDelegate, so pushed and pulled results
 * reach one handler. Exceptions from the adapter are logged, never thrown.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.dynamicrelease.adapter.IoTResourceDeliveryDelegateAdapter;
import com.alipay.iot.middleware.dynamicrelease.adapter.ResourceAdapter;
import com.alipay.iot.middleware.dynamicrelease.api.facade.GetResourceCallback;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.biz.DynamicReleaseServiceImpl;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.resource.ResourceRequestInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * resource facade
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public class IoTResourceFacade {

    /**
     * Sent as the application id in every ResourceAdapter call made by this facade.
     */
    public final static String APPLICATION_ID = "YOUR_APPLICATION_ID";
    private static final String TAG = "DL_"
                                      + IoTResourceFacade.class
                                          .getSimpleName();

    private final Context mContext;
    /**
     * One delegate shared by registration and all fetch calls, so every result path ends in the
     * same adapter.
     */
    private IoTResourceDeliveryDelegateAdapter mResourceDeliveryDelegate;
    /**
     * Volatile so a value written by a retried init is visible to calls made on other threads,
     * such as the scheduled loop.
     */
    private volatile boolean isInitSuccess = false;
    private LoopIoTResourceTask mLoopIoTResourceTask;

    /**
     * Initialization failure here is not fatal, because each request method retries it before
     * doing any work.
     */
    public IoTResourceFacade(Context context) {
        mResourceDeliveryDelegate = new IoTResourceDeliveryDelegateAdapter();
        mContext = context;
        initResourceApi();
    }

    private void initResourceApi() {
        if (patchRedirect != null
            && PatchProxy.proxy(new Object[0], this, patchRedirect, false,
            "initResourceApi()",
            new Class[0], void.class).isSupported) {
            return;
        }
        try {
            BioLog.i(TAG, "initResourceApi start");
            // If initialize throws, the flag keeps its previous value and the exception is only
            // logged.
            isInitSuccess = ResourceAdapter.getInstance().initialize();
            BioLog.i(TAG, "initResourceApi result:" + isInitSuccess);
        } catch (Exception e) {
            BioLog.w(DynamicReleaseServiceImpl.TAG, e);
        }
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * 注册资源获取回调，当有资源下发时会通过callback回调出来
     */
    public void registerResourceDispatch() {
        if (patchRedirect != null
            && PatchProxy.proxy(new Object[0], this, patchRedirect, false,
            "registerResourceDispatch()",
            new Class[0], void.class).isSupported) {
            return;
        }
        // One retry per call; if init still fails, the request is dropped with no callback, and
        // isInitSuccess is the only sign of it.
        if (!isInitSuccess) {
            BioLog.e(TAG, "registerResourceDispatch,retry init");
            initResourceApi();
        }
        if (!isInitSuccess) {
            return;
        }
        try {
            ResourceAdapter
                .getInstance()
                .registerResourceDeliveryNotification(APPLICATION_ID,
                    mResourceDeliveryDelegate);
        } catch (Exception e) {
            BioLog.w(DynamicReleaseServiceImpl.TAG, e);
        }
    }

    /**
     * 主动拉取云侧所有资源，获取结果将通过callback回调
     */
    public void fetchAllResourceFromIoTSdk() {
        if (patchRedirect != null
            && PatchProxy.proxy(new Object[0], this, patchRedirect, false,
            "fetchAllResourceFromIoTSdk()",
            new Class[0], void.class).isSupported) {
            return;
        }
        if (!isInitSuccess) {
            BioLog.e(TAG, "fetchAllResourceFromIoTSdk,retry init");
            initResourceApi();
        }
        if (!isInitSuccess) {
            return;
        }
        try {
            ResourceAdapter.getInstance().getResource(APPLICATION_ID,
                mResourceDeliveryDelegate);
        } catch (Exception e) {
            BioLog.w(DynamicReleaseServiceImpl.TAG, e);
        }
    }

    /**
     * 主动拉取云侧指定某类资源<br>
     * 获取结果将通过callback回调
     */
    public void fetchResourceFromIoTSdk(
        List<ResourceRequestInfo> resourceInfoList, boolean includeUpdate) {
        // The boolean is passed to the patch proxy as byte 1 or 0.
        if (patchRedirect != null
            && PatchProxy.proxy(new Object[] { resourceInfoList,
                    includeUpdate ? (byte) 1 : (byte) 0 }, this, patchRedirect, false,
            "fetchResourceFromIoTSdk(java.util.List,boolean)",
            new Class[] { List.class, boolean.class }, void.class).isSupported) {
            return;
        }
        if (!isInitSuccess) {
            BioLog.e(TAG, "fetchResourceFromIoTSdk,retry init");
            initResourceApi();
        }
        if (!isInitSuccess) {
            return;
        }
        try {
            ResourceAdapter.getInstance().getResourceWithExtra(
                APPLICATION_ID, resourceInfoList, includeUpdate,
                mResourceDeliveryDelegate);
        } catch (Exception e) {
            BioLog.w(DynamicReleaseServiceImpl.TAG, e);
        }
    }

    public void getNewestResourceInfo(ResourceItem resourceItem,
                                      GetResourceCallback callback) {
        if (patchRedirect != null
            && PatchProxy
                .proxy(
                    new Object[] { resourceItem, callback },
                    this, patchRedirect, false,
                    "getNewestResourceInfo(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,com.alipay.iot.middleware.dynamicrelease.api.facade.GetResourceCallback)",
                    new Class[] { ResourceItem.class, GetResourceCallback.class },
                    void.class).isSupported) {
            return;
        }
        // A null item returns before any init retry.
        if (resourceItem == null) {
            BioLog.e(TAG, "getNewestResource but resourceItem is null");
            return;
        }
        if (!isInitSuccess) {
            BioLog.e(TAG, "getNewestResourceInfo,retry init");
            initResourceApi();
        }
        if (!isInitSuccess) {
            return;
        }
        BioLog.i(TAG, "getNewestResource id:" + resourceItem.identify);
        try {
            List<ResourceRequestInfo> resourceInfoList = new ArrayList<>();
            ResourceRequestInfo resourceRequestInfo = new ResourceRequestInfo();
            resourceRequestInfo.identify = resourceItem.identify;
            // The item's resType is translated through sResTypeMap before it is sent.
            resourceRequestInfo.type = getType(resourceItem.resType);
            // Extras are rebuilt on every call, which queries every stored item through
            // ResourceItemDao.
            resourceRequestInfo.resourceExtra = new IoTResourceExtraGetter()
                .getExtras();
            resourceInfoList.add(resourceRequestInfo);
            ResourceAdapter.getInstance().getNewestResourceInfo(
                APPLICATION_ID, resourceItem, resourceInfoList, callback,
                mResourceDeliveryDelegate);
        } catch (Exception e) {
            BioLog.w(TAG, e);
        }
    }

    private String getType(String resType) {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(
                new Object[] { resType }, this, patchRedirect, false,
                "getType(java.lang.String)",
                new Class[] { String.class }, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return IoTResourceDeliveryDelegateAdapter.sResTypeMap.get(resType);
    }

    /**
     * 启动定时任务，定期拉取云侧资源
     */
    public void startLoopResourceTask() {
        if (patchRedirect != null
            && PatchProxy.proxy(new Object[0], this, patchRedirect, false,
            "startLoopResourceTask()",
            new Class[0], void.class).isSupported) {
            return;
        }
        BioLog.i(TAG, "startLoopResourceTask");
        // The task is given this facade; the field holds only the most recently created task.
        mLoopIoTResourceTask = new LoopIoTResourceTask(this);
        // Initial delay 0, so the first run starts at once, then repeats every 60 minutes.
        ThreadUtils.scheduleAtFixedRate(mLoopIoTResourceTask,
            "Dynamic-IoTResource", 0L, 60L, TimeUnit.MINUTES);
    }

    public static ChangeQuickRedirect patchRedirect;
}
