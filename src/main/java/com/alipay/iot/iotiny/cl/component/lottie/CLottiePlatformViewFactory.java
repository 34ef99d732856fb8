/*
 * Builds a new CLottiePlatformView from the rocket, id, type and attributes on each call, and
 * returns it typed as a platform view wrapping a LottieAnimationView.
 */
package com.alipay.iot.iotiny.cl.component.lottie;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api",
        Level = "container", Product = "容器")
public class CLottiePlatformViewFactory implements ICLPlatformViewFactory {

    @Override
    public CLBasePlatformView<LottieAnimationView> create(@NonNull CLBaseRocket rocket, int id, String type, @Nullable JSONObject attrs) {
        return new CLottiePlatformView(rocket, id, type, attrs);
    }
}
