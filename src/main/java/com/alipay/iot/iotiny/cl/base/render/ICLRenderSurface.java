/*
 * Contract shared by CLSurfaceView and CLTextureView. attachToRenderer, called on the main thread,
 * joins a CLRocketView and forwards surface events to its rocket; detachFromRenderer stops that;
 * asView returns the View itself.
 */
package com.alipay.iot.iotiny.cl.base.render;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLRocketView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny"
        , Product = "容器"
        , Level = "container"
        , ExportJarName = "api"
)
@Keep
public interface ICLRenderSurface {

    @MainThread
    int attachToRenderer(CLRocketView<? extends CLBaseRocket> rocketView);

    int detachFromRenderer();

    @NonNull
    View asView();
}
