/*
 * Turns biometric monitoring calls into mPaaS behaviour events. The five-argument behavior fills a
 * Behavor with fixed product, level, use-case and app identifiers, then adds the caller's seed and
 * params. In the main process it also appends the encoded public parameters kept by
 * SequenceMonitorLogService, which is fetched lazily from the service manager. event sends a
 * caller-described event. setUserId and trigUpload act on the shared LogContext; trigUpload
 * flushes and uploads the "Biometrics" log type.
 */
package com.alipay.iot.middleware.network.biz.logging;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-network")
public class MonitorLogServiceImpl extends MonitorLogService {

    private static final String TAG = "MonitorLog";

    /**
     * Looked up on the first main-process behavior call and then cached; never touched in other
     * processes.
     */
    private SequenceMonitorLogService sequenceLogService;


    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void behavior(String seedId, Map<String, String> extraParams) {
        behavior(seedId, null, null, null, extraParams);
    }

    @Override
    public void behavior(String seedId, String param1, String param2, String param3,
                         Map<String, String> extraParams) {

        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Biometrics");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-YWRLSB-161114-00");
        behavor.setAppID("20000189");
        behavor.setSeedID(seedId);

        // Null params are skipped, so the Behavor keeps its own defaults for those slots.
        if (param1 != null) {
            behavor.setParam1(param1);
        }
        if (param2 != null) {
            behavor.setParam2(param2);
        }
        if (param3 != null) {
            behavor.setParam3(param3);
        }

        Map<String, String> params = behavor.getExtParams();
        // 标记base64
        params.put("base64", "true");
        // Public parameters are only attached in the main process.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            // 在主进程的时候，添加公共参数
            if (sequenceLogService == null) {
                sequenceLogService = mManager.getService(SequenceMonitorLogService.class);
            }
            String publicParam = sequenceLogService.getPublicParam();
            // An empty string means SequenceMonitorLogService holds no non-scene parameters, so no
            // publicParam key is added.
            if (!TextUtils.isEmpty(publicParam)) {
                params.put("publicParam", publicParam);
            }
        }
        if (extraParams != null) {
            // Caller params are added last, so a caller key such as "base64" or "publicParam"
            // replaces the value set above.
            params.putAll(extraParams);
        }
        LoggerFactory.getBehavorLogger().event("event", behavor);

        if (AppInfo.getInstance().isDebuggable()) {
            // Debuggable builds log all fields and the merged params, but the params only when
            // extraParams was given; other builds log just the seed.
            BioLog.d(TAG, seedId + ", " + param1 + ", " + param2 + ", " + param3 + ", " + (extraParams == null ? "null" : TextUtils.join("|", params.entrySet())));
        } else {
            BioLog.d(TAG, seedId);
        }
    }

    @Override
    public void event(String eventId, String seedId, String bizType, Map<String, String> extParam) {
        // A null or empty eventId or seedId drops the event without any log.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(seedId)) {
            Behavor behavor = new Behavor();
            behavor.setSeedID(seedId);
            behavor.setBehaviourPro(bizType);
            if (extParam != null && !extParam.isEmpty()) {
                behavor.setExtParam(extParam);
            }
            LoggerFactory.getBehavorLogger().event(eventId, behavor);
        }
    }

    @Override
    public void setUserId(String userId) {
        final LogContext logContext = LoggerFactory.getLogContext();
        // Assumes LoggerFactory already has a LogContext; there is no null check here.
        logContext.setSourceId(userId);
    }

    @Override
    public void trigUpload(boolean sync) {
        final LogContext logContext = LoggerFactory.getLogContext();
        // Flushes the "Biometrics" type, uploading as part of the flush when sync is true, then
        // requests an upload after the flush has synced.
        logContext.flush("Biometrics", sync);
        logContext.uploadAfterSync("Biometrics");
    }

}
