/*
 * Repeating heartbeat job that reports the logic group and partner ids and forwards an
 * asyncPayBreakFlags reply entry to PacemakerReplyService as JSON. Outside a forced beat, the base
 * class decides when a round is due. updateIds and REFRESH_BIZ_TAG pushes set forceBeat for one
 * immediate round, and a push also marks the next request.
 */
package app.barcode.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.feature.PacemakerReplyService;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;
import com.alipay.zoloz.manager.IotCmdCallback;
import com.alipay.zoloz.manager.PushIotCmdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizTagsTask extends HeartBeatTask implements IotCmdCallback {
    private static final String TAG = "BizTagsTask";
    public String logicGroupId;
    public String partnerId;
    /**
     * One-shot: the next beat() returns true and resets it.
     */
    public boolean forceBeat = false;
    public boolean featureUpdatePending = false;

    /**
     * Interval in seconds: 120 on debuggable builds, 300 otherwise. It also subscribes this
     * instance to REFRESH_BIZ_TAG pushes.
     */
    public BizTagsTask(Context context, String logicGroupId, String partnerId) {
        super(context);
        this.logicGroupId = logicGroupId;
        this.partnerId = partnerId;
        if (AppInfo.getInstance().isDebuggable()) {
            super.interval = TimeUnit.MINUTES.toSeconds(2);
        } else {
            super.interval = TimeUnit.MINUTES.toSeconds(5);
        }
        PushIotCmdManager.getInstance().registerIotCmdCallback("REFRESH_BIZ_TAG", this);
    }

    /**
     * Null or empty ids are ignored, so the stored ids cannot be cleared here. Any real change
     * forces a beat.
     */
    public void updateIds(final String partnerId, final String logicGroupId) {
        if (!TextUtils.isEmpty(logicGroupId) && !TextUtils.equals(logicGroupId, this.logicGroupId)) {
            this.logicGroupId = logicGroupId;
            forceBeat = true;
        }
        if (!TextUtils.isEmpty(partnerId) && !TextUtils.equals(partnerId, this.partnerId)) {
            this.partnerId = partnerId;
            forceBeat = true;
        }
    }

    /**
     * A forced beat skips the base class timing check entirely.
     */
    @Override
    public boolean beat(final long currentTime) {
        if (forceBeat) {
            BioLog.w(TAG, BizTagsTask.class.getSimpleName() + ".beat() : forceBeat is true");
            forceBeat = false;
            return true;
        }
        return super.beat(currentTime);
    }

    /**
     * Only asyncPayBreakFlags is forwarded, and it is removed from the caller's map. parseBoolean
     * yields true only for "true" in any case. For example, "yes" becomes isBreak=false. Nothing
     * is sent without that key, and the method returns false even after starting the service.
     */
    @Override
    public boolean onExecute(final Context context, final Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Bundle bundle = new Bundle();
            if (params.containsKey("asyncPayBreakFlags")) {
                boolean flagBoolean = Boolean.parseBoolean(params.remove("asyncPayBreakFlags"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isBreak", flagBoolean);
                jsonObject.put("timestamp", System.currentTimeMillis());
                bundle.putString("asyncPayInfo", jsonObject.toJSONString());
            }
            if (bundle.isEmpty()) {
                return false;
            }
            Intent intent = new Intent("com.alipay.zoloz.biztags.UPDATE");
            intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
            intent.putExtras(bundle);
            ComponentName cn = null;
            try {
                cn = context.startService(intent);
            } catch (Throwable e) {
                BioLog.w(TAG, e);
            } finally {
                BioLog.w(TAG, "update biz tags: bundle=" + bundle + ", comp=" + cn);
            }
        }
        return false;
    }

    /**
     * Pushes are ignored until both ids are known, because request() would have nothing useful to
     * send.
     */
    @Override
    public void onIotCmdPush(String cmd, String data) {
        if (TextUtils.isEmpty(logicGroupId) || TextUtils.isEmpty(partnerId)) {
            BioLog.w(TAG, "onIotCmdPush, ignored");
            return;
        }
        this.forceBeat = true;
        this.featureUpdatePending = true;
        AlipayLoggerFactory.getBehaviorLogger().add("receivedBizTagCmd").submit();
    }

    /**
     * Both ids are put even when null. The push marker is sent once and then cleared.
     */
    @Override
    public Map<String, String> request() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("logicGroupId", logicGroupId);
        params.put("partnerId", partnerId);
        if(featureUpdatePending) {
            params.put("featureUpdateType", "mqtt-push");
            featureUpdatePending = false;
        }
        params.put("action", "tags");
        return params;
    }
}
