/*
 * Logs the start of a detection session in this order: a sequence entry; outside continuous mode,
 * a session_result behavior record built from the presentation's capture reason; a sticker
 * exposure event and sequence entry carrying the merged scheme maps of the pay-button animator and
 * sticker view; and last, an error event when either component recorded fail reasons. The event
 * and the sequence entry share one timestamp.
 */
package app.quavorio.takephoto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import app.quavorio.data2.StatusCode;
import app.quavorio.util.SpeedyUtils;
import com.alipay.zoloz.common.utils.TimeUtils;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SessionLogTask implements Runnable {
    public final TakePhotoCaptureWorkspace owner;

    public SessionLogTask(TakePhotoCaptureWorkspace owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlipayLoggerFactory.getSequenceLogger().add("EnterDetectionStart").submit();
        if (!SpeedyUtils.continuous) {
            StatusCode code = owner.presentation.getCaptureReason();
            if (code != null) {
                HashMap<String, String> behaviorParam = new HashMap<String, String>();
                // Code 2 records the source page from the status text. Code 3 records the current
                // tip text as subCode, using an empty string for null or empty text. Any other
                // code leaves the map empty, so nothing is logged.
                if (2 == code.code) {
                    behaviorParam.put("reason", "retry_other_page");
                    behaviorParam.put("sourcePage", code.text);
                } else if (3 == code.code) {
                    behaviorParam.put("reason", "retry_error");
                    String errorCode = owner.getTipText();
                    behaviorParam.put("subCode", TextUtils.isEmpty(errorCode) ? "" : errorCode);
                }
                if (!behaviorParam.isEmpty()) {
                    ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger().add("session_result").params(behaviorParam)).submit();
                }
            }
        }
        String time = TimeUtils.getCurrentTime();
        HashMap<String, String> schemeParams = new HashMap<String, String>();
        JSONObject jsScheme = new JSONObject();
        // The sticker view's entries are put second, so on a duplicate key they replace the
        // pay-button animator's value. The same holds for the fail reasons below.
        jsScheme.putAll(owner.payButtonAnimator.schemeMap);
        jsScheme.putAll(owner.captureStickerView.params);
        schemeParams.put("schemeId", jsScheme.toJSONString());
        schemeParams.put("bizid", AlipayLoggerFactory.getRemoteLogId());
        schemeParams.put("biztime", time);
        AlipayLoggerFactory.getEventLogger().event("101199", "smile", schemeParams);
        SequenceLogger seqScheme = 
                AlipayLoggerFactory.getSequenceLogger().add("stickerExposure");
        seqScheme.param("schemeId", jsScheme.toJSONString());
        seqScheme.param("bizid", AlipayLoggerFactory.getRemoteLogId());
        seqScheme.param("biztime", time);
        seqScheme.submit();
        HashMap<String, String> errorParams = new HashMap<String, String>();
        JSONObject jsError = new JSONObject();
        jsError.putAll(owner.payButtonAnimator.failReasons);
        jsError.putAll(owner.captureStickerView.failReasons);
        // The error event is sent only when at least one fail reason exists.
        if (!jsError.isEmpty()) {
            errorParams.put("error", jsError.toJSONString());
            AlipayLoggerFactory.getEventLogger().event("1011200", "smile", errorParams);
        }
    }
}
