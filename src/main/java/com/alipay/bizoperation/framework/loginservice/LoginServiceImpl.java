/*
 * Implements ILoginService's query by creating a fresh, parameterless LogQueryTask for each call.
 * That task's innerExecute reads serviceParams and sceneCode from the option Bundle and answers
 * through the given callback.
 */
package com.alipay.bizoperation.framework.loginservice;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.component.bizoperation.api.ILoginService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        ExportJarName = "api",
        Product = "业务组件",
        BundleName = "iot-component-bizoperation",
        Level = "product"
)
public class LoginServiceImpl implements ILoginService {

    @Override
    public void query(Bundle option, SoldeTecCallback soldeTecCallback) {
        LogQueryTask task = TaskFactory.createQueryTask();
        task.innerExecute(option, soldeTecCallback);
    }

}
