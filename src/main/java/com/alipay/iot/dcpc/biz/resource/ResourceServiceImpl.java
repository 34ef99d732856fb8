/*
 * Connects the public resource-manager and resource-service calls to a CoreResourceManager, which
 * does the actual loading, syncing and lookup. Caller callbacks are kept in maps owned by the
 * ResourceCallbackAdapter singleton, keyed either by tag (appKey) or by an integer token. The core
 * reports back through one shared ResourceCallback and one CustomResourceExtraGetter, which look
 * the caller's callback up again in those same maps. Both objects are registered in the
 * constructor for the main actuator id and, when present, for the inside actuator id. Most public
 * methods replace an empty tag with the main actuator id and return -102 if that is empty too.
 */
package com.alipay.iot.dcpc.biz.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback;
import com.alipay.iot.dcpc.api.callback.ResourceProcessObserver;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.proxy.IDownloadProxy;
import com.alipay.iot.dcpc.api.proxy.ResourceDownloadProxyHandler;
import com.alipay.iot.dcpc.api.request.RemoteResourceInfo;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.request.ResourceRequestInfo;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.api.resource.ResourceService;
import com.alipay.iot.dcpc.api.strategy.DownloadStrategy;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.CoreResourceManager;
import com.alipay.iot.dcpc.core.callback.CustomResourceExtraGetter;
import com.alipay.iot.dcpc.core.callback.ResourceCallback;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.model.ActuatorInfo;
import com.alipay.iot.dcpc.core.model.request.CustomRequestInfo;
import com.alipay.iot.dcpc.core.model.request.ResourceExtraInfo;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.iot.dcpc.core.storage.database.ResourceItemDao;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 资源实现
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceServiceImpl implements ResourceManager, ResourceService {

    private static final String TAG = "ResourceServiceManager";

    /**
     * Target of every load, sync and lookup; the null check in some methods returns -103 instead
     * of calling it.
     */
    private CoreResourceManager mCoreResManager;

    /**
     * Main actuator id, used as the default tag whenever a caller passes an empty one.
     */
    private String mAppKey;
    /**
     * Inside actuator id; stays null when the settings have no inside actuator.
     */
    private String mInsideAppKey;

    public ResourceServiceImpl(CoreResourceManager coreResourceManager) {
        mCoreResManager = coreResourceManager;
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // 触发static
        ResourceCallbackAdapter.getInstance();
        // Assumes the base settings always carry a main actuator; its id becomes both the default
        // tag and the first registration key.
        mAppKey = mCoreResManager.getBaseSettings().getActuatorInfo().getActuatorId();
        mCoreResManager.registerDcpResourceCallback(mAppKey , resourceCallback , customResourceGetter);
        //内部
        ActuatorInfo insideActuatorInfo = mCoreResManager.getBaseSettings().getInsideActuatorInfo();
        // The inside actuator is optional and is registered only with a non-empty id, sharing the
        // same callback and getter objects as the main one.
        if (insideActuatorInfo != null) {
            mInsideAppKey = insideActuatorInfo.getActuatorId();
            if (!TextUtils.isEmpty(mInsideAppKey)) {
                mCoreResManager.registerDcpResourceCallback(mInsideAppKey , resourceCallback , customResourceGetter);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this and customResourceGetter are
     * already set when initialize registers them with the core.
     */
    private ResourceCallback resourceCallback = new ResourceCallback() {
        @Override
        public void onGetResource(boolean result , String appKey , String tag , List<ResourceInfo> resourceInfos) {
            // An empty tag marks a plain load started by loadResource, so the callback is found by
            // appKey; it is not removed here, so later results for the same appKey reach it again
            // until cancelLoadResource drops it.
            if (TextUtils.isEmpty(tag)) {
                // 正常回调方式，无TASK_ID，使用appKey回调
                LoadResourceCallback callback = ResourceCallbackAdapter.getInstance()
                        .getGetResourceHandleCallback().get(appKey);
                if (callback != null) {
                    callback.onResourceLoaded(result , resourceInfos);
                }
            } else {
                // 定制化回调方式，根据 TASK_ID 单独回调其中某一个加载请求
                if (!ResourceCallbackAdapter.getInstance()
                        .getCustomerResourceHandleCallback().isEmpty()) {
                    // Here the tag is the integer token issued in loadResourceWithCustomRequest,
                    // passed back as text: tag "7" selects the callback stored under key 7; a
                    // non-numeric tag throws NumberFormatException.
                    int taskId = Integer.parseInt(tag);
                    LoadResourceCallback callback = ResourceCallbackAdapter.getInstance()
                            .getCustomerResourceHandleCallback().get(taskId);
                    // The entry is removed right after this check even when no callback was found
                    // for the token.
                    if (callback != null) {
                        callback.onResourceLoaded(result , resourceInfos);
                    }
                    // 业务方只能回调一次
                    ResourceCallbackAdapter.getInstance()
                            .getCustomerResourceHandleCallback().remove(taskId);
                }
            }
        }
        @Override
        public void onResourceDelivery(String appKey, List<ResourceInfo> resourceInfos) {
            // Looks up the callback stored by registerResourceDeliveryNotification for this
            // appKey; it stays registered after being called.
            ResourceDeliveryCallback callback = ResourceCallbackAdapter.getInstance().getResourceNotifyCallback().get(appKey);
            if (callback != null) {
                callback.onResourceDelivery(appKey , resourceInfos);
            }
        }
    };

    /**
     * Answers the core's sync queries by delegating to the ResourceExtraGetter registered for the
     * same id through registerResourceExtraGetter.
     */
    private CustomResourceExtraGetter customResourceGetter = new CustomResourceExtraGetter() {
        @Override
        public Bundle getExtras(String appId) {
            DCPLogger.d(TAG , "[Sync-Resource-getExtras] appKey : " + appId);
            // Returns null when no getter is registered for the id.
            if (ResourceCallbackAdapter.getInstance().getResourceGetterCallback().get(appId) != null) {
                return ResourceCallbackAdapter.getInstance().getResourceGetterCallback().get(appId).getExtras();
            } else {
                return null;
            }

        }

        @Override
        public Bundle getResourceInUse(final String appId) {

            DCPLogger.d(TAG , "[Sync-Resource-InUse] appKey : " + appId);
            // A fresh Bundle is always returned, even with no getter; getter entries go in first,
            // so integration entries with the same key overwrite them: getter "a"→"1" plus a
            // database item with key "a" and version "2" yields "a"→"2".
            Bundle resourceInUse = new Bundle();
            if (ResourceCallbackAdapter.getInstance().getResourceGetterCallback().get(appId) != null) {
                Bundle extras = ResourceCallbackAdapter.getInstance().getResourceGetterCallback().get(appId).getResourceInUse();
                resourceInUse.putAll(extras);
            }

            // 合并运行时集成的资源
            List<ResourceDBItem> resourceDBItems = ResourceItemDao.getInstance().containIntegrationResource(DCPCConstant.ResourceType.INTEGRATION_FILE);
            // Adds each integration-file record as resourceKey → resVersion whether or not a
            // getter exists for this id.
            if (resourceDBItems != null) {
                for (ResourceDBItem resourceDBItem : resourceDBItems) {
                    DCPLogger.d(TAG , "[Sync-Resource-InUse][Integration] resourceDBItem : " + resourceDBItem.toString());
                    resourceInUse.putString(resourceDBItem.resourceKey , resourceDBItem.resVersion);
                }
            }

            return resourceInUse;
        }

        @Override
        public List<LocalResourceInfo> getLocalResource(String appId) {

            DCPLogger.d(TAG , "[Sync-Resource-Locale] appKey : " + appId);
            // Without a registered getter the core receives null rather than an empty list.
            if (ResourceCallbackAdapter.getInstance().getResourceGetterCallback().get(appId) != null) {
                return ResourceCallbackAdapter.getInstance().getResourceGetterCallback().get(appId).getLocalResource();
            } else {
                return null;
            }

        }
    };

    /**
     * The callback is stored before the core call, so a result delivered during loadResourceWithID
     * already finds it; a second load with the same tag replaces the earlier callback.
     */
    @Override
    public int loadResource(String tag , LoadResourceCallback callback) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }

        if (mCoreResManager == null) {
            return -103;
        }

        //放入callback
        ResourceCallbackAdapter.getInstance().getGetResourceHandleCallback()
                .put(tag, callback);
        return mCoreResManager.loadResourceWithID(tag);
    }

    /**
     * Unlike loadResource, each call gets its own token, so several custom loads on one tag are
     * answered separately and each only once.
     */
    @Override
    public int loadResourceWithCustomRequest(String tag,
                                             List<ResourceRequestInfo> requestInfos,
                                             LoadResourceCallback callback) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }

        if (mCoreResManager == null) {
            return -103;
        }

        // This token is the key the core later passes back as the string tag in onGetResource.
        Integer key = ResourceCallbackAdapter.getInstance().recordCustomCallbackToken();
        ResourceCallbackAdapter.getInstance().getCustomerResourceHandleCallback()
                .put(key, callback);
        // The callback is already stored under the token when this check returns -202.
        if (requestInfos == null || requestInfos.isEmpty()) {
            return -202;//参数错误
        }
        // Each request is converted in list order by copyAsCustomInfo.
        List<CustomRequestInfo> infos = new CopyOnWriteArrayList<>();
        for (ResourceRequestInfo request : requestInfos) {
            CustomRequestInfo info = copyAsCustomInfo(request);
            infos.add(info);
        }
        return mCoreResManager.loadResourceWithExtra(tag, key, infos);
    }
    /**
     * 从远程库同步资源
     *
     * @param tag 分组tag
     * @param resourceInfoList 资源信息列表
     * @return 错误码
     */
    @Override
    public int syncRemoteLocalResource(String tag , List<RemoteResourceInfo> resourceInfoList) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }

        if (mCoreResManager == null) {
            return -103;
        }
        // An empty or null list is rejected with -202 before the core is called.
        if (resourceInfoList == null || resourceInfoList.isEmpty()) {
            return -202;//参数错误
        }
        return mCoreResManager.syncResourceFromRemoteLibrary(tag , resourceInfoList);
    }
    /**
     * Only removes the plain loadResource callback and does not call the core manager; returns 0
     * if one was registered, -201 if none was.
     */
    @Override
    public int cancelLoadResource(String tag) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }

        if ( ResourceCallbackAdapter.getInstance().getGetResourceHandleCallback().get(tag) != null) {
            ResourceCallbackAdapter.getInstance().getGetResourceHandleCallback().remove(tag);
            return 0;
        } else {
            //返回已经取消
            return -201;
        }
    }

    /**
     * A later registration for the same tag replaces the earlier getter; getExtras,
     * getResourceInUse and getLocalResource read it.
     */
    @Override
    public int registerResourceExtraGetter(String tag , final ResourceExtraGetter getter) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }
        ResourceCallbackAdapter.getInstance().getResourceGetterCallback().put(tag , getter);
        return 0;
    }

    @Override
    public int registerResourceDeliveryNotification(String tag , ResourceDeliveryCallback callback) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }
        // Replaces any earlier delivery callback registered for this tag.
        ResourceCallbackAdapter.getInstance().getResourceNotifyCallback().put(tag, callback);
        return 0;
    }

    /**
     * Removes both the delivery callback and the extra getter for the tag, and returns 0 whether
     * or not either existed.
     */
    @Override
    public int unregisterResourceDeliveryNotification(String tag) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }

        if ( ResourceCallbackAdapter.getInstance().getResourceNotifyCallback().get(tag) != null) {
            ResourceCallbackAdapter.getInstance().getResourceNotifyCallback().remove(tag);
        }

        if ( ResourceCallbackAdapter.getInstance().getResourceGetterCallback().get(tag) != null) {
            ResourceCallbackAdapter.getInstance().getResourceGetterCallback().remove(tag);
        }

        return 0;
    }

    /**
     * 判断资源是否存在
     *
     * @param tag     资源的处理tag
     * @param identify 资源标识
     * @return true 存在，false 不存在
     */
    @Override
    public boolean isResourceExist(String tag , String identify) {
        // The tag is passed as given, with no default-appKey substitution, unlike the loading
        // methods.
        return mCoreResManager.isResourceExist(tag , identify);
    }

    @Override
    public void registerResourceProcessObserver(String tag , ResourceProcessObserver resourceProcessObserver) {
        // The tag is also passed here without default substitution or empty check.
        mCoreResManager.registerResourceProcessListener(tag , resourceProcessObserver);
    }

    @Override
    public int requireResource(String tag, ResourceType type, final ResourceRequireListener listener) {
        if (TextUtils.isEmpty(tag)) {
            //使用默认的appKey
            tag = mAppKey;
        }
        if (TextUtils.isEmpty(tag)) {
            //返回失败 appkey为空
            return -102;
        }
        // A null type widens the request to ALL resource types.
        if (type == null) {
            type = ResourceType.ALL;
        }
        mCoreResManager.requireCoreResource(tag ,type , listener);
        return 0;
    }

    @Override
    public void setDownloadStrategy(String appKey, ResourceType type, DownloadStrategy strategy) {
        // The appKey is not defaulted; an unknown actuator only logs an error and leaves
        // strategies unchanged.
        ActuatorInfo actuatorInfo = DCPCBaseSettings.getActuatorInfo(appKey);
        if (actuatorInfo == null) {
            DCPLogger.e(TAG, "setDownloadStrategy error when actuatorInfo is null");
            return;
        }
        // Strategies are keyed by the decimal text of the type code, so a type whose code() is 3
        // is stored under "3".
        actuatorInfo.setDownloadStrategy(String.valueOf(type.code()), strategy);
    }

    @Override
    public IDownloadProxy getDownloadProxy() {
        // Each call builds a new JDK dynamic proxy whose handler wraps a fresh
        // ResourceDownloadProxy.
        IDownloadProxy proxy = (IDownloadProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDownloadProxy.class},
                new ResourceDownloadProxyHandler(new ResourceDownloadProxy()));
        return proxy;
    }

    @Override
    public List<ResourceInfo> getResource(String tag, String name, String version) {
        // The empty tag is defaulted but not checked again, so an empty mAppKey reaches the core
        // unchanged.
        if (TextUtils.isEmpty(tag)) {
            tag = mAppKey;
        }
        return mCoreResManager.getResource(tag, name, version);
    }

    /**
     * Converts a public request into the core's model, copying task id, identify, type and name as
     * they are.
     */
    private CustomRequestInfo copyAsCustomInfo(ResourceRequestInfo origin) {
        CustomRequestInfo info = new CustomRequestInfo();
        info.setTaskId(origin.taskId);
        info.setIdentify(origin.identify);
        info.setType(origin.type);
        info.setName(origin.name);
        // Flattens the extra Bundle into key/value pairs read with getString, so a value stored
        // under a non-string type comes out null; with no Bundle, resourceExtra is left unset.
        if (origin.resourceExtra != null) {
            Set<String> keys = origin.resourceExtra.keySet();
            List<ResourceExtraInfo> resourceExtra = new ArrayList<>();
            for (String key : keys) {
                String value = origin.resourceExtra.getString(key);
                resourceExtra.add(new ResourceExtraInfo(key, value));
            }
            info.setResourceExtra(resourceExtra);
        }
        return info;
    }

}
