package com.alipay.iot.framework.soldetec.biz.monitor;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BaseLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;

import java.util.Map;

/**
 * A monitor record of the bus: its kind and the log type of LoggerFactory's context go with the
 * params to MonitorLogService (to the log while that service is not there).
 */
public abstract class SoldeTecLogger<T extends SoldeTecLogger<T>> extends BaseLogger<T> {
    private final String kind;

    SoldeTecLogger(String kind) {
        this.kind = kind;
    }

    public T setSoldeTecMonitorLogId(String soldeTecMonitorLogId) {
        return param("soldeTecMonitorId", soldeTecMonitorLogId);
    }

    public T dim1(long value) {
        return param("dim1", String.valueOf(value));
    }

    public T dim2(long value) {
        return param("dim2", String.valueOf(value));
    }

    public T dim3(long value) {
        return param("dim3", String.valueOf(value));
    }

    @Override
    protected void send(String seedId, Map<String, String> params) {
        params.put("kind", kind);
        params.put("logType", LoggerFactory.getLogType());
        ServiceManager manager = ServiceManager.getInstance();
        MonitorLogService service = manager == null ? null : manager.getService(MonitorLogService.class);
        if (service == null) {
            BioLog.i("SoldeTecMonitor", seedId + " " + params);
        } else {
            service.behavior(seedId, params);
        }
    }
}
