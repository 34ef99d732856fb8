/*
 * Resolves which server endpoints the device talks to, based on an environment name read from a
 * shared settings content provider. getEnv and getSofaRouter query that provider through getConfig
 * and keep the first non-empty answer in static fields. getRpcHost and getMqttHost map the
 * environment name to a host, falling back to the release servers when the name is unknown or
 * missing. The singleton holds the fixed RPC host objects, while MQTT host objects are rebuilt on
 * every call.
 */
package com.alipay.iot.dcpc.network.config;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

//这里配置RPC和MQTT服务器地址
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "框架")
public class RpcConfig {
    public static final String ENV_DEV = "dev";
    public static final String ENV_ONLINE = "online";
    public static final String ENV_PRE = "pre";
    public static final String ENV_SIT = "sit";

    private static RpcConfig mInstance = null;
    /**
     * Fixed RPC endpoints, one per environment. Only the dev entry has the third constructor flag
     * set to false, while the other three set it to true.
     */
    private BifrostHostInfo RPC_REL = new BifrostHostInfo("rpc.example:443", "", true);
    private BifrostHostInfo RPC_PRE = new BifrostHostInfo("rpc-staging.example:443", "", true);
    private BifrostHostInfo RPC_SIT = new BifrostHostInfo("broker-qa.example:443", "", true);
    private BifrostHostInfo RPC_DEV = new BifrostHostInfo("broker-dev.example:80", "", false);

    private static final String KEY_SOFA_ROUTER = "sofa_router";
    private static String mEnv;
    private static String mSofaRouter;

    /**
     * Lazily creates the shared instance on first use. No locking is done here.
     */
    public static RpcConfig getInstance() {
        if (mInstance == null) {
            mInstance = new RpcConfig();
        }
        return mInstance;
    }

    public BifrostHostInfo getRpcHost(Context context) {
        // Starts from the release host, so an empty, null or unrecognised environment, as well as
        // "online", all resolve to release.
        BifrostHostInfo hostInfo = RPC_REL;
        String env = getEnv(context);
        if (ENV_DEV.equals(env)) {
            hostInfo = RPC_DEV;
        } else if (ENV_SIT.equals(env)) {
            hostInfo = RPC_SIT;
        } else if (ENV_PRE.equals(env)) {
            hostInfo = RPC_PRE;
        } else if (ENV_ONLINE.equals(env)) {
            // ENV_ONLINE
        }
        return hostInfo;
    }

    public BifrostHostInfo getMqttHost(Context context) {
        String env = getEnv(context);
        BifrostHostInfo hostInfo;
        if (ENV_DEV.equals(env)) {
            // A new object is built per call, so callers never share or mutate a cached MQTT host.
            hostInfo = new BifrostHostInfo("broker-dev.example:1883", "", false);
        } else if (ENV_SIT.equals(env)) {
            hostInfo = new BifrostHostInfo("broker-qa.example:8883", "", true);
        } else if (ENV_PRE.equals(env)) {
            hostInfo = new BifrostHostInfo("broker-staging.example:8883", "", true);
        } else {
            hostInfo = new BifrostHostInfo("broker.example:8883", "", true);
        }
        return hostInfo;
    }

    /**
     * Reads one row from the settings provider, with the key appended as the last URI path
     * segment, and returns its "value" column. It returns an empty string when the provider
     * returns no cursor or no row.
     */
    private static final String getConfig(Context context, String key) {
        String result = "";
        Cursor unisetting = context.getContentResolver().query(Uri.parse("content://com.alipay.android.phone.inside.unisetting.UniContentProvider/config/" + key), null, null, null, null);
        if (unisetting != null && unisetting.moveToNext()) {
            result = unisetting.getString(unisetting.getColumnIndex("value"));
        }
        if (unisetting != null) {
            unisetting.close();
        }
        return result;
    }

    public final String getEnv(Context context) {
        // Only a non-empty value is cached, so an empty result or a swallowed exception makes the
        // next call query the provider again. If the first call fails, this can return null.
        if (TextUtils.isEmpty(mEnv)) {
            try {
                mEnv = getConfig(context, "env");
            } catch (Exception e) {
            }
        }
        return mEnv;
    }

    public final String getSofaRouter(Context context) {
        // Same caching rule as getEnv, applied to the "sofa_router" key.
        if (TextUtils.isEmpty(mSofaRouter)) {
            try {
                mSofaRouter = getConfig(context,KEY_SOFA_ROUTER);
            } catch (Exception e) {
            }
        }
        return mSofaRouter;
    }
}
