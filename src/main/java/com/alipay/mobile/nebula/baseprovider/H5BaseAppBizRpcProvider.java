package com.alipay.mobile.nebula.baseprovider;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;

/**
 * Carries the app-description request of the container to the server.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public abstract class H5BaseAppBizRpcProvider {
    /**
     * Runs the app-description RPC and gives the answer text.
     */
    public abstract String rpcCall(String rpcName, AppReq req);
}
