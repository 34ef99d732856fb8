package com.alipay.iot.soldetec.api.remote;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public interface RemoteViewCallback {
    /**
     * 返回watchView的渲染方式
     */
    RenderMode getRenderMode();

    /**
     * 本地runtime 连接上 远端 runtime
     *
     * @param rocketId 远端uiRocketId
     */
    void onRemoteViewCreated(String rocketId);

    /**
     * 远端View 渲染成功
     *
     * @param isSuccess true 成功
     */
    void onRemoteViewRender(boolean isSuccess);

    /**
     * Remote 返回渲染失败
     */
    void onRemoveViewRenderError(String bizCode, int errorCode, String msg);

    /**
     * Remote runtime 断开连接
     */
    void onRocketViewDisconnected();

    /**
     * 远端jsEvent返回或postMessage返回
     */
    void onReceiveMessage(String eventName, Bundle params);
}
