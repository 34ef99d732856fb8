/*
 * Acts as a pass-through local service. The Bundle it receives is reported straight back as a
 * successful result through the lifecycle callback, under the same service name and pipeline
 * token. The create, destroy and dismiss hooks are empty, and preload only defers to the base
 * class.
 */
package com.alipay.iot.framework.soldetec.biz.comp;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class ParamConvertComponent extends SoldeTecComponent {
    public static final String TAG = ParamConvertComponent.class.getSimpleName();

    /**
     * SoldeTecMetaInfo registers this component lazily under this id.
     */
    public static final String COMPONENT_ID = "general.param_convert";


    public void onCreate(ServiceManager serviceManager) {

    }


    public void onDestroy() {

    }


    @Override
    public void localService(LocalService lifecycle, String service, Bundle params, String pipelineToken, Bundle tplParams, final String $xuid) {
        // The result is delivered before localService returns, and tplParams and the xuid argument
        // are not read.
        lifecycle.onResult(service, LocalService.buildResult(true, "OK_SUCCESS", "SUCCESS", params), pipelineToken);
    }

    @Override
    public void onDismiss(String s, Bundle bundle, String s1) {

    }

    @Override
    public void onPreload(String s, Bundle bundle, Bundle bundle1, String s1) {
        super.onPreload(s, bundle, bundle1, s1);
    }

}
