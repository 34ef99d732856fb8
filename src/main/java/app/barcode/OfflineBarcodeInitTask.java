/*
 * Initializes OfflineBarcodeManager, usually in the background. It probes the key-manager service
 * and its version, and decides from a system property whether the heartbeat system version is new
 * enough. Only when the key-manager service is available does it create or reuse the encrypted
 * barcode stores, load barcodeVersion, register for idle callbacks and finally mark the manager
 * available. manager.initialized is written on every run, whichever way the service probe goes.
 * The store key is generated once and saved in SharedPreferences, so later runs reuse it.
 */
package app.barcode;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleEvaluation;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import app.text.LogHelper2;

import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OfflineBarcodeInitTask implements Runnable {
    public final OfflineBarcodeManager manager;
    public final Context context;

    public OfflineBarcodeInitTask(OfflineBarcodeManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        int version = -1;
        // The outcome of this probe decides whether anything after the heartbeat check runs.
        final boolean successCreateDtxKeyManager = manager.dtxKeyManager.isServiceAvailable();
        if (successCreateDtxKeyManager) {
            try {
                // A failure keeps version at -1; it is only logged and does not stop
                // initialization.
                version = manager.dtxKeyManager.get_version();
            } catch (Throwable e) {
                BioLog.w("OfflineBarcode", e);
            }

            // Debug builds only: the applet read is for logging and does not change any state.
            if (AppInfo.getInstance().isDebuggable()) {
                byte[] outData = new byte[256];
                int[] outLen = new int[2];
                String appletInfo = null;
                int ret = -1;
                long ts = System.currentTimeMillis();
                try {
                    // CMD_READ_APPLET
                    ret = manager.dtxKeyManager.key_manager(
                            "0300ff0f", "", outData, outLen);
                    if (ret == 0) {
                        // The whole 256-byte buffer is turned into text with the default charset;
                        // outLen is logged but not used to trim it.
                        appletInfo = new String(outData);
                    }
                } catch (Throwable e) {
                    BioLog.w("OfflineBarcode", e);
                } finally {
                    BioLog.d("OfflineBarcode", "dtxKeyManager.key_manager(CMD_READ_APPLET)"
                            + " : ret=" + ret
                            + ", appletInfo=" + appletInfo
                            + ", outLen[0]=" + outLen[0]
                            + ", cost " + (System.currentTimeMillis() - ts) + "ms.");
                }
            }
        }
        //心跳系统版本是否可用
        String systemVersion;
        // One device model reports its version through the standard release property, and all
        // others through a vendor build-version property.
        if ("AlipayBoxF1".equalsIgnoreCase(Build.MODEL)) {
            systemVersion = manager.getSystemProperty("ro.build.version.release");
        } else {
            systemVersion = manager.getSystemProperty("ro.alipayiot.build.version");
        }
        // available when the system version is at least 2.7.12
        boolean heartBeatAvailable = false;
        if (!TextUtils.isEmpty(systemVersion)) {
            // The pattern is an escaped regex, so the version splits on literal dots.
            String[] versionParts = TextUtils.split(systemVersion, "\\.");
            int[] minVersion = {2, 7, 12};
            // Fewer than three parts, as in "3.0", leaves heartbeat unavailable.
            if (versionParts != null && versionParts.length >= 3) {
                heartBeatAvailable = true;
                // Compares major, then minor, then patch. A larger part decides true and a smaller
                // one false; if all three are equal it stays true. Examples: "2.7.12" gives true,
                // "2.8.0" true at minor, "2.7.9" false at patch, and "2.x.1" false from the parse
                // error.
                for (int j = 0; j < 3; j++) {
                    int part;
                    try {
                        part = Integer.parseInt(versionParts[j]);
                    } catch (Exception e) {
                        BioLog.e("versionCompare: systemVersion=" + systemVersion, e);
                        heartBeatAvailable = false;
                        break;
                    }
                    if (part > minVersion[j]) {
                        break;
                    }
                    if (part < minVersion[j]) {
                        heartBeatAvailable = false;
                        break;
                    }
                }
            }
        }
        // Holds the heartbeat result, not the store state; it is set even when the key-manager
        // service is missing.
        manager.initialized = heartBeatAvailable;
        BioLog.d("OfflineBarcode", LogHelper2.create("new OfflineBarcodeManager() : available=")
                .append(manager.available).append(", version=")
                .append(version).append(", systemVersion=")
                .append(systemVersion).append(", heatBeatSystemVersionAvailable = ")
                .append(manager.initialized).toString());
        if (!successCreateDtxKeyManager) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("feature_manager", Context.MODE_PRIVATE);
        // The key is created once: a random UUID, transformed by dynamicEncrypt, then saved with a
        // synchronous commit so that later runs read back the same value.
        String barcodeEncrypt = sp.getString("barcode_encrypt", null);
        if (barcodeEncrypt == null) {
            barcodeEncrypt = UUID.randomUUID().toString();
            barcodeEncrypt = TaobaoSecurityEncryptor.dynamicEncrypt(new ContextWrapper(context), barcodeEncrypt);
            sp.edit().putString("barcode_encrypt", barcodeEncrypt).commit();
        }
        if (AppInfo.getInstance().isDebuggable()) {
            // The key itself is never logged, only a placeholder that shows whether it exists.
            BioLog.d("OfflineBarcode", "getBarcodeDatabaseEncrypt() : "
                    + (barcodeEncrypt != null ? "<hidden>" : null));
        }
        // The store is created once per process. If an instance already exists, it is reused even
        // if it was built with a different key.
        if (BarcodeItemStore.instance == null) {
            synchronized (BarcodeItemStore.class) {
                if (BarcodeItemStore.instance == null) {
                    BarcodeItemStore.instance = new BarcodeItemStore(context, barcodeEncrypt);
                }
            }
        }
        manager.barcodeStore = BarcodeItemStore.instance;
        if (BarcodeMiscStore.instance == null) {
            synchronized (BarcodeMiscStore.class) {
                if (BarcodeMiscStore.instance == null) {
                    BarcodeMiscStore.instance = new BarcodeMiscStore(context, barcodeEncrypt);
                }
            }
        }
        manager.miscStore = BarcodeMiscStore.instance;
        // Read only after both stores are assigned, on the service-available path.
        manager.barcodeVersion = manager.getBarcodeVersion();
        IdleEvaluation.getInstance(context).registerIdleCallback(manager);
        // Set last, after the stores, barcodeVersion and idle callback are in place, because the
        // listen task checks this flag before its handlers use barcodeStore.
        manager.available = true;
    }
}
