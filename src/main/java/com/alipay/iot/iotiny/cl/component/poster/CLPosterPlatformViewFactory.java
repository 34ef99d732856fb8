/*
 * Creates poster components through ICLPlatformViewFactory and lets host code swap in its own
 * poster implementation. When a static PosterPlatformViewFactory has been set, it builds every
 * instance. Otherwise the placeholder CLPosterPlatformView is created.
 */
package com.alipay.iot.iotiny.cl.component.poster;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

/*
    Poster 组件
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class CLPosterPlatformViewFactory implements ICLPlatformViewFactory {

    /**
     * This field is static, so it is shared by every instance of this factory, and setting it
     * affects every later create call on any of them. While it is null, the default, create falls
     * back to the built-in placeholder.
     */
    private static PosterPlatformViewFactory mPosterPlatformViewFactory = null;

    /**
     * Passing null removes a previously installed factory and restores the default placeholder.
     */
    public static void setPosterPlatformViewFactory(PosterPlatformViewFactory factory) {
        mPosterPlatformViewFactory = factory;
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
    public interface PosterPlatformViewFactory {
        CLPosterPlatformView create(@NonNull CLBaseRocket rocket, int viewId, String firstRenderName, @Nullable JSONObject params);
    }

    @Override
    public CLBasePlatformView<? extends View> create(@NonNull CLBaseRocket rocket, int viewId, String firstRenderName, @Nullable JSONObject params) {
        // The hook's result is returned as is. Whatever it returns, including null, reaches the
        // caller.
        return mPosterPlatformViewFactory != null ?
                mPosterPlatformViewFactory.create(rocket, viewId, firstRenderName, params)
                :
                new CLPosterPlatformView(rocket, viewId, firstRenderName, params);
    }
}
