/*
 * Contract for a pluggable H5 provider: it builds a flow from a context and data, loads a face
 * background bitmap from a resource path, and returns the last face info map.
 */
package com.alipay.iot.component.bizoperation.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.BaseFlow;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface H5FlowInterface {
    /**
     * As interface fields these keys are implicitly public static final.
     */
    String FTOKEN = "ftoken";
    String ALIPAY_UID = "alipayUid";

    BaseFlow getH5Flow(Context context, BaseData baseData);

    Bitmap getSmileFaceBg(String resourcePath);

    Map<String, Object> getLastFaceInfo();
}
