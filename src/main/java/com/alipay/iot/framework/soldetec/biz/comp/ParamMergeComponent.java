/*
 * Packs the whole incoming params Bundle into one JSON string and returns it as a successful
 * result under the key mergeResult, with the same service name and pipeline token. Only
 * localService does work; the other lifecycle hooks are empty or defer to the base class.
 */
package com.alipay.iot.framework.soldetec.biz.comp;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;

/**
 * 一些参数转换类
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class ParamMergeComponent extends SoldeTecComponent {
    public static final String TAG = ParamMergeComponent.class.getSimpleName();

    /**
     * SoldeTecMetaInfo registers this component lazily under this id.
     */
    public static final String COMPONENT_ID = "SoldeTecMergeParams";


    public void onCreate(ServiceManager serviceManager) {

    }


    public void onDestroy() {

    }


    @Override
    public void localService(LocalService lifecycle, String service, Bundle params, String pipelineToken, Bundle tplParams, final String $xuid) {
        JSONObject jsonObject = Converter.bundle2Json(params);
        Bundle out = new Bundle();
        // When the conversion gives null, the key is still set, to an empty string, so the result
        // always carries mergeResult.
        if (jsonObject == null) {
            out.putString("mergeResult", "");
        } else {
            out.putString("mergeResult", jsonObject.toJSONString());
        }
        // Only the new Bundle is returned, so the original param keys are not passed on to the
        // next step.
        lifecycle.onResult(service, LocalService.buildResult(true, "OK_SUCCESS", "SUCCESS", out), pipelineToken);
    }

    @Override
    public void onDismiss(String s, Bundle bundle, String s1) {

    }

    @Override
    public void onPreload(String s, Bundle bundle, Bundle bundle1, String s1) {
        super.onPreload(s, bundle, bundle1, s1);

    }

}
