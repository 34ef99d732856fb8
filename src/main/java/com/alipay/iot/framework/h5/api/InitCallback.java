/*
 * Reports the end of initialization through onFinish with RESULT_SUCCESS (0) or RESULT_FAILED (1).
 */
package com.alipay.iot.framework.h5.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface InitCallback {
    int RESULT_SUCCESS = 0;
    int RESULT_FAILED = 1;

    void onFinish(int result);
}
