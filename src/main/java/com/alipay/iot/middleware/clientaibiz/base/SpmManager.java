/*
 * Sends analytics events under the business code "smile", adding the ROM version to every event's
 * parameters. event hands a Runnable to ThreadUtils.executeSerially, so the map is built and sent
 * when that Runnable runs, not during the call. log turns an IDPResourceReporter into such an
 * event.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SystemUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SpmManager {
    private static final String BIZ_CODE = "smile";
    private static volatile SpmManager sInstance = new SpmManager();
    private static final String THREAD_GROUP = "Clientai-SpmManager";
    public static SpmManager getInstance() {
        return sInstance;
    }

    /**
     * Picks the vendor ROM version when that ROM is detected, otherwise the OS ROM version. It
     * falls back to the Android release string when the chosen value is empty.
     */
    private Map<String, String> getExtParams() {
        HashMap<String, String> extParams = new HashMap<>();

        String version = "";
        if (SystemUtils.isSunMiRom()) {
            version = SystemUtils.getSunMiRomVersion();
        } else {
            version = SystemUtils.getAlipayOsRomVersion();
        }
        if (TextUtils.isEmpty(version)) {
            version = Build.VERSION.RELEASE;
        }
        extParams.put("romVersion", version);
        return extParams;
    }

    public void event(String eventCode, final Map<String, String> params) {
        final String eventId = eventCode;
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extParams = getExtParams();
                // Caller parameters are added after romVersion, so a caller key named romVersion
                // replaces it.
                if (params != null) {
                    extParams.putAll(params);
                }
                AlipayLoggerFactory.getEventLogger().event(eventId, BIZ_CODE, extParams);
            }
        }, THREAD_GROUP, THREAD_GROUP);
    }

    /**
     * Copies the reporter's four fields plus the device's biztid into the map and sends them under
     * a fixed event code. The reporter must be non-null.
     */
    public void log(IDPResourceReporter reporter) {
         Map<String,String> logMap = new HashMap<>();
         logMap.put("resourceId", reporter.getResourceId());
         logMap.put("stage", reporter.getStage());
         logMap.put("version", reporter.getVersion());
         logMap.put("result", reporter.getResult());
         logMap.put("biztid", DeviceInfo.getInstance().getBizTid());
         event("1011852", logMap);
    }
}
