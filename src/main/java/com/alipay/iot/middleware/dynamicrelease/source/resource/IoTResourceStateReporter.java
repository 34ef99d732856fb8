/*
 * Reports the state of dynamically released resources to the data-driver cloud-model API, with
 * each report sent from a background thread. covert2ModelEntity turns a ResourceItem into a model
 * entity whose value is a JSON string, and getIoTResType supplies the type name by looking the
 * item's resType up in reverse in the adapter's type map. reportInitState loads every stored item,
 * groups the items by identify, picks one item per group and passes the result to
 * reportFullCloudModel, which sends the entities in batches of three. The full, incremental and
 * running-state reports share the sRetryTimes back-off table and log failure codes through
 * DLEventLogger: "2" for each failed call, "3" when every attempt fails and "1" for an unexpected
 * exception.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.middleware.dynamicrelease.adapter.IoTResourceDeliveryDelegateAdapter;
import com.alipay.iot.middleware.dynamicrelease.adapter.ResourceAdapter;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.biz.DynamicReleaseServiceImpl;
import com.alipay.iot.middleware.dynamicrelease.model.DLEventLogger;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTResourceStateReporter {

    // hot-patch redirect, set by the instant-run framework
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Evaluates to "DL_IoTResourceStateReporter".
     */
    private static final String TAG = "DL_" + IoTResourceStateReporter.class.getSimpleName();

    /**
     * Model name used only by reportRunningState; MODEL_NAME below is used by the full and
     * incremental reports.
     */
    private static final String RUNNING_NAME = "appResourceRuntime";
    private static final String MODEL_NAME = "appResource";
    /**
     * Report-mode argument passed to dataDriverReportCloudModel, which tells a full report apart
     * from an incremental one.
     */
    private static final int FULL_REPORT = 1;
    private static final int INCREMENT_REPORT = 2;
    /**
     * Seconds to sleep after each failed attempt. The length of 3 also caps the attempts per
     * report, so a report that keeps failing waits 2+4+8 = 14 seconds in total. The same array is
     * handed to ResourceAdapter for resource events.
     */
    private static int[] sRetryTimes = new int[]{2, 4, 8};

    /**
     * report a resource event on a serial background thread.
     * 
     * @param eventInfo
     */
    public static void reportResourceEvent(final ResourceEventInfo eventInfo) {

        // When a hot patch is installed and reports support for this method, the patch replaces
        // the whole body. The same guard opens every method below.
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{eventInfo}, null, changeQuickRedirect, true, "reportResourceEvent(com.alipay.iot.api.pojo.ResourceEventInfo)", new Class[]{ResourceEventInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other reports, this one is queued with executeSerially rather than execute.
        ThreadUtils.executeSerially(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {

                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                BioLog.i(TAG, "reportResourceEvent:" + eventInfo);
                // Retries for events follow ResourceAdapter's own handling of the shared delay
                // table.
                ResourceAdapter.getInstance().reportResourceEvent(eventInfo, sRetryTimes);

            }
        }, "Dynamic-reportResourceEvent", DynamicReleaseServiceImpl.TAG);
    }

    public static void reportFullCloudModel(final List<ResourceItem> resourceItemList) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{resourceItemList}, null, changeQuickRedirect, true, "reportFullCloudModel(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    BioLog.i(TAG, "reportFullCloudModel");

                    List<DataDriverAPI.ModelEntity> modelEntityList = new ArrayList<DataDriverAPI.ModelEntity>();
                    // Items that convert to null, such as null items or items whose conversion
                    // throws, are dropped. A null list throws here, and the exception is logged
                    // with code "1".
                    for (ResourceItem resourceItem : resourceItemList) {
                        DataDriverAPI.ModelEntity entity = covert2ModelEntity(resourceItem);
                        if (entity != null) {
                            modelEntityList.add(entity);
                        }
                    }

                    DataDriverAPI dataDriverAPI = APIManager.getInstance().getDataDriverAPI();
                    // Example: 7 entities are sent as subLists [0,3), [3,6) and [6,7); Math.min
                    // keeps the last slice inside the list.
                    int batchSize = 3;
                    // If the API is null, no batch is sent and nothing is logged as a failure.
                    for (int index = 0; dataDriverAPI != null && index < modelEntityList.size(); index += batchSize) {
                        int realRetryTimes = 0;
                        // Each batch gets its own attempts, so a batch that fails them all does
                        // not stop the later batches.
                        for (int retryIndex = 0; retryIndex < sRetryTimes.length; retryIndex++) {
                            int ret = dataDriverAPI.dataDriverReportCloudModel(MODEL_NAME, FULL_REPORT, modelEntityList.subList(index, Math.min(index + batchSize, modelEntityList.size())));
                            BioLog.i(TAG, "reportFullCloudModel ret:" + ret + ",retry:" + retryIndex);
                            if (ret == 0) {
                                break;
                            } else {
                                DLEventLogger.reportIoTResourceReportException("2", "report fail", ret);
                                try {
                                    // The sleep also runs after the final failed attempt, before
                                    // the loop ends.
                                    TimeUnit.SECONDS.sleep(sRetryTimes[retryIndex]);
                                } catch (InterruptedException e) {
                                    // An interrupt is only logged, and the next attempt still goes
                                    // ahead.
                                    BioLog.e(TAG, e);
                                }
                            }
                            // This line is reached only after a failure, because success breaks
                            // out first, so the value counts the failed attempts in a row for this
                            // batch.
                            realRetryTimes = retryIndex + 1;
                        }
                        // True only when all three attempts for this batch failed.
                        if (realRetryTimes >= sRetryTimes.length) {
                            DLEventLogger.reportIoTResourceReportException("3", "retry report fail");
                        }
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                    DLEventLogger.reportIoTResourceReportException("1", Log.getStackTraceString(e));
                }

            }
        }, "Dynamic-reportFullCloudModel");
    }

    /**
     * Sends one item as an incremental update to the same model, using the same back-off as the
     * full report.
     */
    public static void reportIncrementCloudModel(final ResourceItem resourceItem) {

        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{resourceItem}, null, changeQuickRedirect, true, "reportIncrementCloudModel(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)", new Class[]{ResourceItem.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {

                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    BioLog.i(TAG, "reportIncrementCloudModel");

                    DataDriverAPI.ModelEntity modelEntity = covert2ModelEntity(resourceItem);
                    DataDriverAPI dataDriverAPI = APIManager.getInstance().getDataDriverAPI();
                    int retryTimes = 0;
                    // A null entity or a null API means no iteration runs, retryTimes stays 0 and
                    // no "3" is logged.
                    for (int index = 0; dataDriverAPI != null && modelEntity != null && index < sRetryTimes.length; index++) {
                        int ret = dataDriverAPI.dataDriverReportCloudModel(MODEL_NAME, INCREMENT_REPORT, modelEntity);
                        BioLog.i(TAG, "reportIncrementCloudModel ret:" + ret + ",retry:" + index);
                        if (ret == 0) {
                            break;
                        }
                        DLEventLogger.reportIoTResourceReportException("2", "report fail", ret);
                        try {
                            TimeUnit.SECONDS.sleep(sRetryTimes[index]);
                        } catch (InterruptedException e) {
                            BioLog.e(TAG, e);
                        }
                        retryTimes = index + 1;
                    }
                    if (retryTimes >= sRetryTimes.length) {
                        DLEventLogger.reportIoTResourceReportException("3", "retry report fail");
                    }

                } catch (Exception e) {
                    BioLog.e(TAG, e);
                    DLEventLogger.reportIoTResourceReportException("1", Log.getStackTraceString(e));
                }

            }
        }, "Dynamic-reportIncrementCloudModel");
    }

    /**
     * Returns null when the item is null or when building the entity throws; callers treat null as
     * "skip".
     */
    private static DataDriverAPI.ModelEntity covert2ModelEntity(ResourceItem resourceItem) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceItem}, null, changeQuickRedirect, true, "covert2ModelEntity(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)", new Class[]{ResourceItem.class}, DataDriverAPI.ModelEntity.class);
            if (result.isSupported) {
                return (DataDriverAPI.ModelEntity) result.result;
            }
        }
        DataDriverAPI.ModelEntity entity = null;
        if (resourceItem != null) {
            try {
                DataDriverAPI.ModelEntity modelEntity = new DataDriverAPI.ModelEntity();

                // The parts are joined with no separator: app id, then mapped type, then identify.
                modelEntity.key = "YOUR_APP_ID" + getIoTResType(resourceItem.resType) + resourceItem.identify;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appId", "YOUR_APP_ID");
                jsonObject.put("packageName", AppInfo.getInstance().getPackageName());
                // Version comes from the mobile-common AppInfo, while packageName comes from the
                // zoloz AppInfo.
                jsonObject.put("version", com.alipay.mobile.common.info.AppInfo.getInstance().getProductVersion());
                jsonObject.put("sourceType", getIoTResType(resourceItem.resType));
                jsonObject.put("sourceName", resourceItem.resName);
                jsonObject.put("sourceId", resourceItem.identify);
                // Status is set only for rollback items; otherwise it keeps ModelEntity's default.
                if (resourceItem.isRollback) {
                    modelEntity.status = -2;
                }
                // The entity is assigned only after the JSON is fully built, so an exception
                // leaves the method returning null.
                jsonObject.put("sourceVersion", resourceItem.resVersion);
                modelEntity.value = jsonObject.toJSONString();
                entity = modelEntity;

            } catch (Exception e) {
                BioLog.e(DynamicReleaseServiceImpl.TAG, e);
            }
        }
        return entity;
    }

    /**
     * Reverse lookup: returns the first key in sResTypeMap whose mapped value equals modelResType,
     * or "unknown" if none matches. TextUtils.equals lets a null resType match a null value. If
     * several keys share a value, which key is returned depends on the map's iteration order.
     */
    public static String getIoTResType(String modelResType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{modelResType}, null, changeQuickRedirect, true, "getIoTResType(java.lang.String)", new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String iotResType = "unknown";
        for (String key : IoTResourceDeliveryDelegateAdapter.sResTypeMap.keySet()) {
            if (TextUtils.equals(modelResType, IoTResourceDeliveryDelegateAdapter.sResTypeMap.get(key))) {
                iotResType = key;
                break;
            }
        }
        return iotResType;
    }

    /**
     * report initial state of iot resource.
     * 
     * @param context
     */
    public static void reportInitState(final Context context) {

        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "reportInitState(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // A null result only logs. An empty list still calls reportFullCloudModel,
                    // which then sends nothing.
                    List<ResourceItem> resourceItemList = ResourceItemDao.ins(context).queryAll();
                    if (resourceItemList != null) {
                        Map<String, List<ResourceItem>> realResourceItemMap = groupByIdentify(resourceItemList);
                        BioLog.i(TAG, "reportInitState resource size:" + realResourceItemMap.size());
                        List<ResourceItem> realResourceItem = new ArrayList<ResourceItem>();
                        Set<String> keys = realResourceItemMap.keySet();
                        for (String key : keys) {
                            List<ResourceItem> items = realResourceItemMap.get(key);
                            // Walks each sorted group from its last element backward and keeps the
                            // first item that is not "img" and is either not a rollback or an
                            // internal rollback. Example: for [A, B] where B is a non-internal
                            // rollback, B is skipped and A is reported. Groups holding only "img"
                            // or non-internal rollback items add nothing.
                            for (int index = items.size() - 1; index >= 0; index--) {
                                ResourceItem resourceItem = (ResourceItem) items.get(index);
                                if (!TextUtils.equals(resourceItem.resType, "img")) {
                                    if (!resourceItem.isRollback) {
                                        realResourceItem.add(resourceItem);
                                        break;
                                    } else if (resourceItem.isInternal()) {
                                        realResourceItem.add(resourceItem);
                                        break;
                                    }
                                }
                            }

                        }
                        BioLog.i(TAG, "reportInitState final result size:" + realResourceItem.size());
                        // This queues another background task; this task does not wait for the
                        // report to finish.
                        reportFullCloudModel(realResourceItem);
                    } else {
                        BioLog.i(TAG, "empty resource item");
                    }

                } catch (Exception e) {
                    // Unlike the report methods, a failure here is only logged, with no
                    // DLEventLogger code.
                    BioLog.e(TAG, e);
                }

            }
        }, "Dynamic-reportInitState");
    }

    /**
     * Groups items by identify; a null identify is a valid HashMap key and forms its own group.
     * Each group is then sorted by ResourceItem's natural ordering, which reportInitState relies
     * on when it walks each list from the end.
     */
    private static Map<String, List<ResourceItem>> groupByIdentify(List<ResourceItem> resourceItems) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceItems}, null, changeQuickRedirect, true, "groupByIdentify(java.util.List)", new Class[]{List.class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        Map<String, List<ResourceItem>> map = new HashMap<String, List<ResourceItem>>();
        for (ResourceItem resourceItem : resourceItems) {
            List<ResourceItem> groupResourceItems = map.get(resourceItem.identify);
            if (groupResourceItems == null) {
                groupResourceItems = new ArrayList<ResourceItem>();
                map.put(resourceItem.identify, groupResourceItems);
            }
            groupResourceItems.add(resourceItem);
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            List<ResourceItem> items = map.get(key);
            Collections.sort(items);
        }
        return map;
    }

    /**
     * @param resourceItem
     *            resourceItem needs to report running state
     */
    public static void reportRunningState(final ResourceItem resourceItem) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{resourceItem}, null, changeQuickRedirect, true, "reportRunningState(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)", new Class[]{ResourceItem.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {

                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    BioLog.i(TAG, "reportRunningState start");

                    DataDriverAPI.ModelEntity modelEntity = covert2ModelEntity(resourceItem);
                    DataDriverAPI dataDriverAPI = APIManager.getInstance().getDataDriverAPI();
                    int retryTimes = 0;
                    for (int index = 0; dataDriverAPI != null && modelEntity != null && index < sRetryTimes.length; index++) {
                        // This overload takes no report-mode argument, unlike the full and
                        // incremental calls.
                        int ret = dataDriverAPI.dataDriverReportCloudModel(RUNNING_NAME, modelEntity);
                        BioLog.i(TAG, "reportRunningState ret:" + ret + ",retry:" + index);
                        if (ret == 0) {
                            break;
                        }
                        DLEventLogger.reportIoTResourceReportException("2", "report fail", ret);
                        try {
                            TimeUnit.SECONDS.sleep(sRetryTimes[index]);
                        } catch (InterruptedException e) {
                            BioLog.e(TAG, e);
                        }
                        retryTimes = index + 1;
                    }
                    // Reached with 3 only when every attempt failed; a null entity or API leaves
                    // retryTimes at 0.
                    if (retryTimes >= sRetryTimes.length) {
                        DLEventLogger.reportIoTResourceReportException("3", "retry report fail");
                    }

                } catch (Exception e) {
                    BioLog.e(TAG, e);
                    DLEventLogger.reportIoTResourceReportException("1", Log.getStackTraceString(e));
                }

            }
        }, "Dynamic-reportRunningState");
    }
}
