package com.alipay.iot.component.bizoperation.api;

import android.content.Context;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Registered through BizOperationService.setJsApiExtend. Lets the host add Tiny JS APIs and build
 * its own GetSmileDataJsApiInterface from the same arguments as that class's full constructor.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface JsApiExtend {

     /**
     * 支持框架扩展Tiny Js Api
     * @param eventDispatcher
     * @return
     */
    List<BaseCubeJsApi> getExtendJsApi(JsApiEventDispatcher eventDispatcher);


    /**
     * 获取 GetSmileDataJsApiInterface
     * @param context
     * @param dispatcher
     * @param ftoken
     * @param loginId
     * @return
     */
    GetSmileDataJsApiInterface getSmileDataJsApi(Context context, JsApiEventDispatcher dispatcher, String ftoken, String loginId);
}
