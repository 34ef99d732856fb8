/*
 * Factory that builds a new CInputPlatformView for every request, passing the rocket, id,
 * developer name and attributes through unchanged; unlike the camera and business factories, it
 * has no replaceable hook.
 */
package com.alipay.iot.iotiny.cl.component.input;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public class CLInputPlatformViewFactory implements ICLPlatformViewFactory {
    @Override
    public CInputPlatformView create(@NonNull CLBaseRocket rocket, int id, String developerName, @Nullable JSONObject cAttr) {
        return new CInputPlatformView(rocket, id, developerName, cAttr);
    }
}
