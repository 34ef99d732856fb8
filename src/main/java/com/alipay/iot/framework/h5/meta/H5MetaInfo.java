/*
 * Registers H5Service in the framework's service metadata and names H5ServiceImpl as the class
 * behind that interface name.
 */
package com.alipay.iot.framework.h5.meta;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.impl.H5ServiceImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5MetaInfo extends MetaInfo {

    public H5MetaInfo() {
        ServiceDescription h5Service = new ServiceDescription();
        h5Service.setInterfaceName(H5Service.class.getName());
        h5Service.setClazz(H5ServiceImpl.class);
        // Marked lazy, so the description asks for H5ServiceImpl to be created later rather than
        // at registration.
        h5Service.setLazy(true);
        addService(h5Service);
    }

}
