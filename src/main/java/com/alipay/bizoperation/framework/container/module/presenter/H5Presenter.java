/*
 * Binds the presenter base to the IotH5View type argument and passes the view straight to its
 * constructor; all forwarding and weak-reference handling comes from BasePresenter unchanged.
 */
package com.alipay.bizoperation.framework.container.module.presenter;

import com.alipay.bizoperation.framework.container.module.IotH5View;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class H5Presenter extends BasePresenter<IotH5View> {
    public H5Presenter(OperationView operationView) {
        super(operationView);
    }
}
