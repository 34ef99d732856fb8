/*
 * Periodically asks the heartbeat server for business configuration for a group and hands the
 * reply to a local service. request() builds the outgoing map from the current groupId with an
 * "acquire" action. onExecute() takes the returned data map, moves selected keys plus the raw
 * response bytes into a Bundle, and starts PacemakerReplyService with an UPDATE intent.
 * handleGroupId() records new ids and sets forceBeat, which makes the next beat() return true
 * without delegating to the superclass.
 */
package app.barcode.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.feature.PacemakerReplyService;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizConfigTask extends HeartBeatTask {
    public String groupId;

    /**
     * Set by handleGroupId when an id changes and cleared by the next beat(), so one change yields
     * exactly one forced beat.
     */
    public boolean forceBeat = false;

    /**
     * Only tracked here to detect changes; request() does not send it.
     */
    public String logicGroupId;

    public String extra;

    public BizConfigTask(Context context, String groupId) {
        super(context);

        // The interval is in seconds: 180 for debuggable builds, 86400 otherwise.
        if (AppInfo.getInstance().isDebuggable()) {
            super.interval = TimeUnit.MINUTES.toSeconds(3);
        } else {
            super.interval = TimeUnit.DAYS.toSeconds(1);
        }

        this.groupId = groupId;
    }

    /**
     * Exposes the inherited context to FeedbackTask, which builds its common request fields from
     * it.
     */
    public static Context getContext(BizConfigTask task) {
        return task.context;
    }

    public void handleGroupId(String groupId, String logicGroupId) {
        BioLog.d("BeatTask", "BizConfigTask.handleGroupId() : groupId=" + groupId + ", while pre groupId=" + this.groupId+ ", logicGroupId=" + logicGroupId + ", pre logicGroupId=" + this.logicGroupId);

        // Null or empty ids are ignored, so a blank value never clears a stored id. With stored
        // "A", an incoming "" changes nothing, while "B" stores "B" and forces a beat.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.equals(groupId, this.groupId)) {
            this.groupId = groupId;
            forceBeat = true;
        }

        if (!TextUtils.isEmpty(logicGroupId) && !TextUtils.equals(logicGroupId, this.logicGroupId)) {
            this.logicGroupId = logicGroupId;
            forceBeat = true;
        }
    }

    @Override
    public boolean beat(long secondsSinceLastBeat) {
        // The flag is cleared before returning, so only the first beat after a change is forced.
        if (forceBeat) {
            BioLog.w("BeatTask", BizConfigTask.class.getSimpleName() + ".beat() : forceBeat is true");
            forceBeat = false;
            return true;
        }
        return super.beat(secondsSinceLastBeat);
    }

    public boolean onExecute(Context context, Map<String, String> data) {
        // A null or empty map sends nothing; the method still returns false.
        if (data != null && !data.isEmpty()) {
            Bundle bundle = new Bundle();

            // remove() consumes these keys from the caller's map; scanMode is added only when
            // non-empty.
            String scanMode = data.remove("scanMode");
            if (!TextUtils.isEmpty(scanMode)) {
                bundle.putString("scanMode", scanMode);
            }

            String uploadBarCode = data.remove("uploadBarCode");
            if (!TextUtils.isEmpty(uploadBarCode)) {
                // parseBoolean gives true only for "true" in any case, so "yes" or "1" become
                // false.
                bundle.putBoolean("uploadBarCode", Boolean.parseBoolean(uploadBarCode));
            }

            // Put even when the key is absent, leaving a null string under "deviceControlList".
            bundle.putString("deviceControlList", data.remove("deviceControlList"));

            // super.response must be non-null here, or toByteArray() throws before any intent is
            // sent.
            bundle.putByteArray("configData", super.response.toByteArray());

            Intent intent = new Intent("com.alipay.zoloz.bizconfig.UPDATE");
            intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
            intent.putExtras(bundle);

            ComponentName comp = null;

            // A failed start is logged rather than thrown; the finally block logs the bundle and
            // comp, which stays null if startService threw.
            try {
                comp = context.startService(intent);
            } catch (Throwable error) {
                BioLog.w("BeatTask", error);
            } finally {
                BioLog.w("BeatTask", "update biz config: bundle=" + bundle.toString() + ", comp=" + comp);
            }
        }
        return false;
    }

    /**
     * Returns a fresh map each call, so callers such as FeedbackTask can add keys and overwrite
     * "action".
     */
    public Map<String, String> request() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("groupId", groupId);
        data.put("action", "acquire");
        return data;
    }
}
