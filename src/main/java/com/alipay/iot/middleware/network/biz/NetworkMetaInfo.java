/*
 * Registration table that lists five service interfaces with their implementation classes for the
 * framework. Each entry sets a priority from 1 to 5 and a lazy flag. The two logging services and
 * the RPC service are eager. The notification and device-info services are lazy.
 */
package com.alipay.iot.middleware.network.biz;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.middleware.network.api.notification.OpeNotiService;
import com.alipay.iot.middleware.network.api.report.DeviceInfo;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.biz.logging.MonitorLogServiceImpl;
import com.alipay.iot.middleware.network.biz.logging.SequenceMonitorLogServiceImpl;
import com.alipay.iot.middleware.network.biz.notification.NotificationServiceImpl;
import com.alipay.iot.middleware.network.biz.report.DefaultDeviceInfo;
import com.alipay.iot.middleware.network.biz.rpc.AlipayRpcService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown",
        Level = "framework", Product = "基础组件")
public class NetworkMetaInfo extends MetaInfo {
    public NetworkMetaInfo() {
        // One ServiceDescription variable is reused, but each entry gets a fresh object before
        // addService, so the registered entries stay separate.
        ServiceDescription serviceDescription;

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(MonitorLogService.class.getName());
        serviceDescription.setClazz(MonitorLogServiceImpl.class);
        // Not lazy, so the service is registered for eager creation rather than on first lookup.
        serviceDescription.setLazy(false);
        serviceDescription.setPriority(1);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(SequenceMonitorLogService.class.getName());
        serviceDescription.setClazz(SequenceMonitorLogServiceImpl.class);
        serviceDescription.setLazy(false);
        serviceDescription.setPriority(2);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(BioRPCService.class.getName());
        serviceDescription.setClazz(AlipayRpcService.class);
        serviceDescription.setLazy(false);
        serviceDescription.setPriority(3);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(OpeNotiService.class.getName());
        serviceDescription.setClazz(NotificationServiceImpl.class);
        // Lazy, like the device-info entry below, which lets the framework defer creating these
        // two services.
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(4);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        // This DeviceInfo is the report API class imported here, not the info class that
        // NetworkManagerImpl uses.
        serviceDescription.setInterfaceName(DeviceInfo.class.getName());
        serviceDescription.setClazz(DefaultDeviceInfo.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(5);
        addService(serviceDescription);

    }
}
