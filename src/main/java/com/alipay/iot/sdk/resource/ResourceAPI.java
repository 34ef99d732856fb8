package com.alipay.iot.sdk.resource;

import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 消息总线API。
 */
@MpaasClassInfo(ExportJarName = "api", Product = "基础组件",BundleName = "iot-middleware-device", Level = "framework")
public interface ResourceAPI extends IoTAPI {


    /**
     * 获取指定资源。
     * 异步回调{@link GetResourceCallback#onGetResource(boolean, List)}返回结果。
     * @param resourceName  资源名称。
     * @param callback GetResourceCallback的实例回调
     * @return 请求调用结果。
     */
    public int getResource(String resourceName, GetResourceCallback callback);

    /**
     * 获取指定资源。
     * 异步回调{@link GetResourceCallback#onGetResource(boolean, List)}返回结果。
     * @param resourceName   资源名称。
     * @param requestInfos   请求的资源ID范围。
     * @param isTranslate 提供者资源ID和请求ID是否需要转换。
     * @param callback GetResourceCallback的实例回调
     * @return 请求调用结果。
     */
    public int getResource(String resourceName, List<ResourceRequestInfo> requestInfos,
                           boolean isTranslate, GetResourceCallback callback);

    /**
     * 取消获取相应状态的所有资源。
     * @param resourceName   资源名称。
     * @param callback GetResourceCallback的实例回调
     * @return 请求调用结果。
     */
    public int cancelGetResource(String resourceName, GetResourceCallback callback);

    /**
     * 注册资源回调通知
     * 配置好各种回调通知，提供资源。
     * 当管理器收到请求后，通过该接口提供者调用。
     * @param resourceName  资源名称。
     * @param extraGetter 提供资源时，请求的额外信息。 {@link ResourceExtraGetter}
     * @param callback  ResourceDeliveryCallback对象。
     * @return 请求调用结果。
     */
    public int registerResourceDeliveryNotification(String resourceName, ResourceExtraGetter extraGetter,ResourceDeliveryCallback callback);


    /**
     * 取消通过该接口传递的所有资源。
     *
     * @param resourceName  资源名称。
     * @return 请求调用结果。
     */
    public int unregisterResourceDeliveryNotification(String resourceName);

    /**
     * 上报资源提供方资源执行收到后的进展
     *
     * @param resourceEventInfo    ResourceEventInfo实例对象。{@link ResourceEventInfo}
     * @return 请求调用结果。
     */
    public int reportResourceEventState(ResourceEventInfo resourceEventInfo);


    /**
     * 激活信息。
     * @param activateInfo 获得的激活信息。 {@link LiteActivateInfo}
     * @return 调用结果，{@code true}调用成功, {@code false}调用失败。
     */
    public boolean activeLiteInfo(LiteActivateInfo activateInfo);
}
