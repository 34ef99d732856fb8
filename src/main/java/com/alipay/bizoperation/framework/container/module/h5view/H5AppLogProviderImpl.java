/*
 * Routes the H5 container's app log calls to BioLog, passing tag, message and throwable through
 * unchanged.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5AppLogProvider;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class H5AppLogProviderImpl implements H5AppLogProvider {

    @Override
    public void d(String tag, String msg) {
        // Debug messages are written at info level.
        BioLog.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        BioLog.w(tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        BioLog.e(tag, msg, tr);
    }
}
