/*
 * Keeps one shared store for the pay-result flow: the current payment session, cached device
 * identifiers, and timing marks from which durations are derived. It also reads many feature
 * switches and tunables from the "PayResult" group of the ConfigManager service, with hard-coded
 * fallbacks. Every config getter gets ConfigManager through ServiceManager and casts the stored
 * value to the type it returns. Six getters reuse a cached manager; the others look it up on every
 * call. Timing setters compute a difference only when the later mark is set, so each start mark
 * must be recorded before its end mark. A session is stored under its barcode and, when present,
 * under its ftoken, and both keys point to the same Session object.
 */
package com.alipay.dragonfly.payresult.module.common;

import app.text.LogHelper2;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.bizoperation.framework.utils.DeviceUtils;
import com.alipay.bizoperation.framework.utils.StringUtils;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.biz.iotsdk.DeviceUtil;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Process-wide singleton, reached only through getInstance because the constructor is private. All
 * state lives in instance fields, so every caller shares the same sessions, cached identifiers and
 * timing marks.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultConfig {
    private final String TAG = PayResultConfig.class.getSimpleName();
    /**
     * Null until the first getInstance call, then kept for the life of the class loader.
     */
    private static PayResultConfig instance;

    /**
     * Filled lazily by closeOffline, closePayResultMarketingVoice, closeVoiceTail,
     * closeVoiceTailPrioritySort, openAdapter and openScanResult. Once it is non-null those six
     * reuse it and skip the ServiceManager lookup. The other getters ignore this field and fetch
     * their own manager each time.
     */
    private ConfigManager mConfigCenterManager;


    /**
     * After addSessions it holds one Session under at most two keys: the barcode and the ftoken.
     * Both keys must be removed together, or a stale alias survives; removeSession does this when
     * it is given the barcode.
     */
    private ArrayMap<String, Session> mSessions = new ArrayMap<>(); // 支付信息会话
    /**
     * Identifier fields from here down are filled lazily by their getters. An empty string counts
     * as unset, so an empty result is fetched again on the next call. mSid is the exception: it
     * changes only through setSid.
     */
    private String mDeviceId; // 设备id
    private String mSid;
    private String mSn;
    private String mWifiMac;
    private String mBluetoothMac;
    private String mAppProductKey;
    private String mSupplierId; // sourceId
    private String mAppVersionName; // 应用版本号

    /**
     * Timing marks hold whatever values callers pass in. getWebviewCreateTime subtracts
     * payResultTime from SystemClock.elapsedRealtime, so that mark must use the elapsedRealtime
     * clock for its result to be a duration.
     */
    private long enterPayResultServiceTime = 0;
    private long payResultTime = 0;
    /**
     * Computed inside setPayResultTime from the enterPayResultServiceTime stored at that moment.
     * Setting the enter time afterwards does not update it.
     */
    private long payResultDiff = 0; // payResultTime-enterPayResultServiceTime
    private long payResultPageRenderStartTime = 0;
    /**
     * Also computed in setPayResultTime, so setPayResultPageRenderStartTime has to run first.
     */
    private long pageRenderDiff = 0; // payResultTime-payResultPageRenderStartTime
    /**
     * Read only by setTransferPaymentEndTime, which subtracts it when the end mark arrives.
     */
    private long transferPaymentStartTime = 0; // transferPayment开始请求时间
    private long transferPaymentEndTime = 0; // transferPayment结束请求时间
    private long transferPaymentDiff = 0; // transferPaymentEndTime - transferPaymentStartTime
    private long queryPayResultInfoStartTime = 0; // queryPayResultInfo开始请求时间
    private long queryPayResultInfoEndTime = 0; // queryPayResultInfo请求结束时间
    private long queryPayResultInfoDiff = 0; // queryPayResultInfoEndTime - queryPayResultInfoStartTime
    /**
     * adsExposureDiff is derived in setAdsExposureTime against the payResultTime current at that
     * call.
     */
    private long adsExposureTime = 0;
    private long adsExposureDiff = 0; // adsExposureTime和payResultTime时间差

    private PayResultConfig() {
    }

    /**
     * Double-checked creation. The outer check lets calls after the first skip the lock. The inner
     * check, made while holding the class lock, ensures that when two threads both see null, only
     * the first to enter builds the object.
     */
    public static PayResultConfig getInstance() {
        if (instance == null) {
            synchronized (PayResultConfig.class) {
                if (instance == null) {
                    // Reached at most once per class loader, because the second null check runs
                    // under the lock.
                    instance = new PayResultConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 添加支付会话
     *
     * @param barcode
     * @param ftoken
     * @param insideParams
     */
    public void addSessions(String barcode, String ftoken, InsideParams insideParams) {
        FLog.i(TAG, "addSessions barcode=" + barcode + " ftoken=" + ftoken);
        Session session = new Session();
        session.barcode = barcode;
        session.ftoken = ftoken;
        session.insideParams = insideParams;
        // Clearing first removes the previous barcode and its ftoken alias together, so no old key
        // can resolve to an old session.
        mSessions.clear();

        mSessions.put(barcode, session);

        // An empty or null ftoken is not used as a key, so a payment without an ftoken is
        // reachable only through its barcode.
        if (!TextUtils.isEmpty(ftoken)) {
            mSessions.put(ftoken, session);
        }
    }

    /**
     * 清除支付会话
     */
    synchronized public void clearSessions() {
        mSessions.clear();
    }

    /**
     * 关闭动效开关
     *
     * @return
     */
    @Deprecated
    public boolean closeAnim() {
        // Pattern shared by the switch getters below: start from the fallback, look up
        // ConfigManager, read the PayResult key with the same default, and log the outcome. The
        // stored value is cast to boolean, so it must be a boolean.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            ret = (boolean) configCenterManager.getValue("PayResult", "closeAnim", false);
        } else {
            FLog.i(TAG, "[closeAnim] configCenterManager is null");
        }
        LogHelper2.logValue("[closeAnim] closeAnim=", ret, TAG);
        return ret;
    }

    /**
     * 关闭链路燃放*
     *
     * @return
     */
    public boolean closeBoothLoop() {
        // Returns false both when ConfigManager is absent and when the closeBoothLoop key is
        // unset.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeBoothLoop
            ret = (boolean) configCenterManager.getValue("PayResult", "closeBoothLoop", false);
        } else {
            FLog.i(TAG, "[closeUrgentUI] configCenterManager is null");
        }
        LogHelper2.logValue("[closeUrgentUI] close=", ret, TAG);
        return ret;
    }

    /**
     * 一次性就商家，顾客信息查询开关
     *
     * @return
     */
    public boolean closeBusinessInfo() {
        // Defaults to false, so the business-info query stays on unless config sets
        // closeBusinessInfo to true.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeBusinessInfo
            ret = (boolean) configCenterManager.getValue("PayResult", "closeBusinessInfo", false);
        } else {
            FLog.i(TAG, "[closeBusinessInfo] configCenterManager is null");
        }

        LogHelper2.logValue("[closeBusinessInfo] ret=", ret, TAG);
        return ret;
    }


    /**
     * 关闭动效开关
     *
     * @return
     */
    @Deprecated
    public boolean closeCube() {
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeCube
            ret = (boolean) configCenterManager.getValue("PayResult", "closeCube", false);
        } else {
            FLog.i(TAG, "[closeAnim] configCenterManager is null");
        }

        LogHelper2.logValue("[closeCube] closeCube=",ret,TAG);
        return ret;
    }

    /**
     * 关闭方块动效 埋点用
     *
     * @return
     */
    public boolean closeCubeBiztime() {
        // Reads the closeCubeBiztime key. The result is false when the service is absent or the
        // key is unset.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeCubeBiztime
            ret = (boolean) configCenterManager.getValue("PayResult", "closeCubeBiztime", false);
        } else {
            FLog.i(TAG, "[closeRocketAnim] configCenterManager is null");
        }

        LogHelper2.logValue("[closeRocketAnim] close=", ret, TAG);
        return ret;
    }

    /**
     * 关闭贴片
     *
     * @return
     */
    public boolean closeDecals() {
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeDecals
            ret = (boolean) configCenterManager.getValue("PayResult", "closeDecals", false);
        } else {
            FLog.i(TAG, "[closeDecals] configCenterManager is null");
        }

        LogHelper2.logValue("[closeDecals] close=", ret, TAG);
        return ret;
    }

    /**
     * 物理返回按钮拦截
     *
     * @return boolean
     */
    public boolean closeDispatchKeyEvent() {
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeDispatchKeyEvent
            ret = (boolean) configCenterManager.getValue("PayResult", "closeDispatchKeyEvent", false);
        } else {
            FLog.i(TAG, "[closeDispatchKeyEvent] configCenterManager is null");
        }

        LogHelper2.logValue("[closeDispatchKeyEvent] close=", ret, TAG);
        return ret;
    }

    /**
     * 控制DispatchTouchEvent开关
     *
     * @return
     */
    public boolean closeEnableOnEvent() {
        // Returns the raw value of the enableOnEvent key, so true here means that key is true. The
        // method does not invert it.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // enableOnEvent
            ret = (boolean) configCenterManager.getValue("PayResult", "enableOnEvent", false);
        } else {
            FLog.i(TAG, "[closeEnableOnEvent] configCenterManager is null");
        }

        LogHelper2.logValue("[closeEnableOnEvent] close=", ret, TAG);
        return ret;
    }

    /**
     * 关闭支付结果详情
     *
     * @return
     */
    public boolean closeFlashDetail() {
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeFlashDetail
            ret = (boolean) configCenterManager.getValue("PayResult", "closeFlashDetail", false);
        } else {
            FLog.i(TAG, "[closeFlashDetail] configCenterManager is null");
        }

        LogHelper2.logValue("[closeFlashDetail] close=", ret, TAG);
        return ret;
    }

    /**
     * 关闭强制清除支付结果任务开关
     *
     * @return
     */
    public boolean closeForceClearResultTask() {
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeForceClearResultTask
            ret = (boolean) configCenterManager.getValue("PayResult", "closeForceClearResultTask", false);
        } else {
            FLog.i(TAG, "[closePayResultOnLineV2] configCenterManager is null");
        }

        LogHelper2.logValue("[closePayResultOnLineV2] ret=", ret, TAG);
        return ret;
    }

    /**
     * ldc开关
     *
     * @return
     */
    public boolean closeLdc() {
        // Logs the value only when ConfigManager is found. When the service is absent, only the
        // null message is written and false is returned.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeLdc
            ret = (boolean) configCenterManager.getValue("PayResult", "closeLdc", false);
            LogHelper2.logValue("[closeLdc] closeLdc=",ret,TAG);
        } else {
            FLog.i(TAG, "[closeLdc] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 合并支付结果的开关
     *
     * @return
     */
    public boolean closeMergePayresult() {
        // Unlike most switches here, a missing ConfigManager yields true, while a present manager
        // with no closeMergePayresult key yields false. The merged result is therefore turned off
        // whenever the config service cannot be reached.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeMergePayresult
            ret = (boolean) configCenterManager.getValue("PayResult", "closeMergePayresult", false);
        } else {
            FLog.i(TAG, "[closeMergePayresult] configCenterManager is null");
            // Forces the switch to the closed value when config is unavailable.
            ret = true;
        }

        LogHelper2.logValue("[closeMergePayresult] ret=", ret, TAG);
        return ret;
    }

    /**
     * 接收mqtt开关
     *
     * @return
     */
    public boolean closeMqtt() {
        // As in closeLdc, the value is logged only on the path where ConfigManager exists.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeMqtt
            ret = (boolean) configCenterManager.getValue("PayResult", "closeMqtt", false);
            LogHelper2.logValue("[closeMqtt] closeMqtt=",ret,TAG);
        } else {
            FLog.i(TAG, "[closSeeMqtt] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 是否关闭离线账单
     *
     * @return
     */
    public boolean closeOffline() {
        // Uses the cached manager. If lookup fails it stays null and is retried on the next call,
        // and false is returned without logging.
        boolean ret = false;
        if (mConfigCenterManager == null) {
            mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        }
        if (mConfigCenterManager != null) {
            // closeOffline
            ret = (boolean) mConfigCenterManager.getValue("PayResult", "closeOffline", false);
        }

        return ret;
    }

    /**
     * 支付结果营销语音开关
     *
     * @return
     */
    public boolean closePayResultMarketingVoice() {
        // Same cached-manager path as closeOffline. The result is false when the service cannot be
        // found or the key is unset.
        boolean ret = false;
        if (mConfigCenterManager == null) {
            mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        }
        if (mConfigCenterManager != null) {
            // closePayResultMarketingVoice
            ret = (boolean) mConfigCenterManager.getValue("PayResult", "closePayResultMarketingVoice", false);
        }

        return ret;
    }


    /**
     * 关闭无网络标准支付结果
     *
     * @return
     */
    public boolean closePayResultOnLineV2() {
        // Returns false when the service is absent or the key is unset, so the path this flag
        // controls is on by default.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closePayResultOnLineV2
            ret = (boolean) configCenterManager.getValue("PayResult", "closePayResultOnLineV2", false);
        } else {
            FLog.i(TAG, "[closePayResultOnLineV2] configCenterManager is null");
        }

        LogHelper2.logValue("[closePayResultOnLineV2] ret=", ret, TAG);
        return ret;
    }

    /**
     * 关闭预创建支付结果页开关
     *
     * @return boolean
     */
    public boolean closePreHotPayResult() {
        // Defaults to true both when ConfigManager is missing and when the key is unset.
        // Pre-creation therefore happens only when config sets closePreHotPayResult to false.
        boolean ret = true;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closePreHotPayResult
            ret = (boolean) configCenterManager.getValue("PayResult", "closePreHotPayResult", true);
        } else {
            FLog.i(TAG, "[closePreHotWebview] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 关闭预热webview开关，perfLevel为1时强制关闭
     *
     * @return
     */
    public boolean closePreHotWebview() {
        // Closed by default. Config can open it, but a business perfLevel of 1 overrides the
        // config value.
        boolean ret = true;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closePreHotWebview
            ret = (boolean) configCenterManager.getValue("PayResult", "closePreHotWebview", true);

            // perfLevel comes from the "business" group, not "PayResult", and defaults to 0, which
            // leaves the configured value in force.
            int perLevel = (int) configCenterManager.getValue("business", "perfLevel", 0);

            // Example: closePreHotWebview=false with perfLevel=1 returns true, and with
            // perfLevel=0 returns false. perfLevel is read only when the service exists; otherwise
            // the fallback true already applies.
            if(perLevel == 1){
                LogHelper2.logValue("[closePreHotWebview] perfLevel=1,closePreHotWebview=", ret,TAG);
                ret = true;
            }
            LogHelper2.logValue("[closePreHotWebview] closePreHotWebview=",ret,TAG);
        } else {
            FLog.i(TAG, "[closePreHotWebview] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 关闭预热webview页面
     *
     * @return boolean
     */
    public boolean closePreWebview() {
        // Opposite fallback to closePreHotWebview: preheating stays on (false) unless config
        // closes it. perfLevel is not consulted here.
        boolean ret = false; // 打开预热webview页面
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            ret = (boolean) configCenterManager.getValue("PayResult", "closePreWebview", false);

            LogHelper2.logValue("[closePreWebview] closePreWebview=",ret,TAG);
        } else {
            FLog.i(TAG, "[closePreWebview] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 关闭方块动效开关
     *
     * @return
     */
    public boolean closeRocketAnim() {
        // Reads closeRocketAnim with a default of false, so the animation runs unless config
        // closes it.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeRocketAnim
            ret = (boolean) configCenterManager.getValue("PayResult", "closeRocketAnim", false);
        } else {
            FLog.i(TAG, "[closeRocketAnim] configCenterManager is null");
        }

        LogHelper2.logValue("[closeRocketAnim] close=", ret, TAG);
        return ret;

    }

    /**
     * 关闭火箭&智能贴片和lottie动效
     *
     * @return
     */
    public boolean closeRocketPage() {
        // The local fallback and the config default differ. A missing ConfigManager returns false,
        // but a present manager without the closeRocketPage key returns true.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeRocketPage
            ret = (boolean)configCenterManager.getValue("PayResult", "closeRocketPage", true);

            LogHelper2.logValue("[closeRocketPage] closeRocketPage=",ret,TAG);
        } else {
            FLog.i(TAG, "[closeRocketPage] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 关闭合并webview执行逻辑，perfLevel为1时强制关闭
     *
     * @return
     */
    public boolean closeSingleWebview() {
        // Starts open (false), but, as in closePreHotWebview, perfLevel 1 from the "business"
        // group forces true whatever closeSingleWebview holds.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeSingleWebview
            ret = (boolean) configCenterManager.getValue("PayResult", "closeSingleWebview", false);

            int perLevel = (int) configCenterManager.getValue("business", "perfLevel", 0);

            // Example: closeSingleWebview=false with perfLevel=1 returns true. Any other perfLevel
            // keeps the configured value.
            if(perLevel == 1){
                LogHelper2.logValue("[closeSingleWebview] perfLevel=1,closeSingleWebview=", ret,TAG);
                ret = true;
            }

            LogHelper2.logValue("[closeSingleWebview] closeSingleWebview=",ret,TAG);
        } else {
            FLog.i(TAG, "[closeSingleWebview] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 一期更新内容开关
     *
     * @return
     */
    public boolean closeStageOneUpdateContent() {
        // Same split as closeRocketPage: false without ConfigManager, true when the manager exists
        // but closeStageOneUpdateContent is unset.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeStageOneUpdateContent
            ret = (boolean) configCenterManager.getValue("PayResult", "closeStageOneUpdateContent", true);

            LogHelper2.logValue("[closeStageOneUpdateContent] closeupdate=",ret,TAG);
        } else {
            FLog.i(TAG, "[closeStageOneUpdateContent] configCenterManager is null");
        }

        return ret;
    }

    /**
     * 聚合页声音信息播放开关
     *
     * @return 是否不播放声音
     */
    public boolean closeVoiceTail() {
        // true means the voice tail is not played. The default is false, so playback stays on
        // unless config disables it.
        boolean ret = false;
        if (mConfigCenterManager == null) {
            mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        }
        if (mConfigCenterManager != null) {
            ret = (boolean) mConfigCenterManager.getValue("PayResult", "closeVoiceTail", false);
        }

        return ret;
    }

    /**
     * 聚合页声音信息播放优先级排序开关
     *
     * @return 是否关闭开关
     */
    public boolean closeVoiceTailPrioritySort() {
        // Cached-manager lookup. Falls back to false, which keeps priority sorting enabled.
        boolean ret = false;
        if (mConfigCenterManager == null) {
            mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        }
        if (mConfigCenterManager != null) {
            ret = (boolean) mConfigCenterManager.getValue("PayResult", "closeVoiceTailPrioritySort", false);
        }

        return ret;
    }

    /**
     * 关闭微信支付结果开关
     *
     * @return
     */
    public boolean closeWxPayResult() {
        // Logs the value on both paths, including false when ConfigManager is missing.
        boolean ret = false;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // closeWxPayResult
            ret = (boolean) configCenterManager.getValue("PayResult", "closeWxPayResult", false);
        } else {
            FLog.i(TAG, "[closeWxPayResult] configCenterManager is null");
        }

        LogHelper2.logValue("[closeWxPayResult] closeWxPayResult=",ret,TAG);
        return ret;
    }

    public long getAdsExposureDiff() {
        return adsExposureDiff;
    }

    public long getAdsExposureTime() {
        return adsExposureTime;
    }

    /**
     * 获取广告页展示时间*
     *
     * @return
     */
    public int getAdsTimeout() {
        // Returns 5 when ConfigManager is missing or adsTimeout is unset. The value is cast to
        // int, so it must be stored as an integer.
        int timeout = 5;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // adsTimeout
            timeout = (int) configCenterManager.getValue("PayResult", "adsTimeout", 5);
            FLog.i(TAG, "[getAdsTimeout] timeout=" + timeout);
        } else {
            FLog.i(TAG, "[getAdsTimeout] configCenterManager is null");
        }

        return timeout;
    }

    /**
     * Fetched from the device API on first use and kept once non-empty; an empty result is
     * re-queried on the next call.
     */
    public String getAppProductKey() {
        if (TextUtils.isEmpty(mAppProductKey)) {
            mAppProductKey = APIManager.getInstance().getDeviceAPI().getProductKey();
        }
        return mAppProductKey;
    }

    /**
     * 获取应用版本号*
     *
     * @param context 上下文
     * @return 版本号
     */
    public String getAppVersionName(Context context) {
        // The context is used only while no version name is cached. Later calls return the cached
        // value and ignore their argument.
        if (TextUtils.isEmpty(mAppVersionName)) {
            mAppVersionName = AppUtils.getAppVersionName(context);
        }

        return mAppVersionName;
    }

    /**
     * 获取设备 ApdidToken apdid
     *
     * @return String
     */
    public String getAppidToken() {
        // Not cached: each call asks the device API again.
        return APIManager.getInstance().getDeviceAPI().getApdidToken();
    }

    public String getBluetoothMac() {
        // The cached value is the output of StringUtils.encode, not the raw address, so callers
        // receive the encoded form.
        if (TextUtils.isEmpty(mBluetoothMac)) {
            mBluetoothMac = StringUtils.encode(DeviceUtils.getBluetoothMac());
        }
        return mBluetoothMac;
    }

    /**
     * soldetec 重定向地址*
     *
     * @return
     */
    public String getSoldetecSchema() {
        // Returns the empty string when ConfigManager is missing and the configured default when
        // the key is unset, so callers must handle "".
        String soldetecSchema = "";
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // 重定向：soldeTecSchema
            soldetecSchema = (String) configCenterManager.getValue("PayResult", "soldeTecSchema", "soldetec://platformapi/startapp?appId=YOUR_APP_ID&subUrl=www/coupon_package.html");
            FLog.i(TAG, "[getSoldetecSchema] soldetecSchema=" + soldetecSchema);
        } else {
            FLog.i(TAG, "[getSoldetecSchema] soldetecSchema is null");
        }

        return soldetecSchema;
    }

    /**
     * 获取贴片触发概率*
     *
     * @return
     */
    public float getDecalsMean() {
        // The config stores the value as a String, which is parsed to a float. The default "0.01"
        // gives 0.01f. A missing service leaves 0.
        float ret = 0;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // 贴片mean：decalsMean
            String meanStr = (String) configCenterManager.getValue("PayResult", "decalsMean", "0.01");
            try {
                // Any parse failure, including a null string, is caught below and leaves ret at 0,
                // so a bad config value switches decals off instead of throwing.
                ret = Float.parseFloat(meanStr);
            } catch (Throwable t) {
                FLog.e(TAG, t);
            }
        } else {
            FLog.i(TAG, "[getDecalsMean] configCenterManager is null");
        }
        FLog.i(TAG, "[getDecalsMean] mean=" + ret);
        return ret;
    }

    /**
     * 获取默认的广告页面
     *
     * @return
     */
    public String getDefaultAds() {
        // Returns null when ConfigManager is absent but "" when the key is unset, so callers must
        // treat null and empty alike.
        String rhUrl = null;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // 默认广告hurl：defaultAdsHUrl
            rhUrl = (String) configCenterManager.getValue("PayResult", "defaultAdsHUrl", "");
            FLog.i(TAG, "[getDefaultAds] group:PayResult--key:defaultAdsHUrl--data:" + rhUrl);
        } else {
            FLog.i(TAG, "[getDefaultAds] configCenterManager is null");
        }
        return rhUrl;
    }

    /**
     * Tries the cache first, then DeviceUtil, then the device API, and caches whatever the last
     * source returns. An empty final result is cached too, but it counts as unset, so the next
     * call repeats the whole chain.
     */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        } else {
            mDeviceId = DeviceUtil.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(mDeviceId)) {
                return mDeviceId;
            }
        }
        // 回退到设备API获取
        mDeviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        return mDeviceId;
    }

    public long getEnterPayResultServiceTime() {
        return enterPayResultServiceTime;
    }

    /**
     * 获取launchOk延迟时间
     *
     * @return 延迟时间
     */
    public int getLaunchOKDelay() {
        // Falls back to 1000 both when the service is missing and when launchOkDelay is unset. The
        // value is logged on every call.
        int delayTime = 1 * 1000;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // launchOkDelay
            delayTime = (int) configCenterManager.getValue("PayResult", "launchOkDelay", 1 * 1000);
        } else {
            FLog.i(TAG, "[getLaunchOKDelay] configCenterManager is null");
        }

        FLog.i(TAG, "[getLaunchOKDelay] ret=" + delayTime);
        return delayTime;
    }

    /**
     * 支付成功页面
     *
     * @return
     */
    public long getPageRenderDiff() {
        return pageRenderDiff;
    }

    public long getPayResultDiff() {
        return payResultDiff;
    }

    public long getPayResultTime() {
        return payResultTime;
    }

    public long getQueryPayResultInfoDiff() {
        return queryPayResultInfoDiff;
    }

    public long getQueryPayResultInfoStartTime() {
        return queryPayResultInfoStartTime;
    }

    /**
     * Empty string without ConfigManager, otherwise the configured rocketAppId or its default.
     */
    public String getRocketAppId() {
        String appId = "";
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // 方块小程序id：rocketAppId
            appId = (String) configCenterManager.getValue("PayResult", "rocketAppId", "YOUR_ROCKET_APP_ID");
            FLog.i(TAG, "[getRocketAppId] appId=" + appId);
        } else {
            FLog.i(TAG, "[getRocketAppId] configCenterManager is null");

        }

        return appId;
    }

    /**
     * Accepts either the barcode or the ftoken, since addSessions stores the same Session under
     * both. Returns null when neither key is known.
     */
    synchronized public Session getSession(String barcode) {
        return mSessions.get(barcode);
    }

    /**
     * 获取广告页展示时间
     *
     * @return 容灾时间
     */
    public int getShowingTimeout() {
        // The fallback is 5 when ConfigManager is missing, but the config default is 3 when
        // showTimeout is unset.
        int timeout = 5;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // 广告页面可见超时时间 showTimeout
            timeout = (int) configCenterManager.getValue("PayResult", "showTimeout", 3);
            FLog.i(TAG, "[getShowingTimeout] timeout=" + timeout);
        } else {
            FLog.i(TAG, "[getShowingTimeout] configCenterManager is null");
        }

        return timeout;
    }

    public String getSid() {
        // Returns only what setSid stored; it is null until then and is never looked up lazily.
        return mSid;
    }

    public String getSn() {
        if (TextUtils.isEmpty(mSn)) {
            mSn = DeviceUtils.getSn();
        }
        return mSn;
    }

    /**
     * Never returns null: an empty or null supplier id becomes "", and only a non-empty one is
     * cached.
     */
    public String getSourceId() {
        if (TextUtils.isEmpty(mSupplierId)) {
            mSupplierId = APIManager.getInstance().getDeviceAPI().getSupplierId();
        }

        return TextUtils.isEmpty(mSupplierId) ? "" : mSupplierId;
    }

    public long getTransferPaymentDiff() {
        return transferPaymentDiff;
    }

    /**
     * webview创建时长*
     *
     * @return
     */
    public long getWebviewCreateTime() {
        // Time since the pay-result mark on the elapsedRealtime clock. Example:
        // payResultTime=10000 and elapsedRealtime()=10450 give 450. If setPayResultTime was never
        // called, the mark is 0 and the result is the full uptime.
        return SystemClock.elapsedRealtime() - payResultTime;
    }

    public String getWifiMac(Context context) {
        // The context is consulted only until a non-empty MAC is cached.
        if (TextUtils.isEmpty(mWifiMac)) {
            mWifiMac = DeviceUtils.getWifiMac(context);
        }

        return mWifiMac;
    }

    /**
     * 获取广告页容灾次数
     *
     * @return 容灾次数
     */
    public int getshowAdsLimit() {
        // 0 when the service is missing or showAdsLimit is unset, cast from the stored integer.
        int showAdsLimit = 0;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // 广告页容灾次数 showAdsLimit
            showAdsLimit = (int) configCenterManager.getValue("PayResult", "showAdsLimit", 0);
            FLog.i(TAG, "[getshowAdsLimit] showAdsLimit:" + showAdsLimit);
        } else {
            FLog.i(TAG, "[getshowAdsLimit] configCenterManager is null");
        }

        return showAdsLimit;
    }

    /**
     * 是否打开支付宝扫码复活节彩蛋
     *
     * @return
     */
    public boolean isAlipayScanCodeEasterEnable() {
        // Defaults to true on both paths, so the easter egg stays on unless config stores false
        // for enableAlipayScanCodeEaster.
        boolean isEnable = true;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // enableAlipayScanCodeEaster
            isEnable = (boolean) configCenterManager.getValue("PayResult", "enableAlipayScanCodeEaster", true);
        } else {
            FLog.i(TAG, "[isAlipayScanCodeEasterEnable] configCenterManager is null");
        }

        LogHelper2.logValue("[isAlipayScanCodeEasterEnable] ret=", isEnable, TAG);
        return isEnable;
    }

    /**
     * 是否打开支付宝用户扫码复活节彩蛋
     *
     * @return
     */
    public boolean isAlipayUserScanCodeEasterEnable() {
        // Same true-by-default rule, using the enableAlipayUserScanCodeEaster key.
        boolean isEnable = true;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // enableAlipayUserScanCodeEaster
            isEnable = (boolean) configCenterManager.getValue("PayResult", "enableAlipayUserScanCodeEaster", true);
        } else {
            FLog.i(TAG, "[isAlipayUserScanCodeEasterEnable] configCenterManager is null");
        }

        LogHelper2.logValue("[isAlipayUserScanCodeEasterEnable] ret=", isEnable, TAG);
        return isEnable;
    }

    /**
     * 是否打开微信扫码复活节彩蛋
     *
     * @return
     */
    public boolean isVxScanCodeEasterEnable() {
        // True unless enableVXScanCodeEaster is set to false in config.
        boolean isEnable = true;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // enableVXScanCodeEaster
            isEnable = (boolean) configCenterManager.getValue("PayResult", "enableVXScanCodeEaster", true);
        } else {
            FLog.i(TAG, "[isVXScanCodeEasterEnable] configCenterManager is null");
        }

        LogHelper2.logValue("[isVXScanCodeEasterEnable] ret=", isEnable, TAG);
        return isEnable;
    }

    /**
     * 是否打开微信用户扫码复活节彩蛋
     *
     * @return
     */
    public boolean isVxUserScanCodeEasterEnable() {
        // True unless enableVXUserScanCodeEaster is set to false in config.
        boolean isEnable = true;
        ConfigManager configCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configCenterManager != null) {
            // enableVXUserScanCodeEaster
            isEnable = (boolean) configCenterManager.getValue("PayResult", "enableVXUserScanCodeEaster", true);
        } else {
            FLog.i(TAG, "[isVXUserScanCodeEasterEnable] configCenterManager is null");
        }

        LogHelper2.logValue("[isVXUserScanCodeEasterEnable] ret=", isEnable, TAG);
        return isEnable;
    }

    /**
     * 是否需要动画switch
     *
     * @return
     */
    public boolean openAdapter() {
        // Uses the cached manager and returns false when it cannot be found or the key is unset.
        // Nothing is logged.
        if (mConfigCenterManager == null) {
            mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        }
        boolean ret = false;
        if (mConfigCenterManager != null) {
            ret = (boolean) mConfigCenterManager.getValue("PayResult", "openAdapter", false);
        }

        return ret;
    }

    /**
     * 是否开启扫码后直接进入结果页面
     *
     * @return
     */
    public boolean openScanResult() {
        // Same cached path as openAdapter; entering the result page right after scanning stays off
        // unless config enables it.
        if (mConfigCenterManager == null) {
            mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
        }
        boolean ret = false;
        if (mConfigCenterManager != null) {
            ret = (boolean) mConfigCenterManager.getValue("PayResult", "openScanResult", false);
        }

        return ret;
    }

    public void setAdsExposureTime(long adsExposureTime) {
        this.adsExposureTime = adsExposureTime;
        // Uses the payResultTime stored when this runs. Example: payResultTime=1000 and exposure
        // 1800 give a diff of 800. If payResultTime is still 0, the diff equals the raw exposure
        // time.
        this.adsExposureDiff = this.adsExposureTime - payResultTime;
    }

    /**
     * Pass the barcode. It removes the barcode entry and then its ftoken alias. Passing the ftoken
     * removes only that entry, because item.ftoken is then the key just removed, so the barcode
     * entry remains.
     */
    public void removeSession(String barcode) {
        FLog.i(TAG, "removeSession " + barcode);
        Session item = mSessions.remove(barcode);
        if (item != null) {
            if (!TextUtils.isEmpty(item.ftoken)) {
                mSessions.remove(item.ftoken);
            }
        }
    }

    /**
     * Only records the start. transferPaymentDiff is updated when setTransferPaymentEndTime runs.
     */
    public void seTransferPaymentStartTime(long transferPaymentStartTime) {
        this.transferPaymentStartTime = transferPaymentStartTime;
    }

    public void setEnterPayResultServiceTime(long enterPayResultServiceTime) {
        this.enterPayResultServiceTime = enterPayResultServiceTime;
    }

    public void setPayResultPageRenderStartTime(long payResultPageRenderStartTime) {
        this.payResultPageRenderStartTime = payResultPageRenderStartTime;
    }

    /**
     * Set the enter-service and render-start marks first. Example: enter=500, renderStart=700,
     * result=1200 give payResultDiff=700 and pageRenderDiff=500.
     */
    public void setPayResultTime(long payResultTime) {
        this.payResultTime = payResultTime;
        this.payResultDiff = this.payResultTime - this.enterPayResultServiceTime;
        this.pageRenderDiff = this.payResultTime - payResultPageRenderStartTime;
    }

    public void setQueryPayResultInfoEndTime(long queryPayResultInfoEndTime) {
        this.queryPayResultInfoEndTime = queryPayResultInfoEndTime;
        // Example: start=2000 and end=2350 give 350. If the start was never set, the diff equals
        // the end value.
        this.queryPayResultInfoDiff = queryPayResultInfoEndTime - queryPayResultInfoStartTime;
    }

    public void setQueryPayResultInfoStartTime(long queryPayResultInfoStartTime) {
        this.queryPayResultInfoStartTime = queryPayResultInfoStartTime;
    }

    public void setSid(String mSid) {
        this.mSid = mSid;
    }

    public void setTransferPaymentEndTime(long transferPaymentEndTime) {
        this.transferPaymentEndTime = transferPaymentEndTime;
        // Example: start=3000 and end=3400 give a transferPaymentDiff of 400. A later
        // seTransferPaymentStartTime does not recompute it.
        this.transferPaymentDiff = this.transferPaymentEndTime - this.transferPaymentStartTime;
    }
}
