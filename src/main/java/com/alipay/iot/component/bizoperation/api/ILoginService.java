package com.alipay.iot.component.bizoperation.api;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Returned by BizOperationService.getLoginService(). The login state is delivered through the
 * SoldeTec callback, not as a return value.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface ILoginService {
    /**
     * query login state.
     * @param options
     * @param callback
     */
    public void query(Bundle options, SoldeTecCallback callback);
}
