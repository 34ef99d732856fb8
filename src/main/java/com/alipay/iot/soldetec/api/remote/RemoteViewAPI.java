package com.alipay.iot.soldetec.api.remote;

import android.content.Context;

import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.BaseBPaaSAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public interface RemoteViewAPI extends BaseBPaaSAPI {

    /**
     * 初始化远端RemoteView
     *
     * @param context  application上下文
     * @param callback 初始化结果回调
     */
    void init(Context context, SoldeTecInitCallback callback);

    /**
     * 创建RemoteViewDelegate，返回值可以通过 getView() 方法获取View渲染的容器，添加到自己的UI中，渲染返回结果通过 callback回调
     *
     * @param callback 渲染返回结果的回调，可能多次渲染，需要自己去判断 交互事件去重
     * @return delegate
     */
    SoldeTecRemoteViewDelegate createRemoteViewDelegate(RemoteViewCallback callback);
}
