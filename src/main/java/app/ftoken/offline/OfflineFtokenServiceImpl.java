/*
 * Turns a user id and serial number into a code string from an offline code engine, first
 * gathering the three ids the engine's init needs: bizTid, groupId and merchantPid. The update
 * methods store those ids, in some cases derive merchantPid from bizTid, and then call
 * initCodeEngine. initCodeEngine starts one asynchronous engine init at a time and retries codes
 * 20001 and 20002 up to MAX_INIT_TIMES callbacks. codeEngine stays null until an init reports
 * success, and while it is null every generateFtoken overload returns "" and restarts init.
 * Otherwise they build a masked, Base64-encoded token, ask the engine for a code, retry once on
 * 20001, and may report costs and failure codes through extPara, which getFailedZCode maps to
 * Z-codes.
 */
package app.ftoken.offline;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import app.quavorio.result.QuavoRioHelper;
import app.text.LogHelper2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinecode.callback.InitResultListener;
import com.alipay.android.phone.offlinecode.engine.OfflineCodeEngine;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All engine state lives in plain public fields shared by the update methods, the generate methods
 * and the init callback; initInProgress is the only atomic one and is what keeps two inits from
 * overlapping.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceservice", Product = "业务组件", Level = "product")
public class OfflineFtokenServiceImpl extends OfflineFtokenService {
    private static final String TAG = "OfflineFtokenService";
    /**
     * Application context set in onCreate; initCodeEngine and the network checks use it, so
     * onCreate must run before them.
     */
    public Context context;
    public String flavor; // build flavor, "" when the property is missing
    /**
     * Cap on init callbacks counted in initRetryTimes; once it is reached, initCodeEngine returns
     * at once until a caller resets the counter to 0.
     */
    public static final int MAX_INIT_TIMES = 5;

    /**
     * Created in onCreate, so an initCodeEngine call with all ids set before onCreate would throw
     * a NullPointerException at compareAndSet. It is set back to false in every branch of the init
     * callback.
     */
    public AtomicBoolean initInProgress;
    /**
     * Counts init callbacks, not started inits. It is reset to 0 by generateFtoken when the engine
     * is missing or answers 20002, and by updateMerchantPayPidAndGroupId before it starts init.
     */
    public int initRetryTimes = 0;
    /**
     * Last resultCode seen by the init callback, -1 until the first callback arrives; an
     * unparsable code is stored as 20001.
     */
    public int initResultCode = -1;
    /**
     * Non-null only after an init callback reported success; cleared at the start of each init, so
     * generateFtoken returns "" while a re-init runs.
     */
    public OfflineCodeEngine codeEngine;

    public String groupId;
    public String bizTid;
    public String merchantPid;
    public boolean initDeferred;// 本地的标识,用于没有获取到bizTid只有groupId的时候
    /**
     * Sent as the extInfos init parameter only when non-empty; deriveMerchantPid sets it to
     * {"openscene":"Y"} and updateMerchantPayPidAndGroupId clears it.
     */
    public String extInfos;

    /**
     * Must run before any other method, since it creates initInProgress and sets context and
     * flavor.
     */
    @Override
    public void onCreate(ServiceManager serviceManager) {

        // This application context is what OfflineCodeEngine.getInstance later receives.
        context = getContext().getApplicationContext();

        Object _flavor = com.alipay.zoloz.common.app.AppInfo.getInstance().getProperty("property_key_flavor");
        // A missing property gives "", which isVendingFlavor treats as not vending; only a null
        // flavor counts as vending.
        flavor = _flavor != null ? String.valueOf(_flavor) : "";
        initInProgress = new AtomicBoolean(false);

        BioLog.d(TAG, LogHelper2.create("onCreate(flavor=").append(flavor).append(")").toString());
    }

    /**
     * init code engine
     */
    public final void initCodeEngine() {
        // All three ids are required; with one missing this only logs, and the update methods call
        // in again once the ids arrive.
        if (TextUtils.isEmpty(bizTid) || TextUtils.isEmpty(merchantPid) || TextUtils.isEmpty(groupId)) {
            BioLog.d(TAG, LogHelper2.create("OfflineFtokenManager.init() empty params: bizTid=").append(bizTid).append(", merchantPayPid=").append(merchantPid).append(", groupId=").append(groupId).append(": return.").toString());
            return;
        }
        // Example: after five callbacks that each ended in 20001, initRetryTimes is 5 and this
        // branch stops the chain.
        if (initRetryTimes >= MAX_INIT_TIMES) {
            BioLog.w(TAG, LogHelper2.create("init times exceeded, initRetryTimes:").append(initRetryTimes).append(", limit:").append(MAX_INIT_TIMES).append(", codecEngine:").append(codeEngine).append(",initCodeEngineIng:").append(initInProgress.get()).toString());
            return;
        }
        // Only the caller that flips false to true starts an init; a call made while one is
        // pending falls to the warning branch at the end.
        if (initInProgress.compareAndSet(false, true)) {
            // Dropping the old engine first means generateFtoken sees null and returns "" until
            // this init succeeds.
            codeEngine = null;
            HashMap<String, String> initParams = new HashMap<String, String>();
            initParams.put("bizType", "smileApp");
            initParams.put("bizTid", bizTid);
            initParams.put("groupId", groupId);
            initParams.put("merchantPid", merchantPid);
            if (!TextUtils.isEmpty(extInfos)) {
                initParams.put("extInfos", extInfos);
            }
            initParams.put("appVersion", AppInfo.getInstance().getProductVersion());
            BioLog.i(TAG, "OfflineCodeEngine.init(" + initRetryTimes + ") : initParams=[" + TextUtils.join(",", initParams.entrySet()) + "]");
            // Kept in a final local so the callback can publish this same engine into codeEngine
            // on success.
            final OfflineCodeEngine engine = OfflineCodeEngine.getInstance(context);
            engine.init(initParams, new InitResultListener() {
                @Override
                public void onInitResult(Map initResult) {
                    BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.onInitResult(").append(initRetryTimes).append(") : initResult=[").append(TextUtils.join(",", initResult.entrySet())).append("]").toString());
                    // Counted per callback, so with retries on 20001/20002 the fifth callback's
                    // retry call is the one the cap turns away, giving at most five inits per
                    // chain.
                    ++initRetryTimes;
                    Object _s = initResult.get("success");
                    // Anything but a Boolean true counts as failure, including a missing key or
                    // the string "true".
                    boolean _success = _s instanceof Boolean ? (boolean) _s : false;

                    // Default when resultCode is missing or not a number: "" + null gives "null",
                    // parseInt throws, and 20001 stays, which then counts as retryable.
                    int _initResultCode = 20001;
                    try {
                        _initResultCode = Integer.parseInt("" + initResult.get("resultCode"));
                    } catch (Throwable e) {
                        BioLog.w(TAG, e);
                    }
                    initResultCode = _initResultCode;

                    if (_success) {
                        codeEngine = engine;
                        initInProgress.set(false);
                    } else {
                        // 20001 / 20002 are retried right away
                        if (20001 == _initResultCode || 20002 == _initResultCode) {
                            // The flag must be cleared before the recursive call, or its
                            // compareAndSet would fail and the retry would only log a warning.
                            initInProgress.set(false);
                            initCodeEngine();
                        } else {
                            // Any other code ends the chain with codeEngine still null; the next
                            // generateFtoken call starts a new init.
                            initInProgress.set(false);
                            BioLog.w(TAG, new IllegalStateException("success=" + _success + ", initResultCode=" + _initResultCode));
                        }
                    }
                }
            });
        } else {
            BioLog.w(TAG, LogHelper2.create("init failed, initCodeEngineIng=").append(initInProgress.get()).append(", initRetryTimes=").append(initRetryTimes).append(", MAX_INIT_TIMES=").append(MAX_INIT_TIMES).toString());
        }
    }

    /**
     * @return true when the flavor is unknown or contains "vending"
     */
    public final boolean isVendingFlavor() {
        // A null flavor, as before onCreate, counts as vending; the "" set when the property is
        // missing does not. toLowerCase makes the match case-insensitive, so "PayVending" counts.
        return flavor == null || flavor.toLowerCase().contains("vending");
    }

    /**
     * A null map, a missing key and a non-number all yield 20001, because the Throwable catch
     * covers both the NullPointerException and the NumberFormatException.
     */
    public final int parseResultCode(Map initResult) {
        int resultCode = 20001;
        try {
            resultCode = Integer.parseInt("" + initResult.get("resultCode"));
        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }
        return resultCode;
    }

    /**
     * Returns codeValue only when success is Boolean true and the value is a String; a null map, a
     * failure or any other type give "", which callers treat as no code.
     */
    public final String extractCodeValue(Map initResult) {
        String codeValue = "";
        Object _success = initResult != null ? initResult.get("success") : null;
        if (_success != null && _success instanceof Boolean && (boolean) _success) {
            Object _codeValue = initResult.get("codeValue");
            if (_codeValue instanceof String) {
                codeValue = (String) _codeValue;
            }
        }
        return codeValue;
    }

    /**
     * Releases nothing; the engine reference and the ids stay in their fields.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * An empty or unchanged bizTid is ignored, so repeated calls with the same value do not
     * restart init. In vending flavor, or after updateGroupId set initDeferred, merchantPid is
     * derived from the new bizTid first. Otherwise initCodeEngine needs a merchantPid already set
     * by updateMerchantPayPidAndGroupId.
     */
    @Override
    public void updateBizTid(String bizTid) {
        BioLog.d(TAG, "OfflineFtokenManager.updateBizTid() : bizTid=" + bizTid + ", while this.bizTid=" + this.bizTid);
        if (TextUtils.isEmpty(bizTid)) return;
        if (TextUtils.equals(this.bizTid, bizTid)) {
            BioLog.d(TAG, "updateBizTid(), already init");
            return;
        }
        this.bizTid = bizTid;
        if (isVendingFlavor() || initDeferred) {
            deriveMerchantPid(this.bizTid);
        }
        initCodeEngine();
    }

    /**
     * Without a bizTid the groupId is only stored and initDeferred set, leaving init to
     * updateBizTid. With one, it skips only when merchantPid is set, the groupId is unchanged and
     * the engine exists. Otherwise it stores the id, derives merchantPid from bizTid whatever the
     * flavor, and starts init; deriveMerchantPid leaves this groupId in place because it is no
     * longer empty.
     */
    @Override
    public void updateGroupId(String groupId) {
        BioLog.d(TAG, "updateGroupId, groupId:" + groupId);
        if (TextUtils.isEmpty(groupId)) {
            BioLog.w(TAG, "updateGroupId, groupId is null");
            return;
        }

        if (TextUtils.isEmpty(bizTid)) {
            BioLog.w(TAG, "bizTid is still null");
            initDeferred = true; // 不对 触发init 只是延迟start
            this.groupId = groupId;
            return;
        }
        if (!TextUtils.isEmpty(merchantPid) && TextUtils.equals(this.groupId, groupId) && codeEngine != null) {
            BioLog.d(TAG, "updateGroupId, already init");
            return;
        }
        this.groupId = groupId;

        deriveMerchantPid(bizTid);
        initCodeEngine();

    }

    /**
     * Vending flavor ignores this call, because there merchantPid comes from deriveMerchantPid.
     * Ids are compared case-insensitively and empty arguments do not overwrite stored ones. Init
     * runs when either id changed or no engine exists yet. The retry counter is reset so that an
     * earlier cap does not block it, and extInfos is cleared so openscene is not sent.
     */
    @Override
    public void updateMerchantPayPidAndGroupId(String merchantPayPid, String groupId) {
        BioLog.d(TAG, "updateMerchantPayPidAndGroupId : merchantPayPid=" + merchantPayPid + ", while pre merchantPayPid=" + merchantPid + ", groupId=" + groupId + ", while pre groupId=" + this.groupId);
        if (isVendingFlavor())
        {
            return;
        }

        boolean needInit = codeEngine == null;
        if (!TextUtils.isEmpty(merchantPayPid) && !merchantPayPid.equalsIgnoreCase(this.merchantPid)) {
            this.merchantPid = merchantPayPid;
            needInit = true;
        }
        if (!TextUtils.isEmpty(groupId) && !groupId.equalsIgnoreCase(this.groupId)) {
            this.groupId = groupId;
            needInit = true;
        }
        if (needInit) {
            this.initRetryTimes = 0;
            this.extInfos = null;
            initCodeEngine();
        }
    }

    // merchantPid = "2088" + abs(hashCode) left-padded with '0' to 12 digits
    public final void deriveMerchantPid(String input) {
        if (TextUtils.isEmpty(input)) return;

        int hash = input.hashCode();

        // Math.abs(Integer.MIN_VALUE) stays negative, so that one value is first moved to
        // -2147483548, whose absolute value is positive.
        if (hash == Integer.MIN_VALUE) {
            hash += 100;
        }

        hash = Math.abs(hash);

        String digits = String.valueOf(hash);
        // Example: a hash of -123 becomes 123, padding is 12 - 3 = 9, digits become "000000000123"
        // and merchantPid becomes "2088000000000123". An int has at most 10 digits, so padding is
        // at least 2.
        int padding = 12 - digits.length();
        if (padding > 0) {
            char[] zeros = new char[padding];
            for (int i = 0; i < padding; i++) {
                zeros[i] = '0';
            }
            digits = new String(zeros).concat(digits);
        }

        merchantPid = LogHelper2.create("2088").append(digits).toString();
        if (TextUtils.isEmpty(groupId))
            groupId = input;
        JSONObject json = new JSONObject();
        json.put("openscene", "Y");
        extInfos = json.toString();
    }


    /**
     * Returns -1 until the first init callback, then the last code that callback parsed.
     */
    @Override
    public int getInitResultCode() {
        return initResultCode;
    }

    /**
     * Returns the engine's code, or "" when there is no engine or both attempts give no code.
     * Unlike the other overloads it reports no reason to the caller, and its token always ends in
     * "_n".
     */
    @Override
    public String generateFtoken(String userId, String applySerialNumber, int scene) {
        if (codeEngine == null) {
            BioLog.e(TAG, "generateFtoken()...Code Engine null, try to re-init, netAvailable:" + QuavoRioHelper.isNetworkAvailable(context));
            // The counter is reset so that the cap does not block this re-init; the init is not
            // awaited, so this call still returns "".
            initRetryTimes = 0;
            initCodeEngine();
            return "";
        }

        long ftokenTimestamp = System.currentTimeMillis();

        // The token text is userId_timestamp_merchantPid_serial_scene_n; a null id is appended as
        // "null" by StringBuilder.
        StringBuilder tokenBuilder = new StringBuilder();
        tokenBuilder.append(userId);
        tokenBuilder.append("_");
        tokenBuilder.append(ftokenTimestamp);
        tokenBuilder.append("_");
        tokenBuilder.append(merchantPid);
        tokenBuilder.append("_");
        tokenBuilder.append(applySerialNumber);
        tokenBuilder.append("_");
        tokenBuilder.append(scene);

        tokenBuilder.append("_");
        tokenBuilder.append("n");

        // xor every byte with 0x7f, then Base64 (URL_SAFE | NO_WRAP | NO_PADDING)
        StringBuilder sbForFtoken = LogHelper2.create("fp4_");
        // getBytes uses the platform default charset, UTF-8 on Android. For example, '_' (0x5F)
        // XOR 0x7F gives 0x20.
        byte[] prev = tokenBuilder.toString().getBytes();
        byte[] after = new byte[prev.length];
        int len = prev.length;
        for (int i = 0; i < len; i++) {
            after[i] = (byte) (prev[i] ^ (byte) 127);
        }
        String token = sbForFtoken.append(Base64.encodeToString(after, 11)).toString();

        BioLog.d(TAG, LogHelper2.concat("buildFtoken(uid=", userId, ", bizId=", applySerialNumber, ") & merchantPayPid=").append(merchantPid).append(" : ftoken=").append(token).append(" scene:").append(scene).append(", canAsyncPay:").append((Object) null).toString());

        String codeValue = "";

        HashMap<String, String> genParams = new HashMap<String, String>();
        genParams.put("ftoken", token);
        genParams.put("merchantPid", merchantPid);
        genParams.put("bizId", applySerialNumber);

        long codeStart = System.currentTimeMillis();
        BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(1) : genParams=[").append(TextUtils.join(",", genParams.entrySet())).append("]").toString());
        // genToken returns its result map directly, so the timing around it measures the whole
        // engine call on this thread.
        Map codeResult = codeEngine.genToken(genParams);
        long codeCost = System.currentTimeMillis() - codeStart;
        BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(1) : result=[").append(codeResult == null ? "null" : TextUtils.join(",", codeResult.entrySet())).append("], needGenerateOfflineFToken costTime=").append(codeCost).toString());

        int needGenerateOfflineFToken = 0;
        codeValue = extractCodeValue(codeResult);
        if (TextUtils.isEmpty(codeValue)) {
            needGenerateOfflineFToken = parseResultCode(codeResult);
            // Only 20001 earns a second genToken with the same params; a null result map also
            // parses to 20001. 20002 restarts init and the call returns "", and other codes are
            // only logged.
            if (20001 == needGenerateOfflineFToken) {
                // gen token again
                codeStart = System.currentTimeMillis();
                BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(2) : genParams=[").append(TextUtils.join(",", genParams.entrySet())).append("]").toString());
                codeResult = codeEngine.genToken(genParams);
                codeCost = System.currentTimeMillis() - codeStart;
                BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(2) : result=[").append(codeResult != null ? TextUtils.join(",", codeResult.entrySet()) : "null").append("], costTime=").append(codeCost).toString());

                // 20000 marks success on the second try; it is replaced by the parsed code if that
                // try also gives no code.
                needGenerateOfflineFToken = 20000;// for code gen
                codeValue = extractCodeValue(codeResult);
                if (TextUtils.isEmpty(codeValue)) {
                    needGenerateOfflineFToken = parseResultCode(codeResult);
                }
            } else {
                if (20002 == needGenerateOfflineFToken) {
                    initRetryTimes = 0;
                    initCodeEngine();
                } else {
                    BioLog.w(TAG, new IllegalStateException("genResultCode=" + needGenerateOfflineFToken));
                }
            }
        }
        return codeValue;
    }

    /**
     * Same flow as the three-argument form, but when extPara is non-null it records the cost of
     * each genToken call and genFtokenRet. genFtokenRet is 0 for a first-try success, 20000 for a
     * second-try success, or else the engine's result code.
     */
    @Override
    public String generateFtoken(String userId, String applySerialNumber, int scene, Map<String, String> extPara) {
        if (codeEngine == null) {
            boolean netAvailable = QuavoRioHelper.isNetworkAvailable(context);
            if (extPara != null) {
                // Code -2 maps to the init Z-code in getFailedZCode; on this path genFtokenRet is
                // not written.
                extPara.put("ftokenFailedReason", "offlineCodeEngine is null, netAvailable:" + netAvailable);
                extPara.put("ftokenFailedCode", String.valueOf(-2));
            }
            BioLog.e(TAG, "generateFtoken()...Code Engine null, try to re-init, netAvailable:" + netAvailable);
            initRetryTimes = 0;
            initCodeEngine();
            return "";
        }

        long ftokenTimestamp = System.currentTimeMillis();

        StringBuilder tokenBuilder = new StringBuilder();
        tokenBuilder.append(userId);
        tokenBuilder.append("_");
        tokenBuilder.append(ftokenTimestamp);
        tokenBuilder.append("_");
        tokenBuilder.append(merchantPid);
        tokenBuilder.append("_");
        tokenBuilder.append(applySerialNumber);
        tokenBuilder.append("_");
        tokenBuilder.append(scene);

        tokenBuilder.append("_");
        tokenBuilder.append("n");

        StringBuilder sbForFtoken = LogHelper2.create("fp4_");
        byte[] prev = tokenBuilder.toString().getBytes();
        byte[] after = new byte[prev.length];
        int len = prev.length;
        for (int i = 0; i < len; i++) {
            after[i] = (byte) (prev[i] ^ (byte) 127);
        }
        // Flag 11 is Base64 URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1).
        String token = sbForFtoken.append(Base64.encodeToString(after, 11)).toString();

        BioLog.d(TAG, LogHelper2.concat("buildFtoken(uid=", userId, ", bizId=", applySerialNumber
                , ") & merchantPayPid=").append(merchantPid).append(" : ftoken=").append(token)
                .append(" scene:").append(scene).append(", canAsyncPay:")
                .append((Object) null)
                .toString());

        String codeValue = "";

        HashMap<String, String> genParams = new HashMap<String, String>();
        genParams.put("ftoken", token);
        genParams.put("merchantPid", merchantPid);
        genParams.put("bizId", applySerialNumber);

        long codeStart = System.currentTimeMillis();
        BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(1) : genParams=[").append(TextUtils.join(",", genParams.entrySet())).append("]").toString());
        Map codeResult = codeEngine.genToken(genParams);
        long codeCost = System.currentTimeMillis() - codeStart;

        BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(1) : result=[").append(codeResult == null ? "null" : TextUtils.join(",", codeResult.entrySet())).append("], needGenerateOfflineFToken costTime=").append(codeCost).toString());
        if (extPara != null) {
            extPara.put("genFtokenCostTime_1", String.valueOf(codeCost));
        }

        int needGenerateOfflineFToken = 0;
        codeValue = extractCodeValue(codeResult);
        if (TextUtils.isEmpty(codeValue)) {
            needGenerateOfflineFToken = parseResultCode(codeResult);
            // A null codeResult from the first call parses to 20001 and so is retried here.
            if (20001 == needGenerateOfflineFToken) {
                // gen token again
                codeStart = System.currentTimeMillis();
                BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(2) : genParams=[").append(TextUtils.join(",", genParams.entrySet())).append("]").toString());
                codeResult = codeEngine.genToken(genParams);
                codeCost = System.currentTimeMillis() - codeStart;
                BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(2) : result=[").append(codeResult != null ? TextUtils.join(",", codeResult.entrySet()) : "null").append("], costTime=").append(codeCost).toString());
                if (extPara != null) {
                    extPara.put("genFtokenCostTime_2", String.valueOf(codeCost));
                }

                needGenerateOfflineFToken = 20000;// for code gen
                codeValue = extractCodeValue(codeResult);
                if (TextUtils.isEmpty(codeValue)) {
                    needGenerateOfflineFToken = parseResultCode(codeResult);
                }

            } else {
                if (20002 == needGenerateOfflineFToken) {
                    initRetryTimes = 0;
                    initCodeEngine();
                } else {
                    BioLog.w(TAG, new IllegalStateException("genResultCode=" + needGenerateOfflineFToken));
                }

            }
            // Reason and code both hold the numeric result, so getFailedZCode can map either of
            // them.
            if (extPara != null && TextUtils.isEmpty(codeValue)) {
                extPara.put("ftokenFailedReason", String.valueOf(needGenerateOfflineFToken));
                extPara.put("ftokenFailedCode", String.valueOf(needGenerateOfflineFToken));
            }
        }
        if (extPara != null) {
            // Written on every path that reached the engine, success included.
            extPara.put("genFtokenRet", String.valueOf(needGenerateOfflineFToken));
        }
        return codeValue;
    }

    /**
     * Adds an optional canAsyncPay flag taken from extra: the token's last field becomes 1 or 0
     * instead of "n". extPara handling matches the four-argument form, and the token log shows the
     * parsed flag.
     */
    @Override
    public String generateFtoken(String userId, String applySerialNumber, int scene, @Nullable Map<String, String> extPara, @Nullable Map<String, String> extra) {
        if (codeEngine == null) {
            boolean netAvailable = QuavoRioHelper.isNetworkAvailable(context);
            if (extPara != null) {
                extPara.put("ftokenFailedReason", "offlineCodeEngine is null, netAvailable:" + netAvailable);
                extPara.put("ftokenFailedCode", String.valueOf(-2));
            }
            BioLog.e(TAG, "generateFtoken()...Code Engine null, try to re-init, netAvailable:" + netAvailable);
            initRetryTimes = 0;
            initCodeEngine();
            return "";
        }

        Boolean canAsyncPay = null;
        // Only a non-empty value under the exact key canAsyncPay counts; parseBoolean returns true
        // only for "true" ignoring case, so "yes" or "1" give 0.
        if (extra != null && !extra.isEmpty()) {
            for (String s : extra.keySet()) {
                if (!TextUtils.isEmpty(extra.get(s))) {
                    if ("canAsyncPay".equals(s)) {
                        canAsyncPay = Boolean.parseBoolean(extra.get("canAsyncPay"));
                    }
                }
            }
        }

        long ftokenTimestamp = System.currentTimeMillis();
        StringBuilder tokenBuilder = new StringBuilder();
        tokenBuilder.append(userId);
        tokenBuilder.append("_");
        tokenBuilder.append(ftokenTimestamp);
        tokenBuilder.append("_");
        tokenBuilder.append(merchantPid);
        tokenBuilder.append("_");
        tokenBuilder.append(applySerialNumber);
        tokenBuilder.append("_");
        tokenBuilder.append(scene);

        // canAsyncPay: 1 / 0, "n" when not given
        if (canAsyncPay != null) {
            tokenBuilder.append("_");
            tokenBuilder.append(canAsyncPay ? 1 : 0);
        } else {
            tokenBuilder.append("_");
            tokenBuilder.append("n");
        }

        StringBuilder sbForFtoken = LogHelper2.create("fp4_");
        byte[] prev = tokenBuilder.toString().getBytes();
        byte[] after = new byte[prev.length];
        int len = prev.length;
        for (int i = 0; i < len; i++) {
            after[i] = (byte) (prev[i] ^ (byte) 127);
        }
        // Same masking and Base64 encoding as the other overloads, so the "_1", "_0" or "_n" field
        // differs only in its encoded tail.
        String token = sbForFtoken.append(Base64.encodeToString(after, 11)).toString();

        BioLog.d(TAG, LogHelper2.concat("buildFtoken(uid=", userId, ", bizId=", applySerialNumber
                , ") & merchantPayPid=").append(merchantPid).append(" : ftoken=").append(token)
                .append(" scene:").append(scene).append(", canAsyncPay:")
                .append(canAsyncPay)
                .toString());

        String codeValue = "";

        HashMap<String, String> genParams = new HashMap<String, String>();
        genParams.put("ftoken", token);
        genParams.put("merchantPid", merchantPid);
        genParams.put("bizId", applySerialNumber);

        long codeStart = System.currentTimeMillis();
        BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(1) : genParams=[").append(TextUtils.join(",", genParams.entrySet())).append("]").toString());
        Map codeResult = codeEngine.genToken(genParams);
        long codeCost = System.currentTimeMillis() - codeStart;

        BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(1) : result=[").append(codeResult == null ? "null" : TextUtils.join(",", codeResult.entrySet())).append("], needGenerateOfflineFToken costTime=").append(codeCost).toString());
        if (extPara != null) {
            extPara.put("genFtokenCostTime_1", String.valueOf(codeCost));
        }

        int needGenerateOfflineFToken = 0;
        codeValue = extractCodeValue(codeResult);
        if (TextUtils.isEmpty(codeValue)) {
            needGenerateOfflineFToken = parseResultCode(codeResult);
            // The retry sends the same genParams, so both attempts carry the same ftoken and
            // timestamp.
            if (20001 == needGenerateOfflineFToken) {
                // gen token again
                codeStart = System.currentTimeMillis();
                BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(2) : genParams=[").append(TextUtils.join(",", genParams.entrySet())).append("]").toString());
                codeResult = codeEngine.genToken(genParams);
                codeCost = System.currentTimeMillis() - codeStart;
                BioLog.i(TAG, LogHelper2.create("OfflineCodeEngine.genToken(2) : result=[").append(codeResult != null ? TextUtils.join(",", codeResult.entrySet()) : "null").append("], costTime=").append(codeCost).toString());
                if (extPara != null) {
                    extPara.put("genFtokenCostTime_2", String.valueOf(codeCost));
                }

                needGenerateOfflineFToken = 20000;// for code gen
                codeValue = extractCodeValue(codeResult);
                if (TextUtils.isEmpty(codeValue)) {
                    needGenerateOfflineFToken = parseResultCode(codeResult);
                }

            } else {
                // 20002 resets the counter and restarts init without waiting, so this call still
                // returns "".
                if (20002 == needGenerateOfflineFToken) {
                    initRetryTimes = 0;
                    initCodeEngine();
                } else {
                    BioLog.w(TAG, new IllegalStateException("genResultCode=" + needGenerateOfflineFToken));
                }

            }
            if (extPara != null && TextUtils.isEmpty(codeValue)) {
                extPara.put("ftokenFailedReason", String.valueOf(needGenerateOfflineFToken));
                extPara.put("ftokenFailedCode", String.valueOf(needGenerateOfflineFToken));
            }
        }
        if (extPara != null) {
            extPara.put("genFtokenRet", String.valueOf(needGenerateOfflineFToken));
        }
        return codeValue;
    }

    /**
     * Returns ZcodeConstants.getMessage(ftokenFailedCode) whether or not the code equals
     * ZCODE_SMILE_FTOKENFAILED.
     */
    @Override
    public String getFailedMsg(String ftokenFailedCode) {
        if (TextUtils.equals(ZcodeConstants.ZCODE_SMILE_FTOKENFAILED, ftokenFailedCode)) {
            return ZcodeConstants.getMessage(ftokenFailedCode);
        } else {
            return ZcodeConstants.getMessage(ftokenFailedCode);
        }
    }

    /**
     * Maps the numeric ftokenFailedCode written by generateFtoken to a Z-code.
     */
    @Override
    public String getFailedZCode(String ftokenFailedCode) {
        String failedCode = null;
        // Empty or null input returns null without parsing.
        if (TextUtils.isEmpty(ftokenFailedCode)) {
            return failedCode;
        }
        try {
            // Non-numeric input, such as a free-text reason, throws here; the error is logged and
            // null is returned.
            int code = Integer.parseInt(ftokenFailedCode);
            switch (code) {
                case 20001:
                    failedCode = ZcodeConstants.ZCODE_FTOKEN_GENERATE_EXCEPTION;
                    break;

                case -2:
                    failedCode = ZcodeConstants.ZCODE_FTOKEN_INIT_EXCEPTION;
                    break;

                // 20000 marks a second-try success and maps to "", meaning no failure Z-code.
                case 20000:
                    failedCode = "";
                    break;

                // Any other parsable number maps to ZCODE_SMILE_FTOKENFAILED.
                default:
                    failedCode = ZcodeConstants.ZCODE_SMILE_FTOKENFAILED;
                    break;
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return failedCode;
    }


}
