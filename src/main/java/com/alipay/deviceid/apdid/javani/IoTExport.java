/*
 * Bridges native code and Java services. The constructor loads the native library and, because
 * "niot" contains "iot", registers this class with native code and hooks native logging. Static
 * Wrap methods, usable without an instance, set up RPC, start token fetching whose result is
 * pushed back to native with two caller-supplied longs, return the current token, pass a security
 * token to the registered listener, write collection records, and route log lines by level. Static
 * fields hold the context and listener for these entry points, so getInstance must run first to
 * set mContext.
 */
package com.alipay.deviceid.apdid.javani;

import android.content.Context;

import com.alipay.android.iot.iotsdk.transport.coll.api.CollBizType;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollPair;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollServiceFactory;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.deviceid.apdid.IoTClient;
import com.alipay.deviceid.apdid.apdid.ApdidTokenClient;
import com.alipay.deviceid.apdid.collector.EnvironmentInfo;
import com.alipay.deviceid.apdid.config.Constant;
import com.alipay.deviceid.apdid.config.MemoryConfig;
import com.alipay.deviceid.apdid.network.service.impl.RpcService;
import com.alipay.deviceid.apdid.network.tool.RpcConf;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class IoTExport {
    private static IoTExport mInstance = null;
    /**
     * Static and assigned only in the constructor, so every static Wrap method uses the Context
     * from the first getInstance call; before that call it is null.
     */
    private static Context mContext = null;
    /**
     * Only setListener assigns this, and callbackTokenWrap calls it without a check, so a listener
     * must be set before a token callback arrives.
     */
    private static IoTClient.TokenListener mListener = null;

    private IoTExport(Context context) {
        mContext = context;
        NativeLoader nativeLoader = NativeLoader.getInstance(context);
        nativeLoader.load();
        // Compares two constants: "niot" contains "iot", so this branch runs in this build.
        if (Constant.FLAVOR_NIOT.contains(Constant.FLAVOR_IOT)) {
            setExportClass();
            secRegLogcat();
        }
    }

    public static IoTExport getInstance(Context context) {
        if (mInstance == null) {
            synchronized (IoTExport.class) {
                if (mInstance == null) {
                    mInstance = new IoTExport(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing; the library is already loaded in the constructor.
     */
    public void loadLibrary() { }

    public void setListener(IoTClient.TokenListener listener) {
        mListener = listener;
    }

    /**
     * Order matters: setConfig picks the host for envId before getHost is logged and passed to
     * initRpc. RpcService is built from mContext, so getInstance must already have run. MDAP init
     * gets an empty string and null.
     */
    public static void initNetworkWrap(int envId, String appId, String appKey, String proId, String proVer) {
        RpcConf rpcConf = RpcConf.getInstance();
        rpcConf.setConfig(envId);
        Logger.i("envMode id:%d, host:%s", envId, rpcConf.getHost().host);
        RpcService rpcService = RpcService.getInstance(mContext);
        rpcService.init(appId, appKey, proId, proVer);
        rpcService.initRpc(rpcConf.getHost());
        rpcService.initMdap("", null);
    }

    /**
     * Stores jsonParam in the shared MemoryConfig, then starts token setup with its secretId,
     * secretKey and full option map. If jsonParam fails to parse, the earlier option values are
     * used instead. The listener later sends the token and code back to native along with pointer
     * and exData unchanged.
     */
    public static void initWrap(String jsonParam, final long pointer, final long exData) {
        Logger.d("pointer: " + pointer);

        MemoryConfig memoryConfig = MemoryConfig.getInstance();
        memoryConfig.setOption(jsonParam);
        String secretId = memoryConfig.getOption().secretId;
        String secretKey = memoryConfig.getOption().secretKey;

        Logger.d("secretId: " + secretId);

        ApdidTokenClient.getInstance(mContext).initToken(secretId, secretKey, memoryConfig.getOptionMap(), false,
                new ApdidTokenClient.TokenListener() {
                    @Override
                    public void onResult(ApdidTokenClient.Token token) {
                        Logger.d("token: " + token.token + ", code: " + token.code);
                        // pushTokenToNative is an instance method, so the callback fetches the
                        // singleton; the constructor has already set mContext.
                        IoTExport.getInstance(IoTExport.mContext).pushTokenToNative(token.token, token.code, pointer, exData);
                    }
                });
    }

    public static String getTokenWrap() {
        ApdidTokenClient.Token token = ApdidTokenClient.getInstance(mContext).getToken();
        // Joins code and token with a colon; for example code 0 and token "abc" give "0:abc".
        return token.code + ":" + token.token;
    }

    /**
     * Reads "code" with getInt, so a missing or non-numeric code throws; "desc" and "atoken" go
     * through StringTool.getValue.
     */
    public static void callbackTokenWrap(String jsonParam) {
        Logger.printJson("secToken: ", jsonParam);
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            int code = jsonObject.getInt("code");
            String desc = StringTool.getValue(jsonObject, "desc");
            String token = StringTool.getValue(jsonObject, "atoken");
            mListener.onResult(new IoTClient.SecToken(code, desc, token));
        } catch (JSONException e) {
            Logger.e(e);
            // Only JSONException is caught here; on it the listener still gets a result, with the
            // fixed error code, that message and an empty token.
            mListener.onResult(new IoTClient.SecToken(0x83000157, "parse json error", ""));
        }
    }

    public native void setExportClass();
    public native int secInit(String jsonParam);
    public native void secRegLogcat();
    public native String secGetToken();
    public native String getHardToken();
    public native String getIothwid();
    public native String getIothwidDetail();
    public native void pushTokenToNative(String token, int code, long pointer, long exData);
    public native String getBizTid();

    /**
     * Turns each key of the params JSON into a CollPair, reading every value with getString. It
     * then appends OS and OS_VERSION pairs and writes the array as a BEHAVIOR record under
     * bizDomain and bizType. Any throwable, bad JSON included, is logged and not rethrown.
     */
    public static void regMdapWrap(final String bizDomain, final String bizType, final String params) {
        try {
            List<CollPair> list = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String val = jsonObject.getString(key);
                CollPair pair = new CollPair();
                pair.key = key;
                pair.val= val;
                list.add(pair);
            }

            {
                // Appended after the caller's keys, so a caller key named "OS" appears twice in
                // the list instead of being replaced.
                CollPair pair = new CollPair();
                pair.key = "OS";
                pair.val = EnvironmentInfo.getInstance().getOSName();
                list.add(pair);
            }

            {
                CollPair pair = new CollPair();
                pair.key = "OS_VERSION";
                pair.val = EnvironmentInfo.getInstance().getBuildVersionRelease();
                list.add(pair);
            }

            final CollPair[] pairs = list.toArray(new CollPair[list.size()]);
            CollServiceFactory.getInstance().collWritePairs(CollBizType.BEHAVIOR, bizDomain, bizType, pairs);
        } catch (Throwable throwable) {
            Logger.e(throwable);
        }
    }

    /**
     * Levels 0 to 4 map to verbose, debug, info, warn and error; any other value, such as 7 or -1,
     * falls back to verbose.
     */
    public static void regLogcatWrap(final int level, final String tag, final String msg) {
        try {
            switch (level) {
                case 0:
                    LogUtil.verbose(tag, msg);
                    break;
                case 1:
                    LogUtil.debug(tag, msg);
                    break;
                case 2:
                    LogUtil.info(tag, msg);
                    break;
                case 3:
                    LogUtil.warn(tag, msg);
                    break;
                case 4:
                    LogUtil.error(tag, msg);
                    break;
                default:
                  LogUtil.verbose(tag, msg);
                  break;
            }
        } catch (Throwable throwable) {
            Logger.e(throwable);
        }
    }
}
