/*
 * Hands out one lazily created SecurityManagerFactory per process and supplies the two builders
 * its base factory needs. newDefaultBean loads by reflection the class registered under the
 * security service name and may throw the declared class or instantiation errors. newBackupBean
 * always returns a new DefaultSecurityManager without reflection.
 */
package com.alipay.mobile.common.netsdkextdependapi.security;

import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;
import com.alipay.mobile.common.netsdkextdepend.security.DefaultSecurityManager;

/** The default {@link SecurityManager}; the IoT network layer sets its own with setDefaultBean. */
public class SecurityManagerFactory extends AbstraceExtBeanFactory<SecurityManager> {

    private static volatile SecurityManagerFactory instance;

    /**
     * Uses double-checked locking on the class, with the volatile field ensuring that a thread
     * seeing a non-null instance also sees it fully constructed.
     */
    public static SecurityManagerFactory getInstance() {
        if (instance == null) {
            synchronized (SecurityManagerFactory.class) {
                if (instance == null) {
                    instance = new SecurityManagerFactory();
                }
            }
        }
        return instance;
    }

    @Override
    protected SecurityManager newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return InnerMiscUtil.newDefaultBean(BeanServiceConstants.securityManagerServiceName, SecurityManager.class);
    }

    @Override
    protected SecurityManager newBackupBean() {
        return new DefaultSecurityManager();
    }
}
