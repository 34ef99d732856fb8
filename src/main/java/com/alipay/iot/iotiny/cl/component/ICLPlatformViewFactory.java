/*
 * Contract for building a platform view from a rocket, a numeric id, a developer name and optional
 * JSON attributes; the camera, business and input factories implement it, each returning a
 * CLBasePlatformView subclass.
 */
package com.alipay.iot.iotiny.cl.component;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@Keep
@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public interface ICLPlatformViewFactory {
    CLBasePlatformView<? extends View> create(@NonNull CLBaseRocket rocket, int id, String developerName, @Nullable JSONObject cAttr);
}
