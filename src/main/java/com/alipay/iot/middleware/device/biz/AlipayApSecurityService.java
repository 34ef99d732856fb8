/*
 * Obtains a device token string from an IoTClient and caches it, filling it in two ways.
 * initApdidToken, in the main process only, runs initIoTClient on a background thread; that
 * creates the client lazily and registers a listener that stores any new non-empty token.
 * getApdidToken returns the cache directly outside the main process. In the main process it may
 * first try DeviceService.authorize and wait, then fetch synchronously when the cache is empty (at
 * most once a second) or six hours old. Both paths write apdidToken, and only the synchronous path
 * moves lastUpdateTime.
 */
package com.alipay.iot.middleware.device.biz;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.deviceid.apdid.IoTClient;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.ApSecurityService;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ObjectUtil;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public class AlipayApSecurityService extends ApSecurityService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ApSecurityService";

    private static final String APP_NAME = "zorro";
    private static final String APP_KEY_CLIENT = "YOUR_APP_KEY";

    /**
     * Starts empty and is only replaced by a non-empty token that differs from it, so once set it
     * never returns to empty.
     */
    private String apdidToken = "";
    /**
     * Starts at 0, so the first main-process read with an empty cache is always allowed to fetch.
     */
    private long lastUpdateTime;

    /**
     * No code in this class notifies this monitor, so the wait in getApdidToken lasts its full 2
     * seconds unless the thread is interrupted.
     */
    private Object mWaitLock = new Object();
    private IoTClient iotClient;

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {
    }

    private void initIoTClient() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initIoTClient()", new Class[0], Void.TYPE).isSupported) {
            final long startTime = System.currentTimeMillis();

            Map<String, String> customInfos = new HashMap<>();
            // A non-empty camera serial from the default preferences is sent as "cameraId";
            // otherwise initToken gets an empty map.
            final String cameraSn = PreferenceManager.getDefaultSharedPreferences(mContext).getString("cameraSN", "");

            BioLog.d(TAG, "initIoTClient() begin. get cameraSN: " + String.valueOf(cameraSn));

            if (!TextUtils.isEmpty(cameraSn)) {
                customInfos.put("cameraId", cameraSn);
            }

            initIotClientInstance();

            // The token arrives later through the listener; startTime is captured so the callback
            // can log the total delay.
            iotClient.initToken(APP_NAME, APP_KEY_CLIENT, customInfos, new IoTClient.TokenListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(IoTClient.SecToken secToken) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{secToken}, this, changeQuickRedirect, false, "onResult(com.alipay.deviceid.apdid.IoTClient$SecToken)", new Class[]{IoTClient.SecToken.class}, Void.TYPE).isSupported) {
                        final long cost = System.currentTimeMillis() - startTime;
                        // A null result leaves the cached token unchanged.
                        if (secToken == null) {
                            BioLog.e(TAG, "TokenListener.onResult() cost " + cost + "ms : null");
                            return;
                        }
                        final String secTokenStr = secTokenToString(secToken);
                        final String newApdidToken = secToken.apdidToken;
                        BioLog.d(TAG, "TokenListener.onResult() cost " + cost + "ms : " + secTokenStr
                                + ", newApdidToken=" + newApdidToken + ",oldApdidToken=" + apdidToken);

                        if (!TextUtils.isEmpty(newApdidToken) && !TextUtils.equals(apdidToken, newApdidToken)) {
                            apdidToken = newApdidToken;
                        }
                    }
                }
            });
        }
    }

    /**
     * Used only for logging. It tries JSON first; if that throws, it falls back to the object's
     * fields as a map, printed as "[k1=v1,k2=v2]", or "null" when no map is produced.
     */
    private static String secTokenToString(IoTClient.SecToken secToken) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{secToken}, null, changeQuickRedirect, true, "secTokenToString(com.alipay.deviceid.apdid.IoTClient$SecToken)", new Class[]{IoTClient.SecToken.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String str;
        try {
            str = JSON.toJSONString(secToken);
        } catch (Throwable e) {
            BioLog.w(TAG, e);
            HashMap map = ObjectUtil.objectToStringMap(secToken);
            if (map == null) {
                str = "null";
            } else {
                str = '[' + TextUtils.join(",", map.entrySet()) + ']';
            }
        }
        return str;
    }

    @Override
    public String getApdidToken() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getApdidToken()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Outside the main process, no fetch, authorization or wait happens, and the result may be
        // empty.
        if (!AppInfo.getInstance().isMainProcess()) {
            return this.apdidToken;
        }
        boolean needUpdate = false;
        final long curTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(this.apdidToken)) {
            // Example: with lastUpdateTime 0 the first call fetches; a call 500 ms after a failed
            // fetch gets needUpdate false and returns the empty token.
            needUpdate = curTime - lastUpdateTime > TimeUnit.SECONDS.toMillis(1L);

            try {
                // 先尝试鉴权
                if (!ServiceManager.getInstance().getService(DeviceService.class).authorize(mContext)) {
                    // 鉴权未成功，等待
                    synchronized (mWaitLock) {
                        mWaitLock.wait(1000*2);
                    }
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        } else {
            // With a token cached, it is refetched only after 6 hours (21,600,000 ms).
            needUpdate = curTime - lastUpdateTime > TimeUnit.HOURS.toMillis(6L);
        }

        if (needUpdate) {
            initIotClientInstance();

            final IoTClient.SecToken secToken = iotClient.getToken();
            // Set even when getToken returns null, so a failed fetch still starts the 1-second or
            // 6-hour window.
            lastUpdateTime = curTime;

            // curTime was taken before the authorization wait, so this cost includes up to 2
            // seconds of that wait.
            final long cost = System.currentTimeMillis() - curTime;
            if (secToken == null) {
                BioLog.w(TAG, "getApDidToken() : iotClient.getToken() cost " + cost + " ms : null");
                return this.apdidToken;
            }

            final String secTokenStr = secTokenToString(secToken);
            final String newApdidToken = secToken.apdidToken;
            BioLog.d(TAG, "getApDidToken() : iotClient.getToken() cost " + cost + " ms : " + secTokenStr
                    + ",newApdidToken=" + newApdidToken + ",oldApdidToken=" + apdidToken);

            if (!TextUtils.isEmpty(newApdidToken) && !TextUtils.equals(apdidToken, newApdidToken)) {
                apdidToken = newApdidToken;
            }
        }

        return this.apdidToken;
    }

    @Override
    public void initApdidToken() {
        // Does nothing outside the main process.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initApdidToken()", new Class[0], Void.TYPE).isSupported) && AppInfo.getInstance().isMainProcess()) {
            BioLog.w(TAG, "initApdidToken() begin.");
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Errors from creating the client or from initToken are logged on the
                        // worker thread instead of escaping it.
                        try {
                            initIoTClient();
                        } catch (Throwable e) {
                            BioLog.w(TAG, e);
                        }
                    }
                }
            });
        }
    }

    private void initIotClientInstance() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initIotClientInstance()", new Class[0], Void.TYPE).isSupported) {
            // Double-checked under this instance's lock, so the worker thread and getApdidToken
            // share one client.
            if (iotClient == null) {
                synchronized (this) {
                    if (iotClient == null) {
                        final long startTime = System.currentTimeMillis();
                        iotClient = IoTClient.getInstance(mContext);
                        final long cost = System.currentTimeMillis() - startTime;
                        BioLog.i(TAG, "IoTClient.getInstance(mContext) cost : " + cost + " ms.");
                    }
                }
            }
        }
    }
}
