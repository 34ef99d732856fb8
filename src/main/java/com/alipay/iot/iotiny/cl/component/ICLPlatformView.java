package com.alipay.iot.iotiny.cl.component;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@Keep
@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
interface ICLPlatformView<V extends View> {
    /**
     * 获取原生 View
     *
     * @param context Android 环境
     * @return View 抽象
     */
    @NonNull
    V getView(Context context);

    /**
     * 该方法已经废弃, 请使用 {@link CLBasePlatformView#onUpdateAttrs(JSONObject)}
     *
     * @param params 组件参数
     */
    @Deprecated
    void onUpdate(JSONObject params);

    /**
     * 退出时调用
     */
    void onDestroy();
}
