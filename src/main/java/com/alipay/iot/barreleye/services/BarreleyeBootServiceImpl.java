package com.alipay.iot.barreleye.services;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;

/** Boots the monitoring bundle: its usage service is created, so its measuring starts with the app. */
public class BarreleyeBootServiceImpl extends LocalService implements BarreleyeBootService {
    @Override
    public void onCreate(ServiceManager mgr) {
        mgr.getService2(AppMonitorService.class.getName());
    }

    @Override
    public void onDestroy() {
    }
}
