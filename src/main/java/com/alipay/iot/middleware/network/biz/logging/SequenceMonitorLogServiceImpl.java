/*
 * Holds the state of one monitored session and numbers its events: a remote log id, a sequence
 * counter, a retry counter and two parameter maps. Parameters whose keys are in publicParamKeys
 * are copied into every event sent through behavior. All other keys are encoded as JSON, then
 * Base64, and returned by getPublicParam; MonitorLogServiceImpl attaches that string to events in
 * the main process. init starts a session by clearing everything through reset and then setting
 * the id. onCreate must run before behavior, since it looks up the MonitorLogService that every
 * event goes through.
 */
package com.alipay.iot.middleware.network.biz.logging;

import android.util.Base64;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-network")
public class SequenceMonitorLogServiceImpl extends SequenceMonitorLogService {

    // 合并到每条日志的公共参数
    public static final HashSet<String> publicParamKeys = new HashSet<>(
        Arrays.asList("zimId", "logModelVersion", "logPlanId", "sceneId", "uiVersion", "logType", "ekycId"));

    private MonitorLogService monitorLogService;

    /**
     * Starts empty and is sent as param1 of each event unless the caller passes its own id.
     */
    private String remoteLogId = "";
    /**
     * Pre-incremented per event, so the first event after reset carries "1" and the next "2".
     */
    private int sequence = 0;
    private int retryCount = 0;
    private final HashMap<String, String> sceneParams = new HashMap<>();
    private final HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Cached encoding of extraParams. It is rebuilt only when addPublicParams adds a non-scene key
     * and stays empty until then.
     */
    private String encodedPublicParam = "";

    @Override
    public void onCreate(ServiceManager serviceManager) {
        monitorLogService = serviceManager.getService(MonitorLogService.class);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void behavior(String seedId) {
        behavior(seedId, null);
    }

    @Override
    public void behavior(String seedId, Map<String, String> params) {
        behavior(seedId, this.remoteLogId, params);
    }

    @Override
    public void behavior(String seedId, String remoteLogId, Map<String, String> params) {
        HashMap<String, String> extParams;
        // The scene map is copied under its lock, so the event gets a snapshot that later
        // additions cannot change.
        synchronized (sceneParams) {
            extParams = new HashMap<>(sceneParams);
        }
        if (params != null && !params.isEmpty()) {
            // Caller params become one Base64 string of their JSON form, without line breaks,
            // under "extParam". getBytes uses the platform default charset.
            extParams.put("extParam", Base64.encodeToString(new JSONObject(params).toString().getBytes(), Base64.NO_WRAP));
        }
        // The sequence goes as param2 and the retry count as param3, both as decimal strings.
        monitorLogService.behavior(seedId, remoteLogId, "" + (++sequence), "" + retryCount, extParams);
    }

    @Override
    public String getPublicParam() {
        return encodedPublicParam;
    }

    @Override
    public String genRemoteLogId() {
        // The suffix is nextInt() plus 100, which can be negative or wrap past Integer.MAX_VALUE.
        // For a draw of -500 the suffix is "-400", and the replace below also removes that minus
        // sign, leaving "400".
        String id = UUID.randomUUID().toString() + (new Random().nextInt() + 100);
        id = id.replace("-", "").toLowerCase();
        BioLog.i("new remoteLogId:" + id);
        return id;
    }

    @Override
    public void init(String remoteLogId, HashMap<String, String> extraArgs) {
        // reset runs first, so ids, counters and parameters from an earlier session are dropped
        // before the new ones are stored.
        reset();
        this.remoteLogId = remoteLogId;
        if (extraArgs != null && !extraArgs.isEmpty()) {
            addPublicParams(extraArgs);
        }
    }

    @Override
    public String getRemoteLogId() {
        return remoteLogId;
    }

    @Override
    public void addPublicParams(HashMap<String, String> extraArgs) {
        boolean extraParamChanged = false;
        if (extraArgs != null && !extraArgs.isEmpty()) {
            for (Map.Entry<String, String> entry : extraArgs.entrySet()) {
                // Scene keys are only stored here; they travel inside each event rather than in
                // the encoded public string.
                if (publicParamKeys.contains(entry.getKey())) {
                    synchronized (sceneParams) {
                        sceneParams.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    synchronized (extraParams) {
                        extraParams.put(entry.getKey(), entry.getValue());
                        extraParamChanged = true;
                    }
                }
            }
            // Only a non-scene key forces re-encoding, and then the whole extraParams map is
            // encoded, including earlier entries.
            if (extraParamChanged) {
                JSONObject extParams;
                synchronized (extraParams) {
                    extParams = new JSONObject(extraParams);
                }
                encodedPublicParam = Base64.encodeToString(extParams.toString().getBytes(), Base64.NO_WRAP);
            }
        }
    }


    @Override
    public void retry() {
        // Counts retries for the current session; only reset sets it back to zero.
        retryCount++;
    }

    @Override
    public void updateRemoteId(String remoteLogId) {
        this.remoteLogId = remoteLogId;
    }

    @Override
    public void reset() {
        if (monitorLogService != null) {
            // Clears the LogContext source id set through setUserId; this step is skipped when
            // onCreate has not yet found the service.
            monitorLogService.setUserId(null);
        }
        remoteLogId = "";
        sequence = 0;
        retryCount = 0;
        synchronized (sceneParams) {
            sceneParams.clear();
        }
        synchronized (extraParams) {
            extraParams.clear();
        }
        encodedPublicParam = "";
    }
}
