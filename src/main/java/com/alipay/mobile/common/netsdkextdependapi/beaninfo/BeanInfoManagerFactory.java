/*
 * Singleton bean-table factory; AbstraceExtBeanFactory.getDefaultBean builds the named class once
 * and falls back to the adapter if that fails.
 */
package com.alipay.mobile.common.netsdkextdependapi.beaninfo;

import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;

/** The bean table: the one the network SDK's ext-depend package ships, else an empty one. */
public class BeanInfoManagerFactory extends AbstraceExtBeanFactory<BeanInfoManager> {

    /**
     * A string, not a class literal, so this module compiles without the ext-depend package.
     */
    private static final String DEFAULT_BEAN_INFO_MANAGER =
            "com.alipay.mobile.common.netsdkextdepend.beaninfo.DefaultBeanInfoManager";

    private static final BeanInfoManagerFactory INSTANCE = new BeanInfoManagerFactory();

    public static BeanInfoManagerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    protected BeanInfoManager newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A missing class, or one that is not a BeanInfoManager, throws here, and the base class
        // then uses the backup.
        return (BeanInfoManager) Class.forName(DEFAULT_BEAN_INFO_MANAGER).newInstance();
    }

    @Override
    protected BeanInfoManager newBackupBean() {
        return new BeanInfoManagerAdapter();
    }
}
