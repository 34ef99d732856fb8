/*
 * Produces camera views, delegating to a factory registered through setCameraPlatformViewFactory
 * when one is present and otherwise building the placeholder CLCameraPlatformView.
 */
package com.alipay.iot.iotiny.cl.component.camera;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public class CLCameraPlatformViewFactory implements ICLPlatformViewFactory {

    /**
     * Static, so one registration applies to every instance of this factory; setting null restores
     * the placeholder.
     */
    private static CameraPlatformViewFactory mCameraPlatformViewFactory;


    @Override
    public CLBasePlatformView<? extends View> create(@NonNull CLBaseRocket rocket, int id, String developerName, @Nullable JSONObject cAttr) {
        // The registered factory's result is returned as is, even if it is null; the placeholder
        // is built only when no factory is set.
        return mCameraPlatformViewFactory != null ? mCameraPlatformViewFactory.create(rocket, id, developerName, cAttr) : new CLCameraPlatformView(rocket, id, developerName, cAttr);
    }

    /**
     * Implementations must return a CLCameraPlatformView or a subclass of it.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
    public interface CameraPlatformViewFactory {
        CLCameraPlatformView create(@NonNull CLBaseRocket rocket, int id, String developerName, @Nullable JSONObject cAttr);
    }

    /**
     * 暴露给业务的工厂
     *
     * @param factory camera工厂
     */
    public static void setCameraPlatformViewFactory(CameraPlatformViewFactory factory) {
        mCameraPlatformViewFactory = factory;
    }
}
