/*
 * Answers every service name, null included, with an empty string, so no bean class name comes
 * from this adapter.
 */
package com.alipay.mobile.common.netsdkextdependapi.beaninfo;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class BeanInfoManagerAdapter implements BeanInfoManager {

    public BeanInfoManagerAdapter() {
    }

    @Override
    public String getBeanClassName(String serviceName) {
        return "";
    }
}
