/*
 * Prepares the IoT SDK in two stages, sharing state through one eagerly built singleton. init
 * loads the native library, sets contexts, configures data collection, activates Bifrost against a
 * host chosen by build type and environment, installs BifrostSecurityManager and sets global RPC
 * headers. initIotSdkInfo later fills in device fields that may not have been ready then (biz tid,
 * product key, item id, supplier id) and sends only the newly found ones as headers. It sets
 * initialized once biz tid and product key are both known. Both methods are synchronized on the
 * instance, so a slow product-key poll also holds up callers of init.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateService;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateServiceFactory;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryFactory;
import com.alipay.android.iot.iotsdk.transport.bifrost.biz.BifrostIoTEventHelper;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollCfg;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollServiceFactory;
import com.alipay.android.iot.iotsdk.transport.rpc.api.BifrostRpcServiceFactory;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.EnvUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class IotSdkInitializer {
    private static final String TAG = IotSdkInitializer.class.getSimpleName();

    private static IotSdkInitializer instance = new IotSdkInitializer();
    private Context appContext;
    private String bizTid;
    private String productKey;
    /**
     * Read lazily by initIotSdkInfo and sent as headers only on the call that first finds them
     * non-empty.
     */
    private String supplierId, itemId;
    /**
     * Counts polling rounds across calls to tryGetProductKeyIfNecessary; after five rounds no more
     * waiting is done.
     */
    private int retryCount = 0;

    /**
     * Package-private so AlipayRpcService can read it; written only at the end of initIotSdkInfo,
     * and true only when biz tid and product key are both non-empty.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);

    private IotSdkInitializer() {
    }

    public static IotSdkInitializer getInstance() {
        return instance;
    }

    public synchronized final void init(Context context) {
        BioLog.i(TAG, "init()...enter");
        // A null context leaves everything unset, including activation and the global headers.
        if (context == null) {
            BioLog.e(TAG, "init()...context is null");
            return;
        }
        appContext = context.getApplicationContext();
        BifrostLoadLibraryFactory.getInstance().loadLibrary();
        BifrostEnvUtils.setContext(appContext);
        TransportEnvUtil.setContext(appContext);
        String file = appContext.getFilesDir().getAbsolutePath();
        // May be empty at this point; initIotSdkInfo reads it again and updates the collection
        // config once it appears.
        bizTid = DeviceInfo.getInstance().getBizTid();
        CollCfg collCfg = new CollCfg(CollCfg.CollPlatform.Android, AppInfo.getInstance().getVersionName(),
                bizTid, Build.SERIAL, "APP_ID_PLACEHOLDER", file, "\"\"\"\"\"\"\"\"\"\"\"\"\"\"\"\"");
        CollServiceFactory.getInstance().init(collCfg);
        BifrostActivateInfo info = new BifrostActivateInfo();
        info.setAppsDirPath(appContext.getFilesDir().getAbsolutePath());
        info.setBifrostLogCatCallback(BifrostLogger.getInstance());
        // Online is the default; only a debuggable build consults the environment, and an unknown
        // or null env keeps online. Example: a debuggable build with env sit uses testHostInfo,
        // while a release build with env dev still uses online.
        BifrostHostInfo bifrostHostInfo = BifrostHosts.onlineHostInfo;
        if (AppInfo.getInstance().isDebuggable()) {
            String env = EnvUtils.getEnv(appContext);
            if ("dev".equals(env)) {
                bifrostHostInfo = BifrostHosts.stableHostInfo;
            } else if ("sit".equals(env)) {
                bifrostHostInfo = BifrostHosts.testHostInfo;
            } else if ("pre".equals(env)) {
                bifrostHostInfo = BifrostHosts.preHostInfo;
            } else if ("online".equals(env)) {
                bifrostHostInfo = BifrostHosts.onlineHostInfo;
            }
        }

        info.setBifrostHostInfo(bifrostHostInfo);
        info.setBifrostAppInfoCallback(new BifrostAppInfoProvider(appContext));
        boolean activated = false;

        BifrostActivateService activateService = BifrostActivateServiceFactory.getInstance();
        // An activation failure is logged and init continues, so the security manager and headers
        // are still installed.
        try {
            activated = activateService.activate(info);
            BioLog.d(TAG, "activateBifrost activated = " + activated);
        } catch (Exception e) {
            BioLog.e(TAG, "activateBifrost:" + e);
        }

        // Replaces the default signer, so requests with an empty or default app key are signed by
        // the device.
        SecurityManagerFactory.getInstance().setDefaultBean(BifrostSecurityManager.getInstance());

        Map<String, String> headers = new HashMap<>();

        productKey = DeviceInfo.getInstance().getProductKey(appContext);
        BioLog.i(TAG, "setGlobalHeaders()...key:" + productKey);
        // If the key is empty here, initIotSdkInfo tries again later and polls if needed.
        if (!TextUtils.isEmpty(productKey)) {
            headers.put("auth-product-key", productKey);
        }

        headers.put("x-iot-pre-sign", "md5hex");

        // The sofa routing header is added only for a debuggable build whose env, lower-cased, is
        // dev; the env is read twice, once for the null check and once to lower-case it.
        if (!AppInfo.getInstance().isDebuggable()
                || !"dev".equals(EnvUtils.getEnv(appContext) == null ? null : EnvUtils.getEnv(appContext).toLowerCase())) {
            //正式包不加sofaRouter相关头信息
        } else {
            String sofaRouter = EnvUtils.getSofaRouter(appContext);
            headers.put("sofa-group-name", sofaRouter);
            BioLog.i(TAG, "setGlobalHeaders sofarouter=" + sofaRouter);
        }

        BifrostRpcServiceFactory.getInstance().setGlobalHeaders(headers);
        BioLog.i(TAG, "init()...end");
    }

    /**
     * Returns at once after a successful run; until then each call retries the missing fields.
     */
    public synchronized final void initIotSdkInfo() {
        BioLog.i(TAG, "initIotSdkInfo()...");
        if (initialized.get()) {
            return;
        }
        // Only a previously empty biz tid is refreshed; the collection config is then updated with
        // a new config that has just the utdid field set.
        if (TextUtils.isEmpty(bizTid)) {
            String utdid = DeviceInfo.getInstance().getBizTid();
            BioLog.i(TAG, "setCollCfg()...cur:" + bizTid + " new:" + utdid);
            if (!TextUtils.isEmpty(utdid)) {
                bizTid = utdid;
                CollCfg collCfg = new CollCfg();
                collCfg.utdid = bizTid;
                CollServiceFactory.getInstance().setCfg(collCfg);
            }
        }
        Map<String, String> headers = new HashMap<>();
        // The key is added as a header only when it was missing on entry and is found now; a key
        // that init already obtained was sent by init.
        if (TextUtils.isEmpty(productKey) && tryGetProductKeyIfNecessary()) {
            headers.put("auth-product-key", productKey);
        }
        BioLog.i(TAG, "setGlobalHeadersForDevice()...key:" + productKey);
        if (TextUtils.isEmpty(itemId)) {
            itemId = DeviceInfo.getInstance().getItemId();
            if (!TextUtils.isEmpty(itemId)) {
                headers.put("x-iot-item-id", itemId);
            }
        }
        if (TextUtils.isEmpty(supplierId)) {
            supplierId = DeviceInfo.getInstance().getSupplierId();
            if (!TextUtils.isEmpty(supplierId)) {
                headers.put("x-iot-supplier-id", supplierId);
            }
        }
        if (!headers.isEmpty()) {
            BioLog.i(TAG, "setGlobalHeadersForDevice()...headers:" + headers.size());
            BifrostRpcServiceFactory.getInstance().setGlobalHeaders(headers);
        }
        // The init-finished event fires on every run that has a biz tid, even while the product
        // key is missing and initialized stays false, so it can fire more than once.
        if (!TextUtils.isEmpty(bizTid)) {
            BioLog.i(TAG, "notifyIoTSdkInitFinished()...");
            BifrostIoTEventHelper.onIoTSdkInitFinished();
        }

        boolean isInitSuccess = !TextUtils.isEmpty(bizTid) && !TextUtils.isEmpty(productKey);
        initialized.set(isInitSuccess);
    }

    /**
     * Static and independent of init state; a missing activation service is skipped, and
     * exceptions from the pre-connect are logged, not thrown.
     */
    public static void preConnectLink() {
        BioLog.i(TAG, "preConnectLink()...");
        BifrostActivateService activateService = BifrostActivateServiceFactory.getInstance();
        if (activateService != null) {
            try {
                activateService.preConnectMultiplexLink();
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
    }

    /**
     * Returns true at once if the key is available now. Otherwise it waits only when off the main
     * thread, when the biz tid is known, and when fewer than five rounds have been used. Each
     * round sleeps one second up to five times, so one call can block for about five seconds and
     * all calls together for about twenty-five.
     */
    private boolean tryGetProductKeyIfNecessary() {
        BioLog.i(TAG, "tryGetPKIfNecessary()...");
        productKey = DeviceInfo.getInstance().getProductKey(appContext);
        if (TextUtils.isEmpty(productKey)) {
            if (retryCount >= 5 || (Looper.getMainLooper() == Looper.myLooper()) || TextUtils.isEmpty(bizTid)) {
                return false;
            }
            // poll for the product key, up to five times one second apart
            for (int i = 5; i > 0; i--) {
                try {
                    Thread.sleep(1000);
                } catch (final Throwable e) {
                    BioLog.e("tryGetPKIfNecessary()..." + e);
                }
                String pk = DeviceInfo.getInstance().getProductKey(appContext);
                if (!TextUtils.isEmpty(pk)) {
                    productKey = pk;
                    break;
                }
            }
            // A round counts once, whether or not it found the key.
            retryCount++;
            return !TextUtils.isEmpty(productKey);
        }

        return true;
    }

}
