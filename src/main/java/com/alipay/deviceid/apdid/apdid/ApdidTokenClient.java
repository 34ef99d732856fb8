/*
 * Hands out a device token to callers by trying the token saved under the caller's secret id, then
 * the one saved under "public", and, when the com.alipay.iot.service package is installed, the
 * token that service's device API reports. getToken answers at once from storage, refreshing from
 * the service in the background when something is already stored. initToken records the secret id,
 * key and extra parameters and fills MemoryConfig; then, on SingleThreadPool, it either takes the
 * service or stored token or falls back to ApdidManager.initApdid. The fields set by initToken are
 * shared with getToken and reportInitToken, so those can only retry a pull after initToken has
 * stored non-blank credentials; getToken's retry also needs init to have run.
 */
package com.alipay.deviceid.apdid.apdid;

import android.content.Context;

import com.alipay.deviceid.apdid.collector.AppInfo;
import com.alipay.deviceid.apdid.common.applist.AppListScanner;
import com.alipay.deviceid.apdid.config.MemoryConfig;
import com.alipay.deviceid.apdid.javani.ApseExport;
import com.alipay.deviceid.apdid.storage.StorageManager;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.SingleThreadPool;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.iot.middleware.device.biz.lancet.ApdidTokenClientThread;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ApdidTokenClient {
    private static final String TAG = "ApdidTokenClient";

    /**
     * Callback for initToken's result; it runs on the SingleThreadPool worker, except in the
     * blank-credentials case, where it is called on the caller's own thread.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface TokenListener {
        public void onResult(Token token);
    }

    /**
     * 单例对象
     */
    private static ApdidTokenClient mInstance = null;

    /**
     * APP上下文
     */
    private Context mContext = null;

    /**
     * 额外参数
     */
    private Map<String, String> mParams = null;

    /**
     * 用户configid, 初始化的时候传
     */
    private String mSecretId = "";

    /**
     * 秘钥，初始化的时候传
     */
    private String mSecretKey = "";

    /**
     * Set by the first init call; getToken only starts its automatic initToken retry once this is
     * true.
     */
    private AtomicBoolean mIsInit = new AtomicBoolean(false);

    /**
     * 私有构造函数
     */
    private ApdidTokenClient(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static ApdidTokenClient getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ApdidTokenClient.class) {
                if (mInstance == null) {
                    mInstance = new ApdidTokenClient(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取设备的Token,本地没有时会异步重新初始化
     *
     * @return Token结果
     */
    public Token getToken() {
        boolean isFirstToken = true;

        // Starts with the not-found code, which becomes 0 only when a non-blank token is found
        // below.
        Token ret = new Token("", -2097151660);
        ret.token = StorageManager.getApdidToken(mContext, mSecretId);
        if (!StringTool.isBlank(ret.token)) {
            //优先获取用户自己的token
            isFirstToken = false;

            Logger.i("getToken appName: " + mSecretId + ", token: " + ret.token);
            ret.code = 0;
        } else {
            // Falls back to the shared "public" entry, which each save in this class writes
            // alongside the secret-id entry.
            ret.token = StorageManager.getApdidToken(mContext, "public");
            if (!StringTool.isBlank(ret.token)) {
                //再次获取到公用token
                isFirstToken = false;

                Logger.i("public getToken appName: " + mSecretId + ", token: " + ret.token);
                ret.code = 0;
            }
        }
        if (AppListScanner.isAppInstalled(mContext, "com.alipay.iot.service")) {
            Logger.d(TAG, "com.alipay.iot.service is installed, get apdidToken.");

            // With a stored token already in hand, the caller gets it immediately and the service
            // token is fetched and saved in the background for later calls; with none stored, the
            // service is queried synchronously on the calling thread.
            if (!isFirstToken) {
                SingleThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String apdidToken = getTokenFromIotService();
                            Logger.d(TAG, "com.alipay.iot.service is installed, get apdidToken = " + apdidToken);
                            if (StringTool.isNotBlank(apdidToken)) {
                                StorageManager.saveApdidToken(mContext,
                                        mSecretId, apdidToken);
                                StorageManager.saveApdidToken(mContext, "public", apdidToken);
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });

                return ret;
            } else {
                String apdidToken = getTokenFromIotService();
                Logger.d(TAG, "com.alipay.iot.service is installed, get apdidToken = " + apdidToken);

                if (StringTool.isNotBlank(apdidToken)) {
                    ret.token = apdidToken;
                    ret.code = 0;

                    StorageManager.saveApdidToken(mContext, mSecretId, apdidToken);
                    StorageManager.saveApdidToken(mContext, "public", apdidToken);

                    return ret;
                }
            }
        } else {
            Logger.d(TAG, "com.alipay.iot.service is NOT installed.");
        }

        // Reached when nothing was stored and the service was absent or returned blank; the caller
        // gets the not-found code, and if init ran and an earlier initToken stored credentials, a
        // non-forced initToken is fired with an empty listener so a later getToken can find a
        // token.
        if (isFirstToken) {
            //第一次获取到token为空
            ret.token = "";
            ret.code = -2097151660;

            if (mIsInit.get() && StringTool.isNotBlank(mSecretKey) && StringTool.isNotBlank(mSecretId)) {
                //开始用初始化获得的参数主动拉取一次
                initToken(mSecretId, mSecretKey, mParams, false, new TokenListener() {
                    @Override
                    public void onResult(Token token) {
                    }
                });
            }
        }

        return ret;
    }

    /**
     * 初始化引擎
     */
    public void init() {
        // getAndSet lets only the first call start the ApseExport init thread; the flag is true as
        // soon as the thread starts, not when its init finishes.
        if (!mIsInit.getAndSet(true)) {
            ApdidTokenClientThread thread = new ApdidTokenClientThread(new Runnable() {
                @Override
                public void run() {
                    ApseExport.getInstance(mContext).init();
                }
            });
            thread.start();
        }
    }

    /**
     * 初始化并获取Token
     *
     * @param secretId 授权码
     * @param secretKey  秘钥
     * @param extendParams  额外参数
     * @param listener      监听的结果对象
     */
    public void initToken(final String secretId, final String secretKey, final Map<String, String> extendParams,
                          final boolean forceUpdate, final TokenListener listener) {
        // With a blank id or key, the listener, if any, gets the other error code synchronously
        // and no field is changed; with a null listener the call does nothing.
        if (StringTool.isBlank(secretId) || StringTool.isBlank(secretKey)) {
            if (listener != null) {
                Logger.e("input secretId or secretKey is blank");
                listener.onResult(new Token("", -2097151659));
            }
        } else {
            mSecretId = secretId;
            mSecretKey = secretKey;
            mParams = extendParams;

            // A null extendParams is replaced by a new map, leaving mParams null; a non-null one
            // is the same object kept in mParams, so the puts below change it in place.
            Map<String, String> params = extendParams;
            if (params == null) {
                params = new HashMap<String, String>();
            }
            //设置Option参数
            String supplierNo = StringTool.getValue(params, "supplierNo", StorageManager.getSupplierNo(mContext));
            String appName = StringTool.getValue(params, "appId", AppInfo.getInstance().getAppName(mContext));
            String appVersion = StringTool.getValue(params, "appVersion", AppInfo.getInstance().getAppVersion(mContext));
            String storePath = StringTool.getValue(params, "storePath", mContext.getFilesDir().getAbsolutePath());
            String cameraId = StringTool.getValue(params, "cameraId", "");
            String privacyAvoid = StringTool.getValue(params, "privacyAvoid", "0");

            MemoryConfig option = MemoryConfig.getInstance();
            option.setOption(secretId, secretKey, supplierNo, appName, appVersion, storePath, cameraId, privacyAvoid);
            Logger.d("config json set");

            //设置一些额外参数
            params.put("appName", secretId);
            params.put("appKey", secretKey);
            params.put("rpcVersion", "6");
            params.put("appChanel", "openapi");
            final Map<String, String> tempMap = params;

            SingleThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A token from the service wins; otherwise the stored token is
                    // used. Either one is saved under both entries, reported with code 0, and
                    // initApdid is skipped.
                    if (AppListScanner.isAppInstalled(mContext, "com.alipay.iot.service")) {
                        Logger.d(TAG, "com.alipay.iot.service is installed.");
                        String apdidToken = getTokenFromIotService();
                        Logger.d(TAG, "getTokenFromIotService is called, apdidToken=" + apdidToken);
                        if (StringTool.isBlank(apdidToken)) {
                            String storedToken = StorageManager.getApdidToken(mContext, mSecretId);
                            if (StringTool.isBlank(storedToken)) {
                                storedToken = StorageManager.getApdidToken(mContext, "public");
                            }
                            if (StringTool.isNotBlank(storedToken)) {
                                apdidToken = storedToken;
                            }
                        }

                        if (StringTool.isNotBlank(apdidToken)) {
                            StorageManager.saveApdidToken(mContext, mSecretId, apdidToken);
                            StorageManager.saveApdidToken(mContext, "public", apdidToken);

                            if (listener != null) {
                                listener.onResult(new Token(apdidToken, 0));
                            }
                            return;
                        }
                    } else {
                        Logger.d(TAG, "com.alipay.iot.service is NOT installed.");
                    }

                    // Reached when the service is absent or neither it nor storage had a token;
                    // reportInitToken passes forceUpdate true, getToken passes false.
                    int intCode = ApdidManager.getInstance(mContext).initApdid(tempMap, forceUpdate);
                    if (listener != null) {
                        if (intCode == 0) {
                            // On success the token is read back from ApdidManager's local copy for
                            // this secretId, not from StorageManager.
                            String apdidToken = ApdidManager.getInstance(mContext).getLocalApdidToken(secretId);
                            listener.onResult(new Token(apdidToken, 0));
                        } else {
                            Logger.e("init apdid failed:" + intCode);
                            listener.onResult(new Token("", intCode));
                        }
                    }
                }
            });
        }
    }

    /**
     * Any exception from the IoT API is swallowed and yields an empty string, so callers treat a
     * failure the same as a blank token.
     */
    private String getTokenFromIotService() {
        String apdidToken = "";
        try {
            apdidToken = APIManager
                    .getInstance()
                    .getDeviceAPI()
                    .getApdidToken();
        } catch (Exception e) {
            // ignore
        }
        return apdidToken;
    }

    /**
     * 主动上报，强制更新
     */
    public void reportInitToken() {
        // Only logs; the call still goes to initToken, which, given blank values and a null
        // listener, does nothing.
        if (StringTool.isBlank(mSecretId) || StringTool.isBlank(mSecretKey)) {
            Logger.e("init token first");
        }

        initToken(mSecretId, mSecretKey, mParams, true, null);
    }

    /**
     * Token结果Model
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public static class Token {
        public String token;
        public int code;

        public Token(String token, int code) {
            this.token = token;
            this.code = code;
        }
    }
}
