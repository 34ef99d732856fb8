package com.alipay.soldetec.payresult.api;

import com.alipay.iot.framework.api.service.LocalService;

/**
 * The common params that every later report of the pay-result and booth pages carries.
 */
public abstract class PayResultReportService extends LocalService {

    public abstract String getRemoteLogID();

    public abstract void addExtCommonParam(String key, String value);

    public abstract void removeExtCommonParam(String key);
}
