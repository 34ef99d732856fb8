/*
 * Hands out one lazily created LoggerManagerFactory per process and tells the base factory how to
 * build beans. newDefaultBean instantiates by reflection the class registered under the logger
 * service name and can fail with any of the three declared exceptions. newBackupBean always builds
 * a DefaultLoggerManager.
 */
package com.alipay.mobile.common.netsdkextdependapi.logger;

import com.alipay.mobile.common.netsdkextdepend.logger.DefaultLoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;

/** The default {@link LoggerManager}. */
public class LoggerManagerFactory extends AbstraceExtBeanFactory<LoggerManager> {

    /**
     * Volatile so that the unlocked first check never sees a reference to a half-built factory.
     */
    private static volatile LoggerManagerFactory instance;

    public static LoggerManagerFactory getInstance() {
        if (instance == null) {
            synchronized (LoggerManagerFactory.class) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one factory.
                if (instance == null) {
                    instance = new LoggerManagerFactory();
                }
            }
        }
        return instance;
    }

    @Override
    protected LoggerManager newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return InnerMiscUtil.newDefaultBean(BeanServiceConstants.loggerManagerServiceName, LoggerManager.class);
    }

    @Override
    protected LoggerManager newBackupBean() {
        return new DefaultLoggerManager();
    }
}
