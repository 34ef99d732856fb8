/*
 * Lazily creates one BifrostActivateServiceImpl and hands the same object to every caller.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获得激活服务Factory类
 */
@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public class BifrostActivateServiceFactory {

    private static BifrostActivateService singletion;

    public static final BifrostActivateService getInstance() {
        if (singletion != null)
            return singletion;
        // The second check under the lock stops two threads that both saw null from building two
        // instances.
        synchronized (BifrostActivateService.class) {
            if (singletion != null)
                return singletion;
            singletion = new BifrostActivateServiceImpl();
            return singletion;
        }
    }
}
