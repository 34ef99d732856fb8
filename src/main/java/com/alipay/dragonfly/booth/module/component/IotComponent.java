/*
 * Base for booth components: subclasses must supply preload and render, each taking a context, a
 * mutable parameter map and a callback. sendOpenRanderMessage and clearAll do nothing unless
 * overridden, and TAG holds the runtime subclass's simple name.
 */
package com.alipay.dragonfly.booth.module.component;

import android.content.Context;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class IotComponent {
    protected final String TAG = getClass().getSimpleName();

    public abstract void preload(Context context, Map<String, Object> map, BoothCallback boothCallback);

    public abstract void render(Context context, Map<String, Object> map, BoothCallback boothCallback);

    public void sendOpenRanderMessage(Context context) {
    }

    public void clearAll(Context context, Map<String, Object> tmpParam, BoothCallback boothCallback) {
    }
}
