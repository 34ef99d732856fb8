/*
 * Chooses the RPC and MQTT endpoints for the IoT transport from a server environment name, and
 * supplies the app-info, security and logging callbacks that the transport interfaces ask for. The
 * environment and the sofa router value are each read from a settings content provider through
 * getConfig and kept in static fields, so later lookups reuse them. getRpcHost and getMqttHost
 * both call getEnv. They map dev, sit and pre to their own hosts and send every other value,
 * including null or empty, to the online host. The nested callbacks answer device id, version and
 * signing requests by forwarding to APIManager.
 */
package com.alipay.iot.sdk.biorost;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostAppInfoCallback;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLogCatCallback;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManager;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class BioRpcConfig {

    /**
     * Key passed to getConfig by getSofaRouter; the environment key is written inline in getEnv
     * instead.
     */
    private static final String KEY_SOFA_ROUTER = "sofa_router";
    /**
     * Environment names are compared against getEnv's result with equals, so matching is exact and
     * case-sensitive.
     */
    public static final String ENV_DEV = "dev";
    public static final String ENV_SIT = "sit";
    public static final String ENV_ONLINE = "online";
    public static final String ENV_PRE = "pre";

    /**
     * Reported as the app id by BioAppInfoCallbackImpl.
     */
    public static final String SDK_COM_PRODUCT_KEY = "IoTSvcStd_Component_A";

    /**
     * RPC hosts are instance fields built once per object, so getRpcHost returns the same object
     * on every call for a given environment; the last argument is true for every host except the
     * dev one.
     */
    private BifrostHostInfo RPC_REL = new BifrostHostInfo("iotapi.alipay.com:443", "", true);
    private BifrostHostInfo RPC_PRE = new BifrostHostInfo("iotapipre.alipay.com:443", "", true);
    private BifrostHostInfo RPC_SIT = new BifrostHostInfo("iothub.test.alipay.net:443", "", true);
    private BifrostHostInfo RPC_DEV = new BifrostHostInfo("iothub.stable.alipay.net:80", "", false);

    /**
     * Created lazily on the first getInstance call; the constructor is public, so other instances
     * can exist, but all of them share the static env and router caches.
     */
    private static BioRpcConfig mInstance = null;

    private static String mEnv = null;
    private static String mSofaRouter = null;

    public static BioRpcConfig getInstance() {

        if (mInstance == null) {
            mInstance = new BioRpcConfig();
        }
        return mInstance;
    }

    public BioRpcConfig() {

    }

    /**
     * 获取接口调用地址根据当前环境
     * dev:RPC_DEV
     * sit:RPC_SIT
     * pre:RPC_PRE
     * online 及其他:RPC_REL
     */

    public BifrostHostInfo getRpcHost(Context appCtx) {

        BifrostHostInfo bifrostHostInfo;
        // If getConfig threw on the first call, env is null, every equals check below is false,
        // and the online host is returned.
        String env = getEnv(appCtx);

        if (ENV_DEV.equals(env)) {
            bifrostHostInfo = RPC_DEV;
        } else if (ENV_SIT.equals(env)) {
            bifrostHostInfo = RPC_SIT;
        } else if (ENV_PRE.equals(env)) {
            bifrostHostInfo = RPC_PRE;
        } else if (ENV_ONLINE.equals(env)) {
            bifrostHostInfo = RPC_REL;
        } else {
            bifrostHostInfo = RPC_REL;
        }

        return bifrostHostInfo;
    }

    /**
     * Unlike getRpcHost, this builds a new host object on each call and has no separate online
     * branch: online, null and unknown names all take the final else.
     */
    public BifrostHostInfo getMqttHost(Context appCtx) {

        String env = getEnv(appCtx);

        BifrostHostInfo bifrostHostInfo;
        if (ENV_DEV.equals(env)) {
            bifrostHostInfo = new BifrostHostInfo("iothub.stable.alipay.net:1883", "", false);
        } else if (ENV_SIT.equals(env)) {
            bifrostHostInfo = new BifrostHostInfo("iothub.test.alipay.net:8883", "", true);
        } else if (ENV_PRE.equals(env)) {
            bifrostHostInfo = new BifrostHostInfo("iothubpre.alipay.com:8883", "", true);
        } else {
            bifrostHostInfo = new BifrostHostInfo("iothub.alipay.com:8883", "", true);
        }

        return bifrostHostInfo;
    }

    /**
     * 客户端当前产品信息
     */
    @MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
    public static class BioAppInfoCallbackImpl implements BifrostAppInfoCallback {
        /**
         * A null id from the device API becomes an empty string, so this callback never returns
         * null.
         */
        @Override
        public String getDeviceId() {
            String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
            if (null == deviceId) {
                deviceId = "";
            }
            return deviceId;
        }

        @Override
        public String getClientVersion() {
            return APIManager.getInstance().getVersion();
        }

        @Override
        public String getAppId() {
            return SDK_COM_PRODUCT_KEY;
        }

        @Override
        public String getAppKey() {
            return "";
        }
    }

    /**
     * Security callback for the transport, whose signature method hands signing to the IoT
     * security API.
     */
    @MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
    public static class BioSecManager implements SecurityManager {

        private static BioSecManager singleton = null;

        /**
         * An existing instance is returned without locking; only callers that see null take the
         * class lock, where the null check is repeated before the instance is created.
         */
        public final static BioSecManager getInstance() {
            if (singleton != null) {
                return singleton;
            }
            synchronized (BioSecManager.class) {
                if (singleton == null) {
                    singleton = new BioSecManager();
                }
            }
            return singleton;
        }

        private BioSecManager() {
            super();
        }

        @Override
        public byte[] encrypt(byte[] content) {
            if (content == null) {
                return new byte[0];
            }
            return content;
        }

        @Override
        public String encrypt(String content) {
            return content;
        }

        @Override
        public byte[] encrypt(byte[] content, String mPid) {
            return new byte[0];
        }

        @Override
        public byte[] decrypt(byte[] content) {
            if (content == null) {
                return new byte[0];
            }
            return content;
        }

        @Override
        public byte[] decrypt(byte[] content, String mPid) {
            if (content == null) {
                return new byte[0];
            }
            return content;
        }

        @Override
        public String decrypt(String content) {
            return content;
        }

        @Override
        public SignResult signature(SignRequest request) {
            // The result starts with success unset and is returned as is unless the request and
            // its content are non-null and the security API returns a non-null sign; only then are
            // the sign and success set.
            SignResult result = new SignResult();

            if (request != null && request.content != null) {

                String sign = APIManager.getInstance().getSecurityApi().securitySign(request.content);
                if (sign != null) {
                    result.sign = sign;
                    result.setSuccess(true);
                }
            }
            return result;
        }

        @Override
        public String getApDid() {
            return "";
        }
    }

    @MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
    public static class BifrostLogCatCallbackImpl implements BifrostLogCatCallback {

        @Override
        public void verbose(String tag, String msg) {
            AlipayIoTLogger.d(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            AlipayIoTLogger.d(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            AlipayIoTLogger.i(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            AlipayIoTLogger.d(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            AlipayIoTLogger.d(tag, msg);
        }

        @Override
        public void fatal(String tag, String msg) {
            AlipayIoTLogger.e(tag, msg);
        }
    }

    /**
     * Queries the settings provider for one key and returns the value column of the first row, or
     * an empty string when the query gives no cursor or no rows. The cursor is closed when it is
     * non-null. Exceptions from the query are not caught here and reach getEnv or getSofaRouter.
     */
    private final static String getConfig(Context act, String key) {
        ContentResolver contentRes = act.getContentResolver();
        Cursor cs = contentRes.query(Uri.parse("content://com.alipay.android.phone.inside.unisetting" +
                ".UniContentProvider/config/" + key), null, null, null, null);
        String result = "";
        if (cs != null && cs.moveToNext()) {
            //返回返回的环境变量值
            result =  cs.getString(cs.getColumnIndex("value"));
        }
        if (cs != null) {
            cs.close();
        }
        return result;
    }

    /**
     * 当前IoT服务器环境
     */
    public final String getEnv(Context act) {
        // Only a non-empty value counts as cached. An empty result from getConfig is stored, but
        // the next call queries again. After an exception, mEnv keeps whatever it held, so a
        // failing first call returns null.
        if (TextUtils.isEmpty(mEnv)) {
            try {
                mEnv = getConfig(act, "env");
            } catch (Exception exp) {
                AlipayIoTLogger.e("BioConfig, getEnv exception", "");
            }
        }
        return mEnv;
    }

    /**
     * 获取sofa-router
     */
    public final String getSofaRouter(Context act) {
        // Same caching as getEnv: an empty value is queried again on the next call, and a failing
        // query leaves the field unchanged.
        if (TextUtils.isEmpty(mSofaRouter)) {
            try {
                mSofaRouter = getConfig(act, KEY_SOFA_ROUTER);
            } catch (Exception exp) {
                AlipayIoTLogger.e("EnvUtils", "getSofaRouter exception");
            }
        }
        return mSofaRouter;
    }

}
