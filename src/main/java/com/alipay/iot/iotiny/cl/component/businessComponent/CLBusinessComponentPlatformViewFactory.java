/*
 * Builds business-component views: it reads the "type" string from the attributes and offers the
 * request to a factory registered through the static setter. It falls back to a
 * CLBusinessViewPlatformViewDefault placeholder when no factory is registered or the registered
 * one returns null.
 */
package com.alipay.iot.iotiny.cl.component.businessComponent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public class CLBusinessComponentPlatformViewFactory implements ICLPlatformViewFactory {

    /**
     * Shared by every instance of this factory; the last factory set wins, and setting null
     * restores the default-only behavior.
     */
    private static BusinessComponentPlatformViewFactory mBusinessComponentPlatformViewFactory;


    @Override
    public CLBasePlatformView<? extends View> create(@NonNull CLBaseRocket rocket, int id, String developerName, @Nullable JSONObject cAttr) {
        // Missing attributes or a missing "type" key give a null type, which is passed on as is.
        String type = cAttr != null ? cAttr.optString("type", null) : null;
        CLBusinessViewPlatformViewBase businessPlatformView = mBusinessComponentPlatformViewFactory != null ? mBusinessComponentPlatformViewFactory.create(rocket, id, developerName, cAttr, type) : null;
        return businessPlatformView != null ? businessPlatformView : new CLBusinessViewPlatformViewDefault(rocket, id, developerName, cAttr, type);
    }

    public static void setBusinessComponentPlatformViewFactory(BusinessComponentPlatformViewFactory factory) {
        mBusinessComponentPlatformViewFactory = factory;
    }

    /**
     * Hook for supplying business views; returning null defers to the default placeholder view.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
    public interface BusinessComponentPlatformViewFactory {
        CLBusinessViewPlatformViewBase create(@NonNull CLBaseRocket rocket, int id, String developerName, @Nullable JSONObject cAttr, String type);
    }
}
