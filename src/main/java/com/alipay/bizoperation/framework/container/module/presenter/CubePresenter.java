/*
 * Binds the presenter base to the IotCubeView type argument and passes the view straight to its
 * constructor; all forwarding and weak-reference handling comes from BasePresenter unchanged.
 */
package com.alipay.bizoperation.framework.container.module.presenter;

import com.alipay.bizoperation.framework.container.module.IotCubeView;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class CubePresenter extends BasePresenter<IotCubeView> {
    public CubePresenter(OperationView operationView) {
        super(operationView);
    }
}
