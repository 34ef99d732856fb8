/*
 * Periodically sends a merchant-auth check that carries the stored auth token. Any authCheckResult
 * in the reply is forwarded to PacemakerReplyService as an update intent. handleAuthInfo swaps in
 * a new token and forces the next beat. finish() retries result 2 by forcing beats, up to two
 * extra times.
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

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Level = "product", ExportJarName = "unknown", Product = "业务组件")
public class BizAuthTask extends HeartBeatTask {

    private static final String TAG = "BizAuthTask";

    /**
     * Counts attempts, starting at 1. finish raises it to at most 3 and nothing resets it.
     */
    public int retryCount = 1;

    public String authToken;

    public boolean forceBeat;

    /**
     * partnerId is not stored. The base interval is 180 seconds in debuggable builds and one day
     * otherwise.
     */
    public BizAuthTask(Context context, String partnerId, String authToken) {
        super(context);
        boolean isDebug = AppInfo.getInstance().isDebuggable();
        if (isDebug) {
            super.interval = TimeUnit.MINUTES.toSeconds(3);
        } else {
            super.interval = TimeUnit.DAYS.toSeconds(1);
        }

        this.authToken = authToken;
    }

    public void handleAuthInfo(String partnerId, String authToken) {
        // The token is masked in the log unless it is empty.
        BioLog.d(TAG, "BizAuthTask.handleAuthInfo() : partnerId=" + partnerId + " authToken=" + (TextUtils.isEmpty(authToken) ? authToken : "***"));
        // An empty token is ignored, which keeps the old token and forces no beat.
        if (!TextUtils.isEmpty(authToken)) {
            this.authToken = authToken;
            this.forceBeat = true;
        }
    }

    @Override
    public boolean beat(long time) {
        // A forced beat fires once, skips the interval check and then clears itself.
        if (forceBeat) {
            BioLog.w(TAG, BizAuthTask.class.getSimpleName() + ".beat() : mForceHeartBeat = true");
            forceBeat = false;
            return true;
        }
        return super.beat(time);
    }

    @Override
    public void finish(int result) {
        super.finish(result);
        // Example: the first result 2 sets retryCount to 2, the second sets it to 3, and the third
        // is not retried.
        if (2 == result && retryCount < 3) {
            // retry.
            retryCount++;
            forceBeat = true;
        }
    }

    public boolean onExecute(Context context, Map<String, String> response) {
        BioLog.d(TAG, "onExecute(): response=" + response);
        // A null or empty reply returns false. An empty authCheckResult returns true and sends
        // nothing. A forwarded result returns false whether or not the service started.
        if (null == response || response.isEmpty()) {
            return false;
        }
        Bundle bundle = new Bundle();
        String authCheckResult = response.get("authCheckResult");
        BioLog.d(TAG, "onExecute(): authCheckResult=" + authCheckResult);
        if (TextUtils.isEmpty(authCheckResult)) {
            return true;
        }
        bundle.putString("authCheckResult", authCheckResult);

        Intent intent = new Intent("com.alipay.zoloz.bizauth.UPDATE");
        intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
        intent.putExtras(bundle);

        ComponentName comp = null;
        try {
            comp = context.startService(intent);
        } catch (Throwable thr) {
            BioLog.w(TAG, thr);
        } finally {
            BioLog.w(TAG, "update biz config: bundle=" + bundle.toString() + ", comp=" + comp);
        }
        return false;
    }

    public Map<String, String> request() {
        Map<String, String> request = new HashMap<>();
        // The token is sent as it is, even if it is null.
        request.put("authToken", authToken);
        request.put("action", "checkMerchantAuth");
        return request;
    }
}
