/*
 * Registers the remote-command bundle with the framework. It adds one service description, which
 * binds the CloudCmdService interface name to CloudCmdServiceImpl, and then adds a CloudCmdValve.
 */
package com.alipay.iot.component.cloudcmd.biz;

import com.alipay.iot.component.cloudcmd.api.CloudCmdService;
import com.alipay.iot.component.cloudcmd.biz.service.CloudCmdServiceImpl;
import com.alipay.iot.component.cloudcmd.biz.service.CloudCmdValve;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CloudCmdMetaInfo extends MetaInfo {
    public CloudCmdMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(CloudCmdService.class.getName());
        serviceDescription.setClazz(CloudCmdServiceImpl.class);
        // The service is marked lazy and given priority 0 explicitly. PayResultMetaInfo's services
        // set no priority.
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(0);
        addService(serviceDescription);
        addValve(new CloudCmdValve());
    }
}
