/*
 * Wraps the device SecurityAPI to encrypt and sign face data and to expose a key id. syncFaceKID
 * fetches the security API and its face KID on a background thread and stores them in shared
 * fields. init then turns faceKid into kid, gated by a config flag. encrypt and sign depend on
 * that background fetch having finished, so onCreate or reset must run first, and init must run
 * after the fetch completes for kid to be non-null.
 */
package com.alipay.iot.scanfaceservice.zim.service.local.apsecurity;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.security.SecurityAPI;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Arrays;

@MpaasClassInfo(ExportJarName = "api",BundleName = "iot-component-scanfaceservice",Level = "product",Product = "业务组件")
public class IotEncryptService extends ExtEncryptService {
    private static final String TAG = "IotEncryptService";

    public static final String UNIQUE_KEY = "uniqueKey";

    /**
     * Stays null until syncFaceKID's background task succeeds; until then encrypt and sign throw a
     * RuntimeException instead of returning null.
     */
    public SecurityAPI securityApi;
    public String faceKid;
    /**
     * Set only by init and returned as-is by getKid, so it keeps its old value across reset until
     * init runs again.
     */
    public byte[] kid;

    @Override
    public byte[] encrypt(byte[] data) {
        BioLog.d(TAG, "encrypt() data.length=" + ((null == data) ? 0 : data.length));
        if (null == securityApi) {
            throw new RuntimeException("null == securityAPI");
        }

        String encRet = null;
        try {
            // Locking on this keeps encrypt and sign calls from reaching the security API at the
            // same time.
            synchronized (this) {
                encRet = securityApi.faceEncrypt(data);
            }
        } catch (Throwable throwable) {
            BioLog.w(TAG, throwable);
        } finally {
            if(AppInfo.getInstance().isDebuggable()) {
                BioLog.d(TAG, "securityAPI.faceEncrypt=" + encRet);
            }
        }
        // A null or empty result maps to null; otherwise the string's bytes come from the platform
        // default charset.
        return (((null == encRet) || (0 == encRet.length())) ? null : encRet.getBytes());
    }

    @Override
    public byte[] sign(byte[] data) {
        if (null == securityApi) {
            throw new RuntimeException("null == securityAPI");
        }
        String signRet = null;
        try {
            synchronized (this) {
                signRet = securityApi.faceSign(data);
            }
        } catch (Throwable throwable) {
            BioLog.w(TAG, throwable);
        } finally {
            if(AppInfo.getInstance().isDebuggable()) {
                BioLog.d(TAG, "securityAPI.faceSign=" + signRet);
            }
        }
        return (((null == signRet) || (0 == signRet.length())) ? null : signRet.getBytes());
    }

    @Override
    public byte[] getKid() {
        BioLog.d(TAG, "getKid() : kid=" + Arrays.toString(kid));
        return kid;
    }

    @Override
    public void init() {
        if (null == securityApi) {
            kid = null;
            BioLog.w(TAG, "init() : null == securityAPI -> kid = null");
        } else if (TextUtils.isEmpty(faceKid)) {
            BioLog.w(TAG, "init() : faceKID='" + faceKid + "' -> kid = null");
            kid = null;
        } else {
            // The flag defaults to true. When it is false, kid stays null even though a face KID
            // is available.
            boolean isRequestToken = BioServiceManager.getInstance().getBioService(ConfigService.class).getConfig("business", UNIQUE_KEY, true);
            if (isRequestToken) {
                kid = faceKid.getBytes();
            } else {
                kid = null;
            }
        }
    }

    public void onCreate(ServiceManager serviceManager) {
        syncFaceKID();
    }

    public void onDestroy() {}

    @Override
    public void syncFaceKID() {
        BioLog.d(TAG, "init faceKID start 1.");
        // Runs asynchronously, so this method returns before faceKid and securityApi are set; an
        // init call made immediately afterwards may still find them null.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BioLog.d(TAG, "init faceKID start 2.");
                long startTime = System.currentTimeMillis();
                try {
                    SecurityAPI securityApiT = APIManager.getInstance().getSecurityApi();
                    String faceKIDT = securityApiT.getFaceKID();
                    BioLog.d(TAG, "init faceKID start 3: faceKID=" + faceKIDT + ", while this.faceKID=" + faceKid);
                    // faceKid is written before securityApi. If getFaceKID throws, neither field
                    // changes and any previous values remain.
                    if (!TextUtils.equals(faceKIDT, faceKid)) {
                        faceKid = faceKIDT;
                    }
                    securityApi = securityApiT;
                } catch (Throwable throwable) {
                    BioLog.w(TAG, throwable);
                } finally {
                    BioLog.d(TAG, "init faceKID end : faceKID=" + faceKid + ", cost " + (System.currentTimeMillis() - startTime) + "ms.");
                }
            }
        }, "syncFaceKID");
    }

    /**
     * Only refetches the face KID and security API. kid is not recomputed until init is called
     * again.
     */
    @Override
    public void reset() {
        syncFaceKID();
    }
}
