package com.alipay.iot.middleware.network.api.logging;

import java.util.Map;

/**
 * Log records of the current session, sent to SequenceMonitorLogService, which stamps the remote
 * log id (or the biz id set here) and the sequence number.
 */
public class SequenceLogger extends BaseLogger<SequenceLogger> {
    private String bizId;

    public SequenceLogger setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    @Override
    protected void send(String seedId, Map<String, String> params) {
        SequenceMonitorLogService service = AlipayLoggerFactory.service(SequenceMonitorLogService.class);
        if (service == null) {
            BioLog.i("SequenceLogger", seedId + " " + params);
        } else if (bizId != null) {
            service.behavior(seedId, bizId, params);
        } else {
            service.behavior(seedId, params);
        }
    }
}
