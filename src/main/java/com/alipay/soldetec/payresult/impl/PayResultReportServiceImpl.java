package com.alipay.soldetec.payresult.impl;

import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.soldetec.payresult.api.PayResultReportService;

/**
 * The common report params kept by IotReportUtils.
 */
public class PayResultReportServiceImpl extends PayResultReportService {

    @Override
    public String getRemoteLogID() {
        return IotReportUtils.getInstance().getRemoteLogID();
    }

    @Override
    public void addExtCommonParam(String key, String value) {
        IotReportUtils.getInstance().addExtCommonParam(key, value);
    }

    @Override
    public void removeExtCommonParam(String key) {
        IotReportUtils.getInstance().removeExtCommonParam(key);
    }

    @Override
    public void onCreate(ServiceManager manager) {
    }

    @Override
    public void onDestroy() {
    }
}
