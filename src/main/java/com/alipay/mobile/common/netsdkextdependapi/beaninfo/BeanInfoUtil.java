package com.alipay.mobile.common.netsdkextdependapi.beaninfo;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * get bean info manager interface <br>
 * usage:
 * <pre>
 * BeanInfoUtil.getBeanClassName("HttpURLConnectionInterceptorService");
 * </pre>
 * 
 * @see com.alipay.mobile.common.netsdkextdependapi.beaninfo.BeanInfoManager
 */@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public final class BeanInfoUtil {
    
    /**
     * get bean classname by service name
     * @param serviceName
     * @return
     */
    public static final String getBeanClassName(String serviceName) {
        return BeanInfoManagerFactory.getInstance().getDefaultBean().getBeanClassName(serviceName);
    }
}
