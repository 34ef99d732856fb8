/*
 * Picks the concrete OperationView class for a request: Cube or H5 for an OperationParam by its
 * type string, and always Cube for a ResultParam.
 */
package com.alipay.iot.component.bizoperation.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.container.module.IotCubeView;
import com.alipay.bizoperation.framework.container.module.IotH5View;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.inside.api.ResultParam;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
            BundleName="iot-component-bizoperation",
            ExportJarName="api",
            Level="product",
            Product="业务组件")
public class OperationViewFactory {

    /**
     * TextUtils.equals handles a null type, so a null type or any value other than "cube" or "h5"
     * returns null and callers must check for it.
     */
    public static OperationView create(Context context, OperationParam param) {
        OperationView view = null;
        if (TextUtils.equals("cube", param.type)) {
            view = new IotCubeView(context, param);
        } else if (TextUtils.equals("h5", param.type)) {
            view = new IotH5View(context, param);
        }
        return view;
    }

    /**
     * The type is not checked here, so every result view is built as an IotCubeView.
     */
    public static OperationView create(Context context, ResultParam param) {
        return new IotCubeView(context, param);
    }
}
