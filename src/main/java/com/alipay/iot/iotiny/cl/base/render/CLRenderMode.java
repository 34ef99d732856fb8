/*
 * Lists the two rendering mechanisms a CLRocketView can use inside it: surface and texture.
 */
package com.alipay.iot.iotiny.cl.base.render;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * CLRocketView内渲染机制
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny"
        , Product = "容器"
        , Level = "container"
        , ExportJarName = "api"
)
@Keep
public enum CLRenderMode {
    surface,
    texture,
}
