/*
 * Creates text components through ICLPlatformViewFactory. Each create call builds a new
 * CLTextPlatformView from the given rocket, view id, first-render name and params. No hook exists
 * to replace the implementation.
 */
package com.alipay.iot.iotiny.cl.component.text;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ScrollView;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

/*
    text 组件
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class CLTextPlatformViewFactory implements ICLPlatformViewFactory {
    /**
     * params may be null. The text view then starts with no content until attributes arrive.
     */
    @Override
    public CLBasePlatformView<ScrollView> create(@NonNull CLBaseRocket rocket, int viewId, String firstRenderName, @Nullable JSONObject params) {
        return new CLTextPlatformView(rocket, viewId, firstRenderName, params);
    }
}
