/*
 * Declares the view side of a presenter pairing: a component that supplies an Android View, pushes
 * events to web and tiny-app content, and accepts RPC headers and plugins.
 */
package com.alipay.bizoperation.framework.inside.api;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * The presenter forwards destroy, addRpcHeader and addPlugins to these methods.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface OperationView {

    OperationPresenter getPresenter();

    void sendEventToWeb(String event, JSONObject data);

    void sendEventToTinyAppAtFront(String eventId, String param);
    void sendEventToTinyApp(String eventName, String value);

    void destroy();

    /**
     * BasePresenter.getView lets this OperationException pass straight to its caller.
     */
    View getView() throws OperationException;

    void addRpcHeader(Map<String, String> headerMap);

    void addPlugins(OperationPlugin operationPlugin);
}
