package com.alipay.mobile.common.netsdkextdependapi.beaninfo;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * get bean info manager interface <br>
 * usage:
 * <pre>
 * BeanInfoUtil.getBeanClassName("HttpURLConnectionInterceptorService");
 * </pre>
 * 
 * @see com.alipay.mobile.common.netsdkextdependapi.beaninfo.BeanInfoUtil
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface BeanInfoManager {
    /**
     * get  bean class name by bean service name
     * @param serviceName
     * @return
     */
    String getBeanClassName(String serviceName);
}
