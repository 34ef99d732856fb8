/*
 * Contract for presenters that expose and tear down an OperationView, forward RPC headers and
 * plugins to it, and return its Android View, which may fail with the checked OperationException.
 */
package com.alipay.bizoperation.framework.inside.api;

import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface OperationPresenter<V extends OperationView> {

    OperationView getOperationView();

    void destroy();

    View getView() throws OperationException;

    void addRpcHeader(Map<String, String> headerMap);

    void addPlugins(OperationPlugin operationPlugin);
}
