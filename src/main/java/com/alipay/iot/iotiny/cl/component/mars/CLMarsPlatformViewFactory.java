/*
 * Builds a new CLMarsPlatformView on each create call, and makes sure MarsPlayer.Initialize has
 * run before the first one is built.
 */
package com.alipay.iot.iotiny.cl.component.mars;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.player.MarsPlayer;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api",
        Level = "container", Product = "容器")
public class CLMarsPlatformViewFactory implements ICLPlatformViewFactory {

    static {
        MarsPlayer.Initialize();
    }

    @Override
    public CLBasePlatformView<View> create(@NonNull CLBaseRocket rocket, int id, String type, @Nullable JSONObject attrs) {
        return new CLMarsPlatformView(rocket, id, type, attrs);
    }
}
