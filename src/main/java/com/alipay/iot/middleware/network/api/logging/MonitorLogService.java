/*
 * Declares, as an abstract local service, the calls for behaviour logs, events, setting a user id
 * and triggering upload; each method is abstract, so all work happens in a subclass.
 */
package com.alipay.iot.middleware.network.api.logging;

import com.alipay.iot.framework.api.service.LocalService;

import java.util.Map;

/**
 * Behaviour and event logs bound for upload (MonitorLogServiceImpl).
 */
public abstract class MonitorLogService extends LocalService {

    public abstract void behavior(String seedId, Map<String, String> extraParams);

    public abstract void behavior(String seedId, String param1, String param2, String param3,
                                  Map<String, String> extraParams);

    public abstract void event(String eventId, String seedId, String bizType, Map<String, String> extParam);

    public abstract void setUserId(String userId);

    public abstract void trigUpload(boolean sync);
}
