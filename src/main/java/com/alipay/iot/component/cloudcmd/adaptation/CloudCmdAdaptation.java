/*
 * Bridges the "cloudCmd" native library to the Java side of cloud commands. An instance sets up a
 * native handle and then starts, stops and releases it, each step queued as a task through
 * ThreadUtils.executeSerially under one thread name and group. Static methods form the other half:
 * they register subscriptions with CloudCmdMqttService and forward each received command to native
 * code through nativeReceiveNotify. They pass native-requested executions to CloudCmdManager,
 * whose results return through nativeResultNotify. Further helpers route log lines to BioLog, send
 * events to the event logger, and flatten JSON command content into string maps.
 */
package com.alipay.iot.component.cloudcmd.adaptation;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.cloudcmd.biz.CloudCmdManager;
import com.alipay.iot.component.cloudcmd.biz.mqtt.CloudCmdCommandExecutor;
import com.alipay.iot.component.cloudcmd.biz.mqtt.CloudCmdMqttService;
import com.alipay.iot.component.cloudcmd.biz.mqtt.CmdExecStatus;
import com.alipay.iot.component.cloudcmd.biz.mqtt.ExecuteCallBack;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-cloudcmd",Product = "业务组件",ExportJarName="unknown", Level="product")
public class CloudCmdAdaptation {
    /**
     * Default log tag for this class's own messages; doLog uses the caller's tag instead when one
     * is given.
     */
    public static final String TAG = CloudCmdAdaptation.class.getSimpleName();
    /**
     * Native handle from nativeSetup; it is 0 until the setup task has run and again after unInit,
     * and only the queued tasks write it.
     */
    private long mCloudCmd = 0;
    private Context mContext = null;
    /**
     * Business code attached to every event that event() sends.
     */
    private static final String BIZ_CODE = "smile";
    private static final String THREAD_GROUP = "CloudCmdGroup";
    /**
     * Thread name used by runInCallbackThread; event() passes THREAD_GROUP for both name and group
     * instead.
     */
    public static final String THREAD_NAME = "CloudCmdName";
    static {
        // Runs once when the class initializes; if the library cannot be loaded, initialization
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("cloudCmd");
    }

    public CloudCmdAdaptation(Context context) {
        mContext = context;
        // Native setup receives this weak reference rather than this, so that argument does not
        // keep the adapter reachable.
        final WeakReference<CloudCmdAdaptation> finalThis = new WeakReference<CloudCmdAdaptation>(this);
        runInCallbackThread(new Runnable() {
            @Override
            public void run() {
                // The handle is stored from the queued task, so start, stop and unInit must be
                // queued after construction for them to see it.
                mCloudCmd = nativeSetup(finalThis);

                BioLog.i(TAG, "mCloudCmd_" + mCloudCmd);
            }
        });
    }

    /**
     * Returns false only for a null task; any other task is handed to the serial executor and true
     * is returned.
     */
    public boolean runInCallbackThread(Runnable task) {
        if (task == null) {
            return false;
        }
        ThreadUtils.executeSerially(task, THREAD_NAME, THREAD_GROUP);
        return true;
    }

    public void unInit(){
        runInCallbackThread(new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "unInit");
                // The stored handle is passed to native release first and cleared afterwards, so
                // later tasks see 0.
                nativeUnInit(mCloudCmd);

                mCloudCmd = 0;
            }
        });
    }

    public void start(){
        runInCallbackThread(new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "start");
                nativeStart(mCloudCmd);
            }
        });
    }

    public void stop() {
        runInCallbackThread(new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "stop");
                nativeStop(mCloudCmd);
            }
        });
    }
    private final native long nativeSetup(Object weakThiz);
    private final native int nativeUnInit(long Optic);
    private final native int nativeStart(long Optic);
    private final native int nativeStop(long Optic);

    // for native call java
    static String safeString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
    /**
     * Returns CloudCmdManager's own result code; the native callback pointer is kept in the
     * listener and used for every progress report of this execution.
     */
    static int executeCloudCmd(String executionId, final long bizType, String extInfo, final long downTime,
                               String sign, String content, final long finalCallback) {

        final CloudCmdManager cloudCmdManager = CloudCmdManager.getInstance();

        return cloudCmdManager.executeCloudCmd(executionId, bizType, extInfo, downTime, sign, content, new ExecuteCallBack() {
            @Override
            public void onCommand(final String executionId, final String resultData, final int execStep, final CmdExecStatus execStatus, final String errorMsg) {
                // The status is converted before queuing so the task captures only an int.
                final int execStatusInt = getExecStatus(execStatus);
                if (!cloudCmdManager.runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeResultNotify(finalCallback, safeString(executionId), safeString(resultData), execStep, execStatusInt, safeString(errorMsg));
                    }
                })) {
                    // If the manager refuses to queue the task, the result is delivered on the
                    // current thread, so no report is lost.
                    nativeResultNotify(finalCallback, safeString(executionId), safeString(resultData), execStep, execStatusInt, safeString(errorMsg));
                }
            }
        });
    }

    private static final native void nativeResultNotify(long finalCallback, String executionId, String resultData, int execStep, int execStatusInt, String errorMsg);

    /**
     * Maps CurSucess to 1, CurFail to 2, LastSucess to 3 and any other constant to 4; for example
     * CurFail yields 2. A null status throws NullPointerException in the switch.
     */
    static int getExecStatus(CmdExecStatus execStatus) {
        int execStatusInt = 4;
        switch (execStatus) {
            case CurSucess:
                execStatusInt = 1;
                break;
            case CurFail:
                execStatusInt = 2;
                break;
            case LastSucess:
                execStatusInt = 3;
                break;
            default:
                break;
        }
        return execStatusInt;
    }

    private static int iotsdkCloudCmdSubscribe(long callback, String productKey, String deviceName,
                                               ArrayList<String> supportCmds,
                                               final long finalCallback) {
        int ret = 1;
        return ret;
    }

    private static int iotsdkCloudCmdResultReport(String tid, String commandResult,
                                                  int continueTime, int commandStatus,
                                                   final String errorMsg) {
        int ret = 1;
        return ret;
    }

    /**
     * The first callback value goes to the MQTT service and finalCallback to nativeReceiveNotify
     * for each incoming command. The result is 1 for a null command list, else 0.
     */
    private static int remoteCloudCmdSubscribe(long callback, String productKey, String deviceName,
                                               ArrayList<String> supportCmds,
                                               final long finalCallback) {
        int ret = 1;
        // With no command list nothing is registered.
        if (null == supportCmds) {
            BioLog.e(TAG, "commands == null");
            return ret;
        }
        ret = 0;
        CloudCmdMqttService.ins().registerCommand(callback, productKey, deviceName, supportCmds, new CloudCmdCommandExecutor() {
            @Override
            public void onCommand(final String executionId, final long bizType, final String extInfo, final long downTime, final String sign, final String content) {
                // Null strings are turned into "" before reaching native code; if queuing is
                // refused, the notify runs on the MQTT callback thread.
                if (!CloudCmdManager.getInstance().runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeReceiveNotify(finalCallback, safeString(executionId), bizType, safeString(extInfo), downTime, safeString(sign), safeString(content));
                    }
                })) {
                    nativeReceiveNotify(finalCallback, safeString(executionId), bizType, safeString(extInfo), downTime, safeString(sign), safeString(content));
                }
            }
        });
        return ret;
    }

    /**
     * Always returns 0; the service's outcome is not passed back.
     */
    private static int remoteCloudCmdResultReport(String executionId, String resultData, int execStep, int execStatus, String errorMsg) {
        int ret = 0;
        CloudCmdMqttService.ins().commandExecuteResultReport(executionId, resultData, execStep, execStatus, errorMsg);
        return ret;
    }

    private static final native boolean nativeReceiveNotify(long weakThiz, String executionId, long bizType, String extInfo, long downTime, String sign, String content);

    /**
     * Levels 0 to 3 map to v, d, i and w; every other value, negative ones included, logs as an
     * error. A log string "x" with location "y" becomes "x and fromHere:y". An empty tag picks
     * BioLog's overload without a tag.
     */
    private static int doLog(int level, String logString,
                      String logTag,
                      String location) {
        String logStr = safeString(logString) + " and fromHere:" + safeString(location);
        boolean strHasTag = !TextUtils.isEmpty(logTag);
        if (level == 0) {
            if (strHasTag) {
                BioLog.v(logTag, logStr);
            } else {
                BioLog.v(logStr);
            }
        } else if (level == 1) {
            if (strHasTag) {
                BioLog.d(logTag, logStr);
            } else {
                BioLog.d(logStr);
            }
        } else if (level == 2) {
            if (strHasTag) {
                BioLog.i(logTag, logStr);
            } else {
                BioLog.i(logStr);
            }
        } else if (level == 3) {
            if (strHasTag) {
                BioLog.w(logTag, logStr);
            } else {
                BioLog.w(logStr);
            }
        }  else {
            if (strHasTag) {
                BioLog.e(logTag, logStr);
            } else {
                BioLog.e(logStr);
            }
        }
        return 0;
    }

    private static int reportBehavior(String behaviorIdName, String killable, int flags) {
        return 0;
    }

    /**
     * Returns 1 for an empty event id and 0 otherwise; the event itself is sent later on the
     * executor, so 0 does not mean it was logged.
     */
    private static int reportEvent(final String eventId, HashMap hashMap) {
        if (TextUtils.isEmpty(eventId)) {
            return 1;
        }
        CloudCmdAdaptation.event(eventId, hashMap);
        return 0;
    }


    private static void event(final String eventId, final Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public final void run() {
                // The caller's map is copied when the task runs, not at call time; a null map
                // yields an empty argument set.
                Map<String, String> args = new HashMap<String, String>();
                if (null != params) {
                    args.putAll(params);
                }
                AlipayLoggerFactory.getEventLogger().event(eventId, BIZ_CODE, args);
            }}, THREAD_GROUP, THREAD_GROUP);
    }

    /**
     * get system time
     * @return time (ms)
     */
    private static String getSystemMilliseconds() {
        long time = 0;
        try {
            time = System.currentTimeMillis();
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        // The current time in milliseconds as a decimal string.
        return String.valueOf(time);
    }

    /**
     * For {"instructionName":"reboot","args":{"delay":5,"force":true}} the result is
     * instructionCode=reboot, delay=5, force=1. If anything throws, such as null or malformed
     * input, the map is discarded and an empty one is returned, dropping instructionCode even if
     * it was already set.
     */
    private static HashMap<String, String> parseCloudCmdContent(String cloudCmdContent) {
        HashMap<String, String> parseInfo = null;
        try {
            parseInfo = new HashMap<String, String>();
            JSONObject cloudCmdContentJson = JSONObject.parseObject(cloudCmdContent);
            if (cloudCmdContentJson.containsKey("instructionName")) {
                parseInfo.put("instructionCode", cloudCmdContentJson.getString("instructionName"));
            }
            if (cloudCmdContentJson.containsKey("args")) {
                // The args object is serialized again so parseContent can flatten it like any
                // other JSON string.
                String valueStr = cloudCmdContentJson.getJSONObject("args").toJSONString();
                HashMap<String, String> valueInfo = parseContent(valueStr);
                if (null != valueInfo) {
                    parseInfo.putAll(valueInfo);
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
            parseInfo = null;
        }
        return (null == parseInfo) ? new HashMap<String, String>() : parseInfo;
    }

    /**
     * Flattens one JSON object into string values; empty input or a parse failure gives an empty
     * map, never null.
     */
    private static HashMap<String, String> parseContent(String content) {
        HashMap<String, String> valueHashMap = null;
        if (TextUtils.isEmpty(content)) {
            return new HashMap<String, String>();
        }
        try {
            HashMap<Object, Object> map = JSON.parseObject(content, HashMap.class);
            valueHashMap = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                // Only String keys are kept.
                if (!(entry.getKey() instanceof String)) {
                    continue;
                }
                String key  = (String) entry.getKey();

                // Strings pass through, booleans become "1" or "0", and Long and Integer values
                // become decimal text; other values, such as decimals, nested objects or nulls,
                // are dropped.
                if (entry.getValue() instanceof String) {
                    valueHashMap.put(key, (String) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    valueHashMap.put(key, ((Boolean) entry.getValue()) ? "1" : "0");
                } else if (entry.getValue() instanceof Long) {
                    valueHashMap.put(key, String.valueOf(((Long) entry.getValue()).longValue()));
                } else if (entry.getValue() instanceof Integer) {
                    valueHashMap.put(key, String.valueOf(((Integer) entry.getValue()).intValue()));
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return (null == valueHashMap) ? new HashMap<String, String>() : valueHashMap;
    }
}
