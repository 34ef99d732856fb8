/*
 * Reports the result of applying business configuration back to the heartbeat server. It takes the
 * BizConfigTask request map, sets the action to "feedback", and adds the result code and message.
 * It stores the converted map in the bizconfig field and sends it through the facade passed in;
 * errors and the response are only logged.
 */
package app.barcode.sync;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.heartbeat.Periodical;
import com.alipay.zoloz.general.device.heartbeat.RequestPB;
import com.alipay.zoloz.general.device.heartbeat.ResponsePB;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeedbackTask implements Runnable {
    public final BizConfigTask task;
    public final int resultCode;
    public final String resultMessage;
    public final HeartBeatGwFacade heartbeatFacade;

    public FeedbackTask(BizConfigTask task, int resultCode, String resultMessage, HeartBeatGwFacade heartbeatFacade) {
        this.task = task;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.heartbeatFacade = heartbeatFacade;
    }

    @Override
    public void run() {
        RequestPB requestPB = new RequestPB();
        requestPB.common = Pacemaker.common(BizConfigTask.getContext(task));

        Map<String, String> request = task.request();
        request.put("action", "feedback");
        // The code is sent as a decimal string, so -1 becomes "-1".
        request.put("resultCode", String.valueOf(resultCode));
        request.put("resultMessage", resultMessage);
        requestPB.bizconfig = Periodical.convert(request);

        ResponsePB responsePB = null;
        // Any Throwable from the call is caught and logged, so run() does not propagate heartbeat
        // failures; the finally block logs both request and response.
        try {
            responsePB = heartbeatFacade.heartbeat(requestPB);
        } catch (Throwable error) {
            BioLog.w("BeatTask", error);
        } finally {
            BioLog.d("BeatTask", "heartbeat.feedback.requestPB=" + requestPB + ",responsePB=" + responsePB);
        }
    }
}
