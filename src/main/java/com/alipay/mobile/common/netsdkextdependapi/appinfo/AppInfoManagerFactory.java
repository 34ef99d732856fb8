/*
 * Lazily creates one shared AppInfoManagerFactory and gives the base factory two AppInfoManager
 * sources: one built by InnerMiscUtil from the app-info service name constant, and a new
 * AppInfoManagerAdapter from the backup hook.
 */
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * get default AppInfoManager
 * <br>usage:
 * <pre>
 * AppInfoManager defaultBean = AppInfoManagerFactory.getInstance().getDefaultBean();
 * </pre>
 * 
 * @see com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManager
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class AppInfoManagerFactory extends AbstraceExtBeanFactory<AppInfoManager> {
    
    /**
     * Null until the first getInstance() call, then assigned once under the class lock.
     */
    private static AppInfoManagerFactory instance = null;
    
    /**
     * get default instance {@link AppInfoManagerFactory}
     * @return
     */
    public static final AppInfoManagerFactory getInstance() {
        // Fast path that skips locking once the instance exists.
        if (instance != null) {
            return instance;
        }
        
        synchronized (AppInfoManagerFactory.class) {
            // Checked again under the lock because another thread may have created the instance
            // while this one waited, so racing callers share one object.
            if (instance != null) {
                return instance;
            }
            
            instance = new AppInfoManagerFactory();
        }
        
        return instance;
    }
    
    @Override
    protected AppInfoManager  newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return InnerMiscUtil.newDefaultBean(BeanServiceConstants.appInfoManagerServiceName, AppInfoManager.class);
    }


    @Override
    protected AppInfoManager newBackupBean() {
        return new AppInfoManagerAdapter();
    }
    
}
