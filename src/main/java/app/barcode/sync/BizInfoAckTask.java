/*
 * Sends one acknowledgement heartbeat for a version change. It builds a RequestPB with common
 * device fields from Pacemaker, takes the owner's request map, replaces its action with "ack",
 * adds the old and new version, and stores the converted map in the bizinfo field. The request
 * goes through the facade from HeartbeatRpc; any error is logged, and the response is only logged,
 * never acted on.
 */
package app.barcode.sync;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.heartbeat.Periodical;
import com.alipay.zoloz.general.device.heartbeat.RequestPB;
import com.alipay.zoloz.general.device.heartbeat.ResponsePB;

import app.notify.HeartbeatRpc;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizInfoAckTask implements Runnable {
    public final BizInfoTask owner;
    public final Context context;
    public final String version;
    public final String newVersion;

    public BizInfoAckTask(BizInfoTask task, Context context, String version, String newVersion) {
        this.owner = task;
        this.context = context;
        this.version = version;
        this.newVersion = newVersion;
    }

    @Override
    public void run() {
        System.currentTimeMillis();

        RequestPB requestPB = new RequestPB();
        requestPB.common = Pacemaker.common(context);

        // The owner's map supplies the base keys; "action" is overwritten here.
        Map<String, String> request = owner.request();
        request.put("action", "ack");
        request.put("version", version);
        request.put("newVersion", newVersion);
        requestPB.bizinfo = Periodical.convert(request);

        ResponsePB responsePB = null;
        try {
            HeartBeatGwFacade heartbeatFacade = HeartbeatRpc.getHeartBeatFacade();
            // With no facade nothing is sent, and the log shows a null responsePB.
            if (heartbeatFacade != null) {
                responsePB = heartbeatFacade.heartbeat(requestPB);
            }
        } catch (Throwable error) {
            BioLog.w("BizInfoTask", error);
        } finally {
            BioLog.d("BizInfoTask", "heartbeat.ack.requestPB=" + requestPB + ",responsePB=" + responsePB);
        }
    }
}
