/*
 * Routes log calls from the mini-app to the platform loggers, choosing the logger by log type.
 * Sequence and behaviour logs are built and submitted on the calling thread. Event and
 * marketing-exposure logs are wrapped in EventLogTask or MarketingExposureTask and either run in
 * place or queued. doLogger and doLoggerSync both go through dispatchLog and differ only in the
 * async flag and whether a callback is answered. Common parameters go separately to the sequence
 * monitor service.
 */
package app.quavorio.jsapi;

import app.belnovio.KeyValue2;
import app.belnovio.LogParamList;
import app.belnovio.LogRequest;
import app.belnovio.LoggerJsApiBase;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LogJsApi extends LoggerJsApiBase
{
    public LogJsApi() {
        super(null);
    }

    @Override
    public void doLogger(LogRequest logRequest, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<?> callback) {
        // Passes async false, so an event or exposure task runs on this thread before success is
        // reported.
        this.dispatchLog(logRequest, false, callback);
    }

    @Override
    public void doLoggerSync(LogRequest logRequest, JSONObject requestJson) {
        // Passes async true, so event and exposure tasks are queued and may run after this
        // returns; there is no callback to answer.
        this.dispatchLog(logRequest, true, null);
    }

    @Override
    public void doSetLoggerCommonParams(LogParamList logParamList, JSONObject requestJson, BaseCubeJsApi.AsyncCallback<?> callback) {
        HashMap commonParams = new HashMap();
        // Null entries are skipped, and a repeated key keeps its last value; for example, a=1
        // followed by a=2 adds a=2.
        for (KeyValue2 keyValue : logParamList.params) {
            if (keyValue != null) {
                commonParams.put(keyValue.key, keyValue.value);
            }
        }

        ServiceManager.getInstance().getService(SequenceMonitorLogService.class).addPublicParams(commonParams);
        callback.successCallback((new JSONObject()).toString());
    }


    // async: event and exposure logs are handed to the serial "logJsApi" thread instead of running in place
    public final void dispatchLog(final LogRequest logRequest, final boolean async, final BaseCubeJsApi.AsyncCallback callback) {
        // The branch is chosen by the ordinal of logType, so the order of that enum's constants
        // decides which logger receives the entry.
        switch(logRequest.logType.ordinal()) {
            case 0:
                // Sequence and behaviour logs run on the calling thread whatever async says; null
                // params are skipped.
                SequenceLogger sequenceLog = AlipayLoggerFactory.getSequenceLogger().add(logRequest.id);

                for (KeyValue2 kv : logRequest.params) {
                    if (kv != null) {
                        sequenceLog.param(kv.key, kv.value);
                    }
                }

                sequenceLog.submit();
                break;
            case 1:
                BehaviorLogger behaviorLog = AlipayLoggerFactory.getBehaviorLogger().add(logRequest.id);

                for (KeyValue2 kv : logRequest.params) {
                    if (kv != null) {
                        behaviorLog.param(kv.key, kv.value);
                    }
                }

                behaviorLog.submit();
                break;
            case 2:
                // Collected into a map before being handed to the task, so a duplicate key keeps
                // only its last value.
                final HashMap params = new HashMap();

                for (KeyValue2 kv : logRequest.params) {
                    if (kv != null) {
                        params.put(kv.key, kv.value);
                    }
                }

                final EventLogTask command = new EventLogTask(this, logRequest, params);
                if (async) {
                    ThreadUtils.executeSerially(command, "logJsApi", "logJsApi");
                } else {
                    command.run();
                }
                break;
            case 3:
                final MarketingExposureTask command1 = new MarketingExposureTask(this, logRequest);
                if (async) {
                    ThreadUtils.executeSerially(command1, "logJsApi", "logJsApi");
                } else {
                    command1.run();
                }
                break;
            case 4:
                // Ordinal 4 is the one rejected type: the caller gets -1, and the early return
                // skips the success reply. Any ordinal with no case falls through to success
                // without logging anything.
                if (callback != null) {
                    callback.errorCallback(-1);
                }

                return;

        }

        if (callback != null) {
            callback.successCallback((new JSONObject()).toString());
        }

    }
}
