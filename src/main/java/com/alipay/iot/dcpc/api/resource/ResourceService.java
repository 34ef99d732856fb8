package com.alipay.iot.dcpc.api.resource;

import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback;
import com.alipay.iot.dcpc.api.request.RemoteResourceInfo;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.request.ResourceRequestInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Loading is grouped by insNo. syncRemoteLocalResource binds resource keys to it, the load methods
 * run under it, and cancelLoadResource drops all of its requests. Every method returns an int
 * result code.
 */
@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public interface ResourceService {

    /**
     * 初始化insNo，绑定资源key与资源本地信息的关系。
     * @param insNo 管理资源的唯一标识
     * @param remoteResourceInfoList 需要绑定的资源key列表， @remoteResourceInfoList 的元素identify将作为资源key使用
     */
    int syncRemoteLocalResource(String insNo, List<RemoteResourceInfo> remoteResourceInfoList);

    /**
     * 按照指定业务标识 @insNo 加载资源
     * 当不同资源下载完成，通过 @loadResourceCallback 通知上层
     * @param insNo
     * @param loadResourceCallback
     */
    int loadResource(String insNo, LoadResourceCallback loadResourceCallback);

    /**
     * 按照指定业务标识 @insNo 加载资源
     * 通过 @serviceRequestInfoList 进行自定义的资源加载
     * 当不同资源下载完成，通过 @loadResourceCallback 通知上层
     * @param insNo
     * @param serviceRequestInfoList 自定义资源加载信息列表
     * @param loadResourceCallback
     */
    int loadResourceWithCustomRequest(String insNo, List<ResourceRequestInfo> serviceRequestInfoList, LoadResourceCallback loadResourceCallback);

    /**
     * 取消指定 @insNo 的加载资源
     * @param insNo 注销该insNo下的所有加载资源请求
     */
    int cancelLoadResource(String insNo);

    /**
     * 注册资源下发通知回调
     * @param resKey
     * @param resourceDeliveryCallback
     */
    int registerResourceDeliveryNotification(String resKey, ResourceDeliveryCallback resourceDeliveryCallback);

    /**
     * 反注册资源下发通知回调
     * @param resKey
     */
    int unregisterResourceDeliveryNotification(String resKey);

    /**
     * Keyed by insNo, like loading, while delivery notifications are keyed by resKey.
     */
    int registerResourceExtraGetter(String insNo, ResourceExtraGetter resourceExtraGetter);

}
