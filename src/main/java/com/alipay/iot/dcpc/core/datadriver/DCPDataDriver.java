/*
 * Builds cloud report records for an app's dynamic resources and sends them through the SDK
 * data-driver API. A full report merges the app's resource rows from the local database with local
 * resources that match no row. It turns each into a JSON value keyed by app id, source type and
 * identify key, and sends them in chunks: the first chunk as full scope, the rest as increments. A
 * single changed resource goes out as one increment record on a 500 ms delayed task. One shared
 * scheduled executor runs that task and also a one-shot timer that, five minutes after
 * startDataDriver, asks the registered listener for a full report. startDataDriver must run before
 * any increment report, because the increment task reads the actuator version from the settings it
 * stores.
 */
package com.alipay.iot.dcpc.core.datadriver;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.application.DCPApplicationInfo;
import com.alipay.iot.dcpc.core.datadriver.model.ResourceCloudMode;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.storage.cache.CacheManager;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.iot.dcpc.core.storage.database.ResourceItemDao;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide driver reached through getInstance; it holds the settings, cache and listener set
 * by callers, plus the executor made in the constructor.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DCPDataDriver {

    private static final String DTAG = DCPDataDriver.class.getSimpleName();

    /**
     * Scope codes passed to dataDriverReportCloudModel; FULL is also the value the timer hands to
     * the listener.
     */
    public static final int DATA_SCOPE_FULL = 1;
    public static final int DATA_SCOPE_INCREMENT = 2;
    /**
     * 5 * 60 * 1000 = 300000 ms, the five-minute delay before the first full-report trigger.
     */
    private static final int TIMER_DELAY_MS  = 5*60*1000;

    /**
     * Model name under which every record in this class is reported.
     */
    private static final String MODEL_NAME = "dcpResource";
    private static final String RUNNING_NAME = "appResourceRuntime";

    // Hot-patch redirect hook, set by the instant-run framework
    public static ChangeQuickRedirect 支Asm;

    /**
     * Lazily created shared instance, read and written only while holding the class lock in
     * getInstance.
     */
    private static DCPDataDriver dcpDataDriver;
    private DCPCBaseSettings mBaseSettings;
    private CacheManager mCacheManager;
    /**
     * Read when the timer fires, not when it is scheduled, so a listener set after startDataDriver
     * still receives the trigger.
     */
    private DcpResourceDataDriverListener dataDriverListener;
    private ScheduledExecutorService scheduledExecutorService = null;

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface DcpResourceDataDriverListener{
        void onDcpResourceTrigger(int trigger);
    }

    public static DCPDataDriver getInstance(){
        // When a patch hook is installed and reports the call as supported, the patched result is
        // returned and the normal body is skipped; every method here follows this pattern.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy( new Object[]{}, null, 支Asm, true, "getInstance()", new Class[]{}, DCPDataDriver.class);
            if (result.isSupported) {
                return (DCPDataDriver) result.result;
            }
        }
        DCPDataDriver instance;
        // Creation and read happen under one lock, so concurrent first calls all get the same
        // object.
        synchronized(DCPDataDriver.class){
            if( dcpDataDriver == null) {
                dcpDataDriver = new DCPDataDriver();
            }

            instance = dcpDataDriver;
        }

        return instance;
    }

    public DCPDataDriver(){

        // Uses the SDK-provided scheduler when one is configured; otherwise falls back to a
        // private pool of six threads.
        if (DCPThreadConfig.getSdkThreadExecutor() != null){
            scheduledExecutorService = DCPThreadConfig.getSdkThreadExecutor().getScheduledExecutorService(1002);
        }else{
            scheduledExecutorService  = Executors.newScheduledThreadPool(6);
        }
    }

    /**
     * Stores the settings and cache, then schedules a single full-report trigger after
     * TIMER_DELAY_MS. It does not repeat, and each call schedules another one.
     */
    public void startDataDriver(DCPCBaseSettings baseSettings, CacheManager cacheManager){
        if( 支Asm == null || !PatchProxy.proxy( new Object[]{baseSettings, cacheManager}, this, 支Asm, false,
                "startDataDriver(com.alipay.iot.dcpc.core.settings.DCPCBaseSettings,com.alipay.iot.dcpc.core.storage.cache.CacheManager)",
                new Class[]{DCPCBaseSettings.class, CacheManager.class}, Void.TYPE).isSupported) {
            mBaseSettings = baseSettings;
            mCacheManager = cacheManager;
            scheduledExecutorService.schedule(new Runnable(){
                public static ChangeQuickRedirect 支Asm;

                @Override
                public void run() {
                    if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // With no listener set at fire time, the trigger is dropped silently.
                        if (dataDriverListener != null) {
                            dataDriverListener.onDcpResourceTrigger(DCPDataDriver.DATA_SCOPE_FULL);
                        }

                    }
                }
            }, TIMER_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops future timer triggers from reaching
     * anyone.
     */
    public void setDataDriverListener(DcpResourceDataDriverListener listener) {
        dataDriverListener = listener;
    }


    /**
     * Runs synchronously on the caller's thread. Nothing is sent if the local list is null or
     * empty, if the SDK has no data-driver API, or if the database holds no rows for appId. In
     * that last case local resources are not sent either.
     */
    public void collectionDcpResource(String appId, String actuatorVersion, List<LocalResourceInfo> localResourceInfoList) {
        if (支Asm == null
                || !PatchProxy.proxy(new Object[]{appId, actuatorVersion, localResourceInfoList}, this, 支Asm, false,
                "collectionDcpResource(java.lang.String,java.lang.String,java.util.List)",
                new Class[]{String.class, String.class, List.class}, Void.TYPE)
                .isSupported) {
            if (localResourceInfoList != null) {
                if (!localResourceInfoList.isEmpty()) {
                    try {
                        // Any exception from here on is caught at the end of the method and stops
                        // the rest of the work, so chunks already sent stay sent.
                        DataDriverAPI dataDriverAPI = APIManager.getInstance().getDataDriverAPI();
                        if (dataDriverAPI == null) {
                            DCPLogger.e(DTAG, " Not support datadriver report");
                        } else {
                            // Database rows are looked up by appId used as the actuator id; every
                            // row found becomes one record.
                            List<ResourceDBItem> resourceDBItems = ResourceItemDao.getInstance().queryByActuatorId(appId);
                            if (resourceDBItems != null) {
                                if (!resourceDBItems.isEmpty()) {
                                    List<DataDriverAPI.ModelEntity> uploadEntry = new CopyOnWriteArrayList<>();

                                    // DB上报
                                    for (ResourceDBItem resourceDBItem : resourceDBItems) {
                                        DCPLogger.e(DTAG, "[DB] resourceDBItem : " + resourceDBItem.toString());

                                        ResourceCloudMode resourceCloudMode = new ResourceCloudMode();
                                        resourceCloudMode.setAppId(appId);
                                        resourceCloudMode.setVersion(actuatorVersion);
                                        resourceCloudMode.setPackageName(DCPApplicationInfo.getInstance().getPackageName());
                                        // Bundle rows are identified by bundle name and all other
                                        // types by resource key; that choice also goes into the
                                        // record key.
                                        if (resourceDBItem.resType.equals(DCPCConstant.ResourceType.BUNDLE.getTypeName())) {
                                            resourceCloudMode.setIdentifyKey(resourceDBItem.bundleName);
                                        } else {
                                            resourceCloudMode.setIdentifyKey(resourceDBItem.resourceKey);
                                        }
                                        resourceCloudMode.setSourceId(resourceDBItem.resourceKey);
                                        resourceCloudMode.setSourceType(resourceDBItem.resType);
                                        resourceCloudMode.setSourceVersion(resourceDBItem.resVersion);
                                        resourceCloudMode.setSourceName(resourceDBItem.resName);
                                        // The message field carries the bundle name, which may be
                                        // empty or null for non-bundle rows.
                                        resourceCloudMode.setMsg(resourceDBItem.bundleName);

                                        DataDriverAPI.ModelEntity cloudEntity = new DataDriverAPI.ModelEntity();
                                        // Plain concatenation with no separator: app "A1", type
                                        // "T", identify key "K" gives key "A1TK".
                                        cloudEntity.key = resourceCloudMode.getAppId() + resourceCloudMode.getSourceType() + resourceCloudMode.getIdentifyKey();
                                        cloudEntity.value = JSONObject.toJSONString(resourceCloudMode);
                                        uploadEntry.add(cloudEntity);
                                    }

                                    // 本地资源上报
                                    for (int i = 0; i < localResourceInfoList.size(); i++) {
                                        LocalResourceInfo localResourceInfo = localResourceInfoList.get(i);
                                        // Null entries in the caller's list are skipped.
                                        if (localResourceInfo != null) {
                                            DCPLogger.e(DTAG, "[LOCAL] localResourceInfo : " + localResourceInfo.toString());

                                            boolean matched = false;
                                            for (ResourceDBItem resourceDBItem : resourceDBItems) {
                                                // A local resource matches a DB row by non-empty
                                                // resource key, or by bundle name when both sides
                                                // have one. A local resource that matches no row
                                                // adds exactly one entity.
                                                if (((!TextUtils.isEmpty(localResourceInfo.getResourceKey()))
                                                        && resourceDBItem.resourceKey.equals(localResourceInfo.getResourceKey()))
                                                        ||  ((!TextUtils.isEmpty(localResourceInfo.getBundleName())) && (!TextUtils.isEmpty(resourceDBItem.bundleName))
                                                        && resourceDBItem.bundleName.equals(localResourceInfo.getBundleName()))) {
                                                    matched = true;
                                                    break;
                                                }
                                            }
                                            if (!matched) {
                                                DCPLogger.e(DTAG, "[LOCAL] localResourceInfo - 2 : " + localResourceInfo.toString());

                                                ResourceCloudMode resourceCloudMode = new ResourceCloudMode();
                                                resourceCloudMode.setAppId(appId);
                                                resourceCloudMode.setVersion(actuatorVersion);
                                                resourceCloudMode.setPackageName(DCPApplicationInfo.getInstance().getPackageName());
                                                // Unlike database rows, local records leave sourceId
                                                // and sourceName unset, and empty identifiers become
                                                // "" rather than null.
                                                if (localResourceInfo.getResourceType() == ResourceManager.ResourceType.BUNDLE) {
                                                    resourceCloudMode.setIdentifyKey(!(TextUtils.isEmpty(localResourceInfo.getBundleName())) ? localResourceInfo.getBundleName() : "");
                                                } else {
                                                    resourceCloudMode.setIdentifyKey((!(TextUtils.isEmpty(localResourceInfo.getResourceKey() )))?localResourceInfo.getResourceKey():"");
                                                }
                                                // Maps the local resource type to the constant table
                                                // by its code to get the same type-name string
                                                // database rows use; a null type gives "".
                                                resourceCloudMode.setSourceType(  localResourceInfo.getResourceType() != null?  DCPCConstant.ResourceType.getResourceType(localResourceInfo.getResourceType().code()).getTypeName() : "");
                                                resourceCloudMode.setSourceVersion( (!TextUtils.isEmpty(localResourceInfo.getResourceVersion()))?localResourceInfo.getResourceVersion():"");

                                                resourceCloudMode.setMsg(!TextUtils.isEmpty(localResourceInfo.getBundleName()) ? localResourceInfo.getBundleName() : "");

                                                DataDriverAPI.ModelEntity cloudEntity = new DataDriverAPI.ModelEntity();
                                                cloudEntity.key = resourceCloudMode.getAppId() + resourceCloudMode.getSourceType() + resourceCloudMode.getIdentifyKey();
                                                cloudEntity.value = JSONObject.toJSONString(resourceCloudMode);

                                                uploadEntry.add(cloudEntity);
                                            }
                                        }
                                    }

                                    if (!uploadEntry.isEmpty()) {
                                        // The chunk-size argument below uses integer division: 9
                                        // or 10 records give 3, and fewer than 3 records give 0.
                                        int averageCloudCount = uploadEntry.size();

                                        for (DataDriverAPI.ModelEntity entity : uploadEntry) {
                                            DCPLogger.e(DTAG, "[UPLOAD] uploadEntry : " + entity.key + ": " + entity.value);
                                        }


                                        List<List<DataDriverAPI.ModelEntity>> list = StringUtils.averageList(uploadEntry, averageCloudCount / 3);
                                        if (list != null && !list.isEmpty()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                // Chunks are sent in list order, with index 0 sent
                                                // as full scope and every later chunk as an
                                                // increment.
                                                dataDriverAPI.dataDriverReportCloudModel(MODEL_NAME, i == 0 ? DATA_SCOPE_FULL : DATA_SCOPE_INCREMENT, list.get(i));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Reports one resource change asynchronously. It returns at once and builds and sends a single
     * increment record 500 ms later on the shared executor. A null resourceInfo sends nothing.
     */
    public void dataDriverReportIncrement(final String appId, final ResourceInfo resourceInfo){
        if (支Asm == null || !PatchProxy.proxy(new Object[]{appId, resourceInfo}, this, 支Asm, false,
                "dataDriverReportIncrement(java.lang.String,com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)",
                new Class[]{String.class, ResourceInfo.class}, Void.TYPE).isSupported) {
            // This catch covers only the scheduling call itself, such as a rejected task;
            // exceptions thrown inside run stay in the discarded future.
            try {
                scheduledExecutorService.schedule(new Runnable(){
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE)
                                .isSupported) {

                            // The API is fetched when the task runs, so its availability is
                            // checked at send time rather than at call time.
                            DataDriverAPI dataDriverAPI = APIManager.getInstance().getDataDriverAPI();
                            if (dataDriverAPI == null) {
                                DCPLogger.e(DTAG, " Not support datadriver report");

                            } else {
                                if (resourceInfo != null) {
                                    ResourceCloudMode resourceCloudMode = new ResourceCloudMode();
                                    resourceCloudMode.setAppId(appId);
                                    // Reads mBaseSettings, which is set only by startDataDriver.
                                    resourceCloudMode.setVersion(mBaseSettings.getActuatorVersion(appId));
                                    resourceCloudMode.setPackageName(DCPApplicationInfo.getInstance().getPackageName());
                                    // An empty type leaves the identify key unset, so the record
                                    // key then ends in "null".
                                    if (!TextUtils.isEmpty(resourceInfo.type)) {
                                        if (DCPCConstant.ResourceType.getResTypeName(resourceInfo.type)
                                                .equals(DCPCConstant.ResourceType.BUNDLE.getTypeName())) {
                                            resourceCloudMode.setIdentifyKey(
                                                    !(TextUtils.isEmpty(resourceInfo.bundleName))
                                                            ? resourceInfo.bundleName : "");
                                        } else {
                                            resourceCloudMode.setIdentifyKey(
                                                    ((!(TextUtils.isEmpty(resourceInfo.identify)))
                                                            ? resourceInfo.identify : ""));
                                        }
                                    }
                                    // Unlike the identify key, sourceId and sourceVersion are
                                    // copied as given, null included.
                                    resourceCloudMode.setSourceId(resourceInfo.identify);
                                    resourceCloudMode.setSourceType(DCPCConstant.ResourceType.getResTypeName(resourceInfo.type));
                                    resourceCloudMode.setSourceVersion(resourceInfo.version);
                                    resourceCloudMode.setMsg(!TextUtils.isEmpty(resourceInfo.bundleName) ? resourceInfo.bundleName : "");

                                    DataDriverAPI.ModelEntity cloudEntity = new DataDriverAPI.ModelEntity();
                                    cloudEntity.key = resourceCloudMode.getAppId() + resourceCloudMode.getSourceType() + resourceCloudMode.getIdentifyKey();
                                    cloudEntity.value = JSONObject.toJSONString(resourceCloudMode);

                                    // Sent as a single entity rather than a list, always with
                                    // increment scope.
                                    dataDriverAPI.dataDriverReportCloudModel(MODEL_NAME, DATA_SCOPE_INCREMENT, cloudEntity);
                                }
                            }
                        }
                    }
                }, 500, TimeUnit.MILLISECONDS);
            } catch (Exception e) {

            }

        }
    }

}
