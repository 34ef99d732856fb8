/*
 * Declares, as an abstract local service, behaviour logging tied to a remote log id, with calls to
 * generate, set, update and reset that id and its public parameters.
 */
package com.alipay.iot.middleware.network.api.logging;

import com.alipay.iot.framework.api.service.LocalService;

import java.util.HashMap;
import java.util.Map;

/**
 * Behaviour logs of one session, stamped with its remote log id and sequence
 * (SequenceMonitorLogServiceImpl).
 */
public abstract class SequenceMonitorLogService extends LocalService {

    public abstract void behavior(String seedId);

    /**
     * SequenceLogger calls this form when no biz id is set.
     */
    public abstract void behavior(String seedId, Map<String, String> params);

    /**
     * SequenceLogger calls this form when a biz id is set, passing it as remoteLogId.
     */
    public abstract void behavior(String seedId, String remoteLogId, Map<String, String> params);

    public abstract String getPublicParam();

    public abstract String genRemoteLogId();

    public abstract void init(String remoteLogId, HashMap<String, String> extraArgs);

    public abstract String getRemoteLogId();

    public abstract void addPublicParams(HashMap<String, String> extraArgs);

    public abstract void retry();

    public abstract void updateRemoteId(String remoteLogId);

    public abstract void reset();
}
