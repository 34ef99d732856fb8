/*
 * Lazily creates one shared DeviceInfoManagerFactory and gives the base factory two
 * DeviceInfoManager sources: one built by InnerMiscUtil from the device-info service name
 * constant, and a new DeviceInfoManagerAdapter from the backup hook.
 */
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获取DeviceInfoManager对象
 * 
 * 
 * @see com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManager
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class DeviceInfoManagerFactory extends AbstraceExtBeanFactory<DeviceInfoManager> {
    
    private static DeviceInfoManagerFactory instance = null;
    
    public static final DeviceInfoManagerFactory getInstance() {
        // Returns the existing instance without taking the lock.
        if (instance != null) {
            return instance;
        }
        
        synchronized (DeviceInfoManagerFactory.class) {
            // Rechecked under the lock so threads that raced past the first check still end up
            // sharing one factory.
            if (instance != null) {
                return instance;
            }
            
            instance = new DeviceInfoManagerFactory();
        }
        
        return instance;
    }
    
    /**
     * Protected, so subclasses can still be built directly, but getInstance() only ever returns
     * the DeviceInfoManagerFactory it created itself.
     */
    protected DeviceInfoManagerFactory(){
        
    }
    
    @Override
    protected DeviceInfoManager  newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return InnerMiscUtil.newDefaultBean(BeanServiceConstants.deviceInfoManagerServiceName, DeviceInfoManager.class);
    }


    @Override
    protected DeviceInfoManager newBackupBean() {
        return new DeviceInfoManagerAdapter();
    }
}
