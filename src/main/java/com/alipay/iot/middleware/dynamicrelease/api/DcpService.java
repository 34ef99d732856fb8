/*
 * Declares, as an abstract local service, what a dynamic-release resource implementation must
 * supply: setup with an app key, querying local resources and syncing them against remote
 * descriptions, and loading resources by type or with explicit requests. It also covers
 * registering delivery callbacks, process observers, extra getters and availability listeners per
 * resource type, and working out and then carrying out a restart action. Every method is abstract,
 * so all behaviour comes from a concrete subclass.
 */
package com.alipay.iot.middleware.dynamicrelease.api;

import android.content.Context;

import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback;
import com.alipay.iot.dcpc.api.callback.ResourceProcessObserver;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.request.RemoteResourceInfo;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.request.ResourceRequestInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.dynamicrelease.api.entry.RestartAction;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public abstract class DcpService extends LocalService {

    /**
     * 此操作耗时，切换子程中进行
     */
    public abstract void init(Context context, String appKey);

    /**
     * Lets callers check that init has finished before using the other methods; nothing in this
     * class enforces that order.
     */
    public abstract boolean isInited();


    /**
     * The result is a list, so one type and tag pair can yield several resources.
     */
    public abstract List<ResourceInfo> getResource(String type, String tag);

    /**
     * 同步接口，需要在子线程中调用
     */
    public abstract boolean isResourceExist(String type, String tag);

    /**
     * @param type 资源type，为空或null则返回所有资源
     * @param resourceItemList 远端给的资源信息，为空或null则返回所有资源
     */
    public abstract int syncRemoteLocalResource(String type, List<RemoteResourceInfo> resourceItemList);

    /**
     * The loadResource forms without a type return a boolean, while the typed forms below return
     * an int whose meaning the implementation defines.
     */
    public abstract boolean loadResource(LoadResourceCallback callback);

    /**
     * Same contract as loadResource, but the caller passes its own list of ResourceRequestInfo
     * entries with the callback.
     */
    public abstract boolean loadResourceWithCustomRequest(List<ResourceRequestInfo> resourceRequestList, LoadResourceCallback callback);

    public abstract int loadResource(String type, LoadResourceCallback callback);

    public abstract int loadResourceWithCustomRequest(String type, List<ResourceRequestInfo> resourceRequestList, LoadResourceCallback callback);

    /**
     * Delivery callbacks and process observers are keyed by a type string, while the extra getter
     * and listener methods below are keyed by the ResourceManager.ResourceType enum.
     */
    public abstract int registerResourceDeliveryNotification(String type, ResourceDeliveryCallback callback);

    public abstract boolean registerResourceProcessObserver(String type, ResourceProcessObserver callback);

    /**
     * There is one registration path for the library's ResourceExtraGetter and one for
     * ResourceExtraGetterV2 from this package, each with a matching unregister overload, so
     * unregister through the same interface type used to register.
     */
    public abstract boolean registerResourceExtraGetter(ResourceManager.ResourceType type, ResourceExtraGetter extraGetter);
    public abstract boolean registerResourceExtraGetter(ResourceManager.ResourceType type, ResourceExtraGetterV2 extraGetter);
    public abstract boolean unregisterResourceExtraGetter(ResourceManager.ResourceType type, ResourceExtraGetterV2 extraGetter);
    public abstract boolean unregisterResourceExtraGetter(ResourceManager.ResourceType type, ResourceExtraGetter extraGetter);

    /**
     * 添加监听资源可用的callback
     */
    public abstract boolean requireResource(ResourceManager.ResourceType type, ResourceRequireListener listener);

    /**
     * Counterpart of requireResource; pass the same type and listener instance that were
     * registered.
     */
    public abstract boolean removeListener(ResourceManager.ResourceType type, ResourceRequireListener listener);

    /**
     * 获取重启方式，并存在内存中，用于后续运行时触发retstart
     * 此操作耗时，切换子程中进行.不要在onCreate等主线程同步中执行
     * @return action 详情见RestartAction
     */
    public abstract RestartAction getRestartAction(List<ResourceInfo> actionList);

    /**
     * 执行重启方式,不负责持久化action,所以需要在getRestartAction和本方法之间保存好action
     * @param restartAction 重启action，详情见RestartAction
     * @param force 默认重启方式传true，会晚上立即重启，否则重启时机以下载管理的逻辑为准。
     * @return 重启数据库指令是否下发
     */
    public abstract boolean executeRestartAction(RestartAction restartAction, boolean force);

}
