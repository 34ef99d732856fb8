/*
 * Heartbeat task that decides on each beat whether a log-upload job may run, and relays a given
 * task map to the app as a broadcast. beat() lets the base class decide first, forces a run after
 * a long streak of refusals, then gates the run on the IoT SDK version and a config switch.
 * onExecute() turns the task's string map into typed Bundle extras, and request() supplies the
 * fixed parameter map action=acquire. The time of the last version check, the version verdict and
 * the config service are cached in fields across beats.
 */
package app.barcode.sync;

import app.text.LogHelper2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AppLogTask extends HeartBeatTask {
    /**
     * Elapsed-realtime millis of the last SDK version check; 0 means no check has happened yet,
     * which forces one on the first running beat.
     */
    public long lastCheckTime;
    /**
     * True when the last checked IoT SDK version was 2.8.0 or newer; it inverts the default of the
     * config switch read in beat().
     */
    public boolean enabled;
    public ConfigService configService;
    /**
     * Counts beats where the base flag was set but the base beat returned false; it is reset when
     * it reaches 50.
     */
    public int beatCount = 0;

    public AppLogTask(Context context) {
        super(context, 30);
    }

    @Override
    public boolean beat(long tick) {
        boolean running = super.beat(tick);
        // Because of short-circuit evaluation, the counter only increments when both earlier
        // conditions hold. On the 50th such beat the base flag is cleared and this beat is treated
        // as running, so the task is not held back indefinitely.
        if (super.running && !running && 50 == ++beatCount) {
            beatCount = 0;
            super.running = false;
            BioLog.w("BeatTask", "50 == count ====> running = false");
            running = true;
        }
        if (running) {
            long now = SystemClock.elapsedRealtime();
            // Re-check the IoT SDK version at most every 30 minutes
            if (lastCheckTime == 0 || (now - lastCheckTime) > 1000 * 60 * 30) {
                String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
                lastCheckTime = now;
                // An empty or missing version counts as unsupported; for example "2.7.9" gives
                // enabled=false and "2.8.0" gives true.
                if (!TextUtils.isEmpty(version) && SystemTools.versionCompare(version, "2.8.0") >= 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                LogHelper2.appendBoolAndLog(
                    LogHelper2.concat3("sdk version ", version, "; support mqtt "),
                    enabled,
                    "BeatTask"
                );
            }
            // The switch defaults to on only when the SDK is older than 2.8.0 or its version is
            // unknown; when the service exists, the business/enableAppLogTask config value
            // overrides this default either way.
            boolean defEnable = !enabled;
            // The service is looked up lazily and cached; if it is unavailable now, the lookup is
            // retried on the next running beat and the default applies meanwhile.
            if (configService == null) {
                configService = (ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class);
            }
            if (configService != null) {
                defEnable = (Boolean) configService.getConfig("business", "enableAppLogTask", defEnable);
            }
            if (defEnable) {
                return running;
            }
            BioLog.i("BeatTask", "disable AppLogTask");
            return false;
        }
        return running;
    }

    /**
     * Returns false without broadcasting when the map is empty or lacks a taskType key. Otherwise
     * it copies each recognised key into Bundle extras, skipping absent or empty values, and
     * returns true once the broadcast is sent. A taskType key with an empty value still
     * broadcasts, just without that extra.
     */
    public boolean onExecute(Context context, Map<String, String> map) {
        if (!map.isEmpty() && map.containsKey("taskType")) {
            Bundle bundle = new Bundle();
            String taskType = map.get("taskType");
            if (!TextUtils.isEmpty(taskType)) {
                bundle.putString("taskType", taskType);
            }
            String networkCondition = map.get("networkCondition");
            if (!TextUtils.isEmpty(networkCondition)) {
                bundle.putString("networkCondition", networkCondition);
            }
            String toTime = map.get("toTime");
            // Time bounds and the size limit are sent as longs; Long.parseLong throws
            // NumberFormatException for non-numeric text, and that exception leaves this method
            // before any broadcast.
            if (null != toTime && !toTime.isEmpty()) {
                bundle.putLong("toTime",
                        Long.parseLong(toTime));
            }
            String fromTime = map.get("fromTime");
            if (null != fromTime && !fromTime.isEmpty()) {
                bundle.putLong("fromTime",
                        Long.parseLong(fromTime));
            }
            String accountName = map.get("accountName");
            if (!TextUtils.isEmpty(accountName)) {
                bundle.putString("accountName", accountName);
            }
            String retrieveFile = map.get("retrieveFile");
            if (!TextUtils.isEmpty(retrieveFile)) {
                bundle.putString("retrieveFile", retrieveFile);
            }
            String zippedLenLimit = map.get("zippedLenLimit");
            if (null != zippedLenLimit && !zippedLenLimit.isEmpty()) {
                bundle.putLong("zippedLenLimit",
                        Long.parseLong(zippedLenLimit));
            }
            BioLog.i("BeatTask",
                    LogHelper2.newStringBuilder("sendBroadcast uploadlog from AppLogTask: bundle=")
                            .append(bundle.toString())
                            .toString());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Restricting the intent to this app's own package keeps the broadcast from reaching
            // receivers in other apps.
            intent.setPackage(context.getPackageName());
            intent.setAction("com.alipay.zoloz.smile2pay.receiver.action.uploadlog");
            context.sendBroadcast(intent);
            return true;
        }
        return false;
    }

    public Map<String, String> request() {
        return LogHelper2.singletonMap(
            "action", "acquire");
    }
}
