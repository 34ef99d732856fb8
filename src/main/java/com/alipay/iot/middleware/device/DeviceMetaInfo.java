/*
 * Declares which service implementations this bundle supplies. Its constructor builds one
 * ServiceDescription for each service, pairing an interface name with an implementation class, a
 * lazy flag and a priority, and passes each description to addService. All four services are
 * registered in one pass during construction, so the full set is in place once the object exists.
 */
package com.alipay.iot.middleware.device;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.device.api.AesEncryptService;
import com.alipay.iot.middleware.device.api.ApSecurityService;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.device.api.RsaEncryptService;
import com.alipay.iot.middleware.device.biz.AesEncryptServiceImpl;
import com.alipay.iot.middleware.device.biz.AlipayApSecurityService;
import com.alipay.iot.middleware.device.biz.DeviceServiceImpl;
import com.alipay.iot.middleware.device.biz.RsaEncryptServiceImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DeviceMetaInfo extends MetaInfo{
    /**
     * Each description is fully configured before addService is called on it. Each interface name
     * comes from getName, so the string stays in step with the interface class.
     */
    public DeviceMetaInfo(){
        ServiceDescription description = new ServiceDescription();
        description.setInterfaceName(DeviceService.class.getName());
        description.setClazz(DeviceServiceImpl.class);
        // The device service and the AP security service are marked not lazy, while the two
        // encryption services below are marked lazy.
        description.setLazy(false);
        // The device service gets priority 10000 and the other three services get priority 4.
        description.setPriority(10000);
        addService(description);

        ServiceDescription description2 = new ServiceDescription();
        description2.setInterfaceName(ApSecurityService.class.getName());
        description2.setClazz(AlipayApSecurityService.class);
        description2.setLazy(false);
        description2.setPriority(4);
        addService(description2);

        ServiceDescription description3 = new ServiceDescription();
        description3.setInterfaceName(AesEncryptService.class.getName());
        description3.setClazz(AesEncryptServiceImpl.class);
        description3.setLazy(true);
        description3.setPriority(4);
        addService(description3);

        ServiceDescription description4 = new ServiceDescription();
        description4.setInterfaceName(RsaEncryptService.class.getName());
        description4.setClazz(RsaEncryptServiceImpl.class);
        description4.setLazy(true);
        description4.setPriority(4);
        addService(description4);
    }
}
