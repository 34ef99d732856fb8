package com.alipay.iot.soldetec.api.component;

import android.view.ViewGroup;

import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * bPaaS组件基类
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public abstract class SoldetecComponent {
    /**
     * Set to the runtime subclass's simple name, so log tags name the concrete component, e.g.
     * "BoothComponentImpl".
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * 启动服务
     * @param appId 拜访对象appId
     * @param serviceCode 调用服务code
     * @param params 参数
     * @param callback 启动服务的返回
     */
    public abstract void startService(final String appId, final String serviceCode, final Map<String, Object> params, SoldeTecCallback callback);

    /**
     * 停止服务
     *
     * @param appId       拜访对象appId
     * @param serviceCode 调用服务code
     * @param params     参数
     */
    public abstract void stopService(final String appId, final String serviceCode, Map<String, Object> params);

    /**
     * 获取组件view(慎用，Booth组件无此项功能)
     * @return view
     */
    public abstract ViewGroup getView();

    /**
     * 移除组件view
     */
    public abstract void removeView();
}
