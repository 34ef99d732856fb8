/*
 * Common base for business-component views, fixed to a plain View type; its constructor takes the
 * same arguments as BusinessComponentPlatformViewFactory.create, including the type, and hands the
 * rocket, id, name and attributes to CLBasePlatformView.
 */
package com.alipay.iot.iotiny.cl.component.businessComponent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public abstract class CLBusinessViewPlatformViewBase extends CLBasePlatformView<View> {

    private static final String TAG = "CLBusinessComponentPlatformView";

    public CLBusinessViewPlatformViewBase(@NonNull CLBaseRocket rocket, int i, @NonNull String s, @Nullable JSONObject cAttr, String type) {
        super(rocket, i, s, cAttr);
    }
}
