/*
 * Sends one "ack" heartbeat on a worker thread and reports how it went. It starts from the
 * reporter's request() map, adds the version pair, the insert count, feature_size when the
 * features map has it and invalidFeatures when non-empty, sends that through the heartbeat facade,
 * and logs start and end behaviour events with the elapsed time.
 */
package app.barcode.sync;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.heartbeat.Periodical;
import com.alipay.zoloz.general.device.heartbeat.RequestPB;
import com.alipay.zoloz.general.device.heartbeat.ResponsePB;

import app.notify.HeartbeatRpc;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureAckTask implements Runnable {
    public final FeatureTask reporter;
    public final String traceId;
    public final Context context;
    public final String version;
    public final String newVersion;
    public final long insertCount;
    public final HashMap features;
    public final String invalidFeatures;

    public FeatureAckTask(FeatureTask featureTask, String traceId, Context context, String version, String newVersion, long insertCount, HashMap features, String invalidFeatures) {
        reporter = featureTask;
        this.traceId = traceId;
        this.context = context;
        this.version = version;
        this.newVersion = newVersion;
        this.insertCount = insertCount;
        this.features = features;
        this.invalidFeatures = invalidFeatures;
    }

    @Override
    public void run() {
        reporter.logBehavior("receiptRequeStart", traceId, -1L, (HashMap) null);

        // Start time used to compute the duration passed with the end event.
        long checksToken = System.currentTimeMillis();
        RequestPB requestPB = new RequestPB();
        requestPB.common = Pacemaker.common(this.context);
        // The ack fields are written over any keys of the same name that the reporter's map
        // already holds.
        Map<String, String> map = (HashMap<String, String>) this.reporter.request();
        map.put("action", "ack");
        map.put("version", version);
        map.put("newVersion", newVersion);
        map.put("insertCount", String.valueOf(insertCount));
        if (features.containsKey("feature_size")) {
            map.put("feature_size", (String)features.get("feature_size"));
        }
        if (!TextUtils.isEmpty(invalidFeatures)) {
            map.put("invalidFeatures",invalidFeatures);
        }
        requestPB.features = Periodical.convert(map);
        ResponsePB responsePB = null;
        try {
            HeartBeatGwFacade heartBeatFacade = HeartbeatRpc.getHeartBeatFacade();
            // With no facade the request is not sent, responsePB stays null and the ack is
            // reported as failed.
            if (heartBeatFacade != null) {
                responsePB = heartBeatFacade.heartbeat(requestPB);
            }
        } catch (Throwable throwable) {
            // Send failures are logged as warnings instead of thrown, so the end event is still
            // logged.
            BioLog.w("FeatureTask", throwable);
        } finally {
            BioLog.d("FeatureTask", "heartbeat.ack" + ".requestPB=" + requestPB + ",responsePB=" + responsePB);
        }

        // Success only means that some response came back; its content is not checked.
        boolean success = responsePB != null;

        HashMap params = new HashMap();
        map.put("version", version);
        map.put("newVersion", newVersion);
        map.put("insertCount", String.valueOf(insertCount));
        params.put("resultCode", String.valueOf(success ? 1 : 0));
        params.put("resultMessage", success ? "success" : "failed");

        reporter.logBehavior("receiptRequeEnd", traceId, System.currentTimeMillis() - checksToken, params);
    }
}
