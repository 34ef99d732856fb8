/*
 * Builds behaviour log events for quinox runtime problems and sends them through the behaviour
 * logger. Each public record method packs its details into a string map and passes either a fixed
 * seed ID or the caller's to behavior. behavior fills in the fixed business type, priority,
 * use-case ID and app ID before logging.
 */
package com.alipay.mobile.quinox.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class Recorder {
    private static final String BIZ_TYPE = "Biometrics";
    private static final String TAG = Recorder.class.getSimpleName();
    private static final int PRIORITY_HIGH = 1;
    private static final int PRIORITY_MIDDLE = 2;
    private static final int PRIORITY_LOW = 3;
    /**
     * Seed IDs used for the events; only recordQuinoxException takes its seed ID from the caller
     * instead.
     */
    private static final String QX_BUNDLE_CLASSNOTFOUND = "qxBundleClassNotFound";   // bundle加载类文件异常
    private static final String QX_CREATE_BUNDLECLASSLOADER = "qxCreateBundleClassLoader";   // 创建BundleClassLoader
    private static final String QX_CRASHFUSE_CLEARDATA = "qxCrashFuseClearData";   // 崩溃熔断清理数据


    /**
     * 记录行为日志
     * @param seedId
     * @param extParams
     */
    private static void recordBehavior(String seedId, Map<String,String> extParams) {
        // Passes null for param1 to param3, so every value these helpers record lands in the
        // extended parameter map instead.
        behavior(seedId, null, null, null, extParams);
    }

    /**
     * 记录quinox运行时异常，seedId为空时不记录
     *
     * @param bizName       业务名称
     * @param seedId        种子ID
     * @param failCode      错误类型
     * @param extParams     扩展参数
     */
    public static void recordQuinoxException(String bizName, String seedId, String failCode, Map<String, String> extParams) {
        // A null or empty seed ID drops the event without any log.
        if(TextUtils.isEmpty(seedId)){
            return;
        }

        // A non-null map from the caller is written into directly, so afterwards it holds the type
        // and param1 keys too.
        if (null == extParams) {
            extParams = new HashMap<>();
        }
        extParams.put("type", failCode);
        extParams.put("param1", bizName);

        recordBehavior(seedId, extParams);
    }

    /**
     * 记录类型未找到问题
     * @param bundleName
     * @param className
     * @param msg
     * @param th
     */
    public static void recordClassNotFound(String bundleName, String className, String msg, Throwable th) {
        Map<String,String> exceptions = new HashMap<>(6);
        exceptions.put("bundleName", bundleName);
        exceptions.put("className", className);
        exceptions.put("errorMessage", msg);
        // Log.getStackTraceString returns an empty string for a null throwable, so this key is
        // always present.
        exceptions.put("throwable", Log.getStackTraceString(th));

        recordBehavior(QX_BUNDLE_CLASSNOTFOUND, exceptions);
    }

    /**
     * 记录创建ClassLoader的数据
     * @param time
     * @param creationInfo
     * @param pid
     */
    public static void recordCreateClassLoader(long time, JSONArray creationInfo, int pid) {
        Map<String, String> param = new HashMap<>(6);

        param.put("perfTime", String.valueOf(time));
        // A null or empty array leaves param1 out instead of recording "[]".
        if (null != creationInfo && 0 < creationInfo.length()) {
            param.put("param1", creationInfo.toString());
        }
        param.put("pid", String.valueOf(pid));

        recordBehavior(QX_CREATE_BUNDLECLASSLOADER, param);
    }


    /**
     * 崩溃熔断清除data
     * @param clearCount
     * @param tag
     * @param reason
     */
    public static void recordCrashFuseClearData(int clearCount, String tag, String reason) {
        // HashMap accepts null values, so a null tag or reason is stored as it is.
        Map<String, String> param = new HashMap<>();
        param.put("param1", String.valueOf(clearCount));
        param.put("param2", tag);
        param.put("param3", reason);

        recordBehavior(QX_CRASHFUSE_CLEARDATA, param);
    }

  /**
     * 写入一条行为日志，非空的 param1～param3 和 extParams 会一起记录
     *
     * @param seedId 种子ID
     * @param param1
     * @param param2
     * @param param3
     * @param extParams 扩展参数
     */
    private static void behavior(String seedId, String param1, String param2, String param3, Map<String,String> extParams){
        TraceLogger.d(TAG, "behavior()..."+seedId);
        Behavor behavior = new Behavor();

        behavior.setBehaviourPro(BIZ_TYPE);
        behavior.setLoggerLevel(PRIORITY_HIGH);
        behavior.setUserCaseID("UC-YWRLSB-161114-00");
        behavior.setAppID("20000189");
        behavior.setSeedID(seedId);

        if(param1 != null){
            behavior.setParam1(param1);
        }
        if(param2 != null){
            behavior.setParam2(param2);
        }
        if(param3 != null){
            behavior.setParam3(param3);
        }

        Map<String,String> params = behavior.getExtParams();
        // Put before the caller's map is merged, so an extParams entry named base64 overrides this
        // value.
        params.put("base64", "true");
        if (null != extParams) {
            params.putAll(extParams);
        }

        // Logging errors are caught and written at info level, so a recording failure never
        // reaches the caller.
        try{
            LoggerFactory.getBehavorLogger().event("event", behavior);
        } catch(Throwable t1){
            TraceLogger.i(TAG, "behavior()", t1);
        }
    }



}
