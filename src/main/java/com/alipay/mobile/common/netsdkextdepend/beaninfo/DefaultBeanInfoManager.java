/*
 * Answers the ext-depend service lookup from a five-entry table filled once when the class loads;
 * BeanInfoManagerFactory creates this class by name through reflection.
 */
package com.alipay.mobile.common.netsdkextdepend.beaninfo;

import com.alipay.mobile.common.netsdkextdepend.appinfo.DefaultAppInfoManager;
import com.alipay.mobile.common.netsdkextdepend.deviceinfo.DefaultDeviceInfoManager;
import com.alipay.mobile.common.netsdkextdepend.lbs.DefaultLbsInfoManager;
import com.alipay.mobile.common.netsdkextdepend.logger.DefaultLoggerManager;
import com.alipay.mobile.common.netsdkextdepend.security.DefaultSecurityManager;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.beaninfo.BeanInfoManager;

import java.util.HashMap;
import java.util.Map;

/** The bean table of this package: each ext-depend service served by its Default* class. */
public class DefaultBeanInfoManager implements BeanInfoManager {

    /**
     * Keys are BeanServiceConstants names; values come from class literals, so renaming a Default*
     * class keeps the table in step.
     */
    private static final Map<String, String> BEANS = new HashMap<String, String>();

    static {
        BEANS.put(BeanServiceConstants.appInfoManagerServiceName, DefaultAppInfoManager.class.getName());
        BEANS.put(BeanServiceConstants.deviceInfoManagerServiceName, DefaultDeviceInfoManager.class.getName());
        BEANS.put(BeanServiceConstants.lbsInfoManagerServiceName, DefaultLbsInfoManager.class.getName());
        BEANS.put(BeanServiceConstants.securityManagerServiceName, DefaultSecurityManager.class.getName());
        BEANS.put(BeanServiceConstants.loggerManagerServiceName, DefaultLoggerManager.class.getName());
    }

    @Override
    public String getBeanClassName(String serviceName) {
        String className = BEANS.get(serviceName);
        // Unknown names give an empty string, never null; InnerMiscUtil treats an empty name like
        // null and throws ClassNotFoundException.
        return className == null ? "" : className;
    }
}
