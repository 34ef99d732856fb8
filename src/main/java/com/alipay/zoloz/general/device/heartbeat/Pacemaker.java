/*
 * Runs a periodic heartbeat that gathers requests from registered HeartBeatTask objects, sends
 * them in one RPC and hands each task its slice of the reply. The timer and doCheckRightNow both
 * queue executeHeartBeat on the serial "pacemaker" queue. Each pass asks every task whether it
 * wants to join ("on bus"), fills the matching RequestPB sections and a common section built from
 * static device and merchant fields, then calls HeartBeatGwFacade.heartbeat. Each joined task
 * either receives its response section and is queued on its own serial queue, or is finished with
 * an error code. A server-sent "interval" entry can reschedule the timer.
 */
package com.alipay.zoloz.general.device.heartbeat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.biz.iotsdk.DeviceUtil;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scheduling state (isStarted, mScheduledFuture) is guarded by this object's monitor, while the
 * task registry is guarded by the heartBeatTasks map's own monitor, so a beat in progress does not
 * block start or stop.
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public class Pacemaker extends Periodical implements Runnable {
    /**
     * Result codes handed to HeartBeatTask.finish; in this class, ERROR_PACE_MAKER means no usable
     * response arrived and ERROR_HEART_BEAT means the response lacked the section for that task's
     * key.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_PACE_MAKER = 1;
    public static final int ERROR_HEART_BEAT = 2;
    public static final int ERROR_BUSINESS = 3;

    /**
     * Some of these keys name request parameters read from a Bundle or written into the common
     * section; KEY_FEATURES through KEY_BIZ_TAGS are the registry keys that select a
     * RequestPB/ResponsePB section.
     */
    public static final String KEY_DTX_INIT_STATUS = "dtxInitStatus";
    public static final String KEY_CAMERA_MODEL = "cameraModel";
    public static final String KEY_CAMERA_VER = "cameraVer";
    public static final String KEY_CAMERA_DRIVE_VER = "cameraDriveVer";
    public static final String KEY_REQ_PARTNER_ID = "partnerId";
    public static final String KEY_REQ_ISV_PID = "isvPid";
    public static final String KEY_BUNDLE_INFO = "bundleInfo";
    public static final String KEY_APDID_TOKEN = "apdidToken";
    public static final String KEY_BIZ_TID = "bizTid";
    public static final String KEY_DEVICE_NUM = "deviceNum";
    public static final String KEY_REQ_MERCHANT_ID = "merchantId";
    public static final String KEY_VERIFY_MODE = "verifyMode";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_LOGIC_GROUP_ID = "logicGroupId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_INDUSTRY_BIZ_TYPE = "industryBizType";
    public static final String KEY_CAMERA_Name = "cameraName";
    public static final String KEY_FEATURES = "features";
    public static final String KEY_SOLUTION = "solution";
    public static final String KEY_FACE_SDK_INFO = "faceSDKInfo";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_APPLOG = "applog";
    public static final String KEY_BIZ_CONFIG = "bizconfig";
    public static final String KEY_BIZ_AUTH = "bizauth";
    public static final String KEY_BARCODES = "barcodes";
    public static final String KEY_BIZ_INFO = "bizinfo";
    public static final String KEY_BIZ_TAGS = "biztags";
    public static final String KEY_ITEM_ID = "itemId";

    /**
     * Registry keyed by section name; a task under a key outside the known section keys never gets
     * a request section and is finished with ERROR_HEART_BEAT whenever a response arrives.
     */
    private final Map<String, HeartBeatTask> heartBeatTasks = new HashMap<>();
    /**
     * These are static, so every Pacemaker instance and the static common() share one set of
     * values, and the last writer wins.
     */
    private static String sWorkingDctBehaviorVersion;
    private static String sWorkingRiskControlVersion;
    private static String sApdidToken;
    private static String sBizTid;
    private static String sDeviceNum;
    private static String sMerchantId;
    private static String sVerifyMode;
    private static String sPartnerId;
    private static String sIsvPid;
    private static String sAppId;
    private static String sDeviceControl;
    private static String sGroupId;
    private static String sLogicGroupId;
    private static String sIndustryBizType;

    private final AtomicBoolean mPacemakerRunning = new AtomicBoolean(false);
    private ScheduledFuture<?> mScheduledFuture;
    /**
     * Both fields are read and written only inside synchronized (this).
     */
    private boolean isStarted = false;
    private PacemakerRpcDecorator mDecorator;
    private final Context context;

    /**
     * Writes the shared static fields, overwriting values set by any earlier instance or by
     * handleUpdate; group, logic group, industry type, app id and device control are not set here.
     */
    public Pacemaker(Context context, String behaviorVersion, String riskVersion, String token, String bizTid, String deviceNum, String merchantId, String partnerId, String isvPid, String verifyMode) {
        this.context = context;
        sWorkingDctBehaviorVersion = behaviorVersion;
        sWorkingRiskControlVersion = riskVersion;
        sApdidToken = token;
        sBizTid = bizTid;
        sDeviceNum = deviceNum;
        sMerchantId = merchantId;
        sPartnerId = partnerId;
        sIsvPid = isvPid;
        sVerifyMode = verifyMode;
    }

    /**
     * The decorator is read on every beat, once to decorate the RPC context and once to append
     * common parameters; null skips both.
     */
    public void setRpcDecorator(PacemakerRpcDecorator decorator) {
        this.mDecorator = decorator;
    }

    /**
     * Every argument is stored, including nulls, so passing null for a field clears it and removes
     * optional entries such as merchantId from the next common section.
     */
    public static void handleUpdate(String deviceNum, String merchantId, String partnerId, String isvPid, String verifyMode, String groupId, String logicGroupId, String industryBizType, String appId) {
        sDeviceNum = deviceNum;

        // Assigning only when different gives the same result as a plain assignment, because
        // TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(sMerchantId, merchantId)) {
            sMerchantId = merchantId;
        }
        if (!TextUtils.equals(sPartnerId, partnerId)) {
            sPartnerId = partnerId;
        }
        if (!TextUtils.equals(sIsvPid, isvPid)) {
            sIsvPid = isvPid;
        }
        if (!TextUtils.equals(sVerifyMode, verifyMode)) {
            sVerifyMode = verifyMode;
        }
        if (!TextUtils.equals(sGroupId, groupId)) {
            sGroupId = groupId;
        }
        if (!TextUtils.equals(sLogicGroupId, logicGroupId)) {
            sLogicGroupId = logicGroupId;
        }
        if (!TextUtils.equals(sIndustryBizType, industryBizType)) {
            sIndustryBizType = industryBizType;
        }
        if (!TextUtils.equals(sAppId, appId)) {
            sAppId = appId;
        }
    }

    /**
     * Unlike the String overload, only keys present in the bundle are changed; a key mapped to
     * null (or to a non-String value, for which getString returns null) clears that field.
     */
    public static void handleUpdate(Bundle bundle) {
        BioLog.d("BeatTask", "handleUpdate()...bundle:" + bundle);
        // A null or empty bundle leaves every field unchanged.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        if (bundle.containsKey(KEY_BIZ_TID)) {
            sBizTid = bundle.getString(KEY_BIZ_TID);
        }
        if (bundle.containsKey(KEY_DEVICE_NUM)) {
            sDeviceNum = bundle.getString(KEY_DEVICE_NUM);
        }
        if (bundle.containsKey(KEY_REQ_MERCHANT_ID)) {
            sMerchantId = bundle.getString(KEY_REQ_MERCHANT_ID);
        }
        if (bundle.containsKey(KEY_REQ_PARTNER_ID)) {
            sPartnerId = bundle.getString(KEY_REQ_PARTNER_ID);
        }
        if (bundle.containsKey(KEY_REQ_ISV_PID)) {
            sIsvPid = bundle.getString(KEY_REQ_ISV_PID);
        }
        if (bundle.containsKey(KEY_GROUP_ID)) {
            sGroupId = bundle.getString(KEY_GROUP_ID);
        }
        if (bundle.containsKey(KEY_LOGIC_GROUP_ID)) {
            sLogicGroupId = bundle.getString(KEY_LOGIC_GROUP_ID);
        }
        if (bundle.containsKey(KEY_INDUSTRY_BIZ_TYPE)) {
            sIndustryBizType = bundle.getString(KEY_INDUSTRY_BIZ_TYPE);
        }
        if (bundle.containsKey(KEY_VERIFY_MODE)) {
            sVerifyMode = bundle.getString(KEY_VERIFY_MODE);
        }
        if (bundle.containsKey(KEY_APP_ID)) {
            sAppId = bundle.getString(KEY_APP_ID);
        }
    }

    /**
     * Takes effect from the next common section built, with no check on the value.
     */
    public static void setDeviceNum(String num) {
        sDeviceNum = num;
    }

    public static void setDeviceControl(String control) {
        sDeviceControl = control;
    }

    /**
     * The new token is read by the next call to common(); equal values are ignored so the debug
     * log only records real changes.
     */
    public void updateApdidToken(String token) {
        if (!TextUtils.equals(sApdidToken, token)) {
            BioLog.d("BeatTask", "update apdidToken: from [" + sApdidToken + "] to [" + token + "].");
            sApdidToken = token;
        }
    }

    /**
     * Idempotent while running: a second start does nothing until stop or setInterval clears
     * isStarted.
     */
    public void start() {
        synchronized (this) {
            if (!isStarted) {
                isStarted = true;

                // Cancels any leftover future without interrupting a beat already running, so two
                // schedules never run side by side.
                if (mScheduledFuture != null) {
                    mScheduledFuture.cancel(false);
                }

                // A zero initial delay makes the first beat fire right away, followed by one every
                // interval seconds.
                mScheduledFuture = ThreadUtils.scheduleAtFixedRate(this, "pacemaker", 0, interval, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Stops future timer beats only; cancel(false) lets a beat already executing finish, and tasks
     * already queued keep running.
     */
    public void stop() {
        BioLog.w("BeatTask", this.getClass().getSimpleName() + ".stop()");
        synchronized (this) {
            isStarted = false;
            if (mScheduledFuture != null) {
                mScheduledFuture.cancel(false);
                mScheduledFuture = null;
            }
        }
    }

    /**
     * Queues a beat on the same "pacemaker" queue as the timer, so it does not change the
     * schedule.
     */
    public void doCheckRightNow() {
        BioLog.i("BeatTask", this.getClass().getSimpleName() + ".doCheckRightNow");
        runSerially();
    }

    @Override
    public void setInterval(long newInterval) {
        // Compared with the interval held before the superclass call.
        boolean changed = (newInterval != interval);
        super.setInterval(newInterval);

        synchronized (this) {
            // reset the timer unless it is running with an unchanged interval
            if (changed || !isStarted) {
                // For example, running at 30 and called with 60: the old future is cancelled and a
                // new one starts at once, so an extra beat fires immediately; called with 30 while
                // running, nothing is rescheduled.
                if (mScheduledFuture != null) {
                    mScheduledFuture.cancel(false);
                    mScheduledFuture = null;
                }

                // When stopped, the new interval is only recorded, and start() uses it later.
                if (isStarted) {
                    mScheduledFuture = ThreadUtils.scheduleAtFixedRate(this, "pacemaker", 0, newInterval, TimeUnit.SECONDS);
                }
            } else {
                BioLog.d("BeatTask", "setInterval ignore");
            }
        }
    }

    /**
     * The first task registered under a key keeps it; a second register with the same key returns
     * false and does not replace it.
     */
    public boolean register(String key, HeartBeatTask task) {
        boolean ok;

        synchronized (heartBeatTasks) {
            ok = !heartBeatTasks.containsKey(key);
            if (ok) {
                heartBeatTasks.put(key, task);
            }
        }

        return ok;
    }

    /**
     * Matches by identity and removes only the first entry found, so a task registered under two
     * keys stays registered under the other one.
     */
    public boolean unregister(HeartBeatTask task) {
        boolean ok = false;

        synchronized (heartBeatTasks) {
            Iterator<Map.Entry<String, HeartBeatTask>> it = heartBeatTasks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, HeartBeatTask> item = it.next();
                if (item.getValue() == task) {
                    it.remove();

                    ok = true;
                    break;
                }
            }
        }

        return ok;
    }

    @Override
    public void run() {
        runSerially();
    }

    /**
     * Every beat goes through the "pacemaker" serial queue, whether it came from the timer or from
     * doCheckRightNow.
     */
    private void runSerially() {
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                executeHeartBeat();
            }
        }, "pacemaker", "pacemaker");
    }

    /**
     * beat() runs under the registry lock, but the RPC and dispatch use the onBusTasks copy, so
     * register and unregister wait only for the beat() calls, not the network call.
     */
    public void executeHeartBeat() {
        RequestPB requestPB;
        Map<String, HeartBeatTask> onBusTasks = new HashMap<>();

        synchronized (heartBeatTasks) {
            // deadline handed to every task's beat()
            final long timeout = 100L + System.currentTimeMillis();
            // A task returning false from beat() sits out this pass entirely: it gets no request
            // section, no response and no finish call.
            for (Map.Entry<String, HeartBeatTask> entry : heartBeatTasks.entrySet()) {
                boolean onBus = entry.getValue().beat(timeout);
                if (onBus) {
                    onBusTasks.put(entry.getKey(), entry.getValue());
                }
            }

            String msg = "Pacemaker.run() : heartBeatTasks=[" + TextUtils.join(", ", heartBeatTasks.keySet()) + "], while 'on-bus' tasks=[" + TextUtils.join(", ", onBusTasks.keySet()) + "]";
            if (onBusTasks.isEmpty()) {
                BioLog.v("BeatTask", msg);
            } else {
                BioLog.i("BeatTask", msg);
            }
        }

        // With no task on the bus no RPC is made, so the server cannot change the interval on this
        // pass.
        if (onBusTasks.isEmpty()) {
            if (AppInfo.getInstance().isDebuggable()) {
                BioLog.v("BeatTask", "No HeartBeatTask on the bus, return.");
            }
            return;
        }

        ResponsePB responsePB = null;
        boolean features = false;

        // Any Throwable in building requests or the RPC call leaves responsePB null, so every
        // on-bus task then gets ERROR_PACE_MAKER.
        try {
            requestPB = new RequestPB();
            for (Map.Entry<String, HeartBeatTask> entry : onBusTasks.entrySet()) {
                String key = entry.getKey();
                // Keys outside these branches add nothing to the request.
                if (TextUtils.equals(key, KEY_FEATURES)) {
                    requestPB.features = convert(entry.getValue().request());
                    features = true;
                } else if (TextUtils.equals(key, KEY_SOLUTION)) {
                    requestPB.solution = convert(entry.getValue().request());
                } else if (TextUtils.equals(key, KEY_DEVICE)) {
                    requestPB.device = convert(entry.getValue().request());
                } else if (TextUtils.equals(key, KEY_APPLOG)) {
                    requestPB.applog = convert(entry.getValue().request());
                } else if (TextUtils.equals(key, KEY_BIZ_CONFIG)) {
                    requestPB.bizconfig = convert(entry.getValue().request());
                } else if (TextUtils.equals(key, KEY_BIZ_AUTH)) {
                    requestPB.bizauth = convert(entry.getValue().request());
                } else if (TextUtils.equals(key, KEY_BARCODES)) {
                    requestPB.barcodes = convert(entry.getValue().request());
                } else if (TextUtils.equals(key, KEY_BIZ_TAGS)) {
                    requestPB.biztags = convert(entry.getValue().request());
                } else if (TextUtils.equals(key, KEY_BIZ_INFO)) {
                    requestPB.bizinfo = convert(entry.getValue().request());
                }
            }
            // Here context still means the Context field; the RpcProxyContext local declared below
            // shadows it only after its declaration.
            requestPB.common = common(context);
            // Decorator parameters are added after the standard entries without removing
            // duplicates, so a parameter named deviceNum produces a second deviceNum entry.
            appendCommonParams(requestPB.common);

            BioLog.d("BeatTask", "pacemaker.requestPB=" + requestPB);

            RpcProxyContext context = ServiceManager.getInstance().getService(BioRPCService.class)
                    .getRpcProxyContext("dual", HeartBeatGwFacade.class);
            // A null proxy context or null facade means no call is made and responsePB stays null.
            if (context != null) {
                if (mDecorator != null) {
                    mDecorator.decorate(context);
                }
                HeartBeatGwFacade facade = (HeartBeatGwFacade) context.rpcProxy;
                if (facade != null) {
                    responsePB = facade.heartbeat(requestPB);
                }
            }
        } catch (Throwable t) {
            BioLog.w("BeatTask", t);
        } finally {
            // the response is not logged once the features request has been built
            if (!features) {
                BioLog.d("BeatTask", "pacemaker.responsePB=" + responsePB);
            }
        }

        // One missing response fails every on-bus task with the same code.
        if (responsePB == null) {
            for (HeartBeatTask task : onBusTasks.values()) {
                task.finish(ERROR_PACE_MAKER);
            }
        } else {
            // A section missing from the response fails only the task under that key.
            for (Map.Entry<String, HeartBeatTask> entry : onBusTasks.entrySet()) {
                String key = entry.getKey();
                HeartBeatTask task = entry.getValue();

                MapStringString response;
                if (TextUtils.equals(key, KEY_FEATURES)) {
                    response = responsePB.features;
                } else if (TextUtils.equals(key, KEY_SOLUTION)) {
                    response = responsePB.solution;
                } else if (TextUtils.equals(key, KEY_DEVICE)) {
                    response = responsePB.device;
                } else if (TextUtils.equals(key, KEY_APPLOG)) {
                    response = responsePB.applog;
                } else if (TextUtils.equals(key, KEY_BIZ_CONFIG)) {
                    response = responsePB.bizconfig;
                } else if (TextUtils.equals(key, KEY_BIZ_AUTH)) {
                    response = responsePB.bizauth;
                } else if (TextUtils.equals(key, KEY_BARCODES)) {
                    response = responsePB.barcodes;
                } else if (TextUtils.equals(key, KEY_BIZ_INFO)) {
                    response = responsePB.bizinfo;
                } else if (TextUtils.equals(key, KEY_BIZ_TAGS)) {
                    response = responsePB.biztags;
                } else {
                    response = null;
                }

                // A task whose key matches no response section always lands here, as response is
                // null for it.
                if (response == null) {
                    task.finish(ERROR_HEART_BEAT);
                } else {
                    BioLog.d("BeatTask", "ScheduledThreadPoolExecutor.execute() task=" + task);
                    task.setResponse(response);

                    // Each task class gets its own serial queue named after its simple class name,
                    // so handling of one task's response does not wait on another class's.
                    String taskName = "heart_beat_" + task.getClass().getSimpleName();

                    ThreadUtils.executeSerially(task, taskName, taskName);
                }
            }

            // The interval is only updated when a response arrived; a failed call keeps the
            // current schedule.
            if (responsePB.common != null && responsePB.common.entries != null) {
                long newInterval = 0;

                // first "interval" entry with a non-empty value wins
                for (EntryStringString es : responsePB.common.entries) {
                    if (TextUtils.equals(es.key, "interval")) {
                        String intervalStr = es.value;
                        if (intervalStr != null && intervalStr.length() > 0) {
                            // A value that is not a decimal long makes parseLong throw
                            // NumberFormatException, which is not caught here.
                            newInterval = Long.parseLong(intervalStr);
                            break;
                        }
                    }
                }

                // Values below 10 are ignored; e.g. "5" keeps the current interval, while "60"
                // against a current 30 reschedules at once through setInterval.
                if (newInterval >= 10 && newInterval != interval) {
                    setInterval(newInterval);
                }
            }
        }
    }

    /**
     * Appends to the list created by common(), which is a mutable ArrayList; a null decorator or
     * null map adds nothing.
     */
    private void appendCommonParams(MapStringString common) {
        if (mDecorator != null) {
            Map<String, String> params = mDecorator.appendRequestParams();
            if (params != null) {
                for (String key : params.keySet()) {
                    EntryStringString entry = new EntryStringString();
                    entry.key = key;
                    entry.value = params.get(key);
                    common.entries.add(entry);
                }
            }
        }
    }

    /**
     * Snapshot of the shared static fields and device facts taken when the request is built;
     * entries keep the order they are added.
     */
    public static MapStringString common(Context context) {
        ArrayList<EntryStringString> array = new ArrayList<>();

        EntryStringString es;

        // Entries such as apdidToken, bizTid, deviceNum, deviceControl, the model versions and
        // verifyMode are always sent, even with a null value.
        es = new EntryStringString();
        es.key = "appVersion";
        es.value = AppInfo.getInstance().getProductVersion();
        array.add(es);

        es = new EntryStringString();
        es.key = KEY_APDID_TOKEN;
        es.value = sApdidToken;
        array.add(es);

        es = new EntryStringString();
        es.key = KEY_BIZ_TID;
        es.value = sBizTid;
        array.add(es);

        es = new EntryStringString();
        es.key = "deviceType";
        es.value = "android";
        array.add(es);

        es = new EntryStringString();
        es.key = "deviceModel";
        es.value = android.os.Build.MODEL;
        array.add(es);

        es = new EntryStringString();
        es.key = "osVersion";
        es.value = String.valueOf(android.os.Build.VERSION.SDK_INT);
        array.add(es);

        es = new EntryStringString();
        es.key = "utdid";
        es.value = DeviceInfo.getInstance().getUtdid();
        array.add(es);

        es = new EntryStringString();
        es.key = "deviceSn";
        es.value = DeviceInfo.getInstance().getSn();
        array.add(es);

        // utc time
        es = new EntryStringString();
        // Milliseconds since the Unix epoch, taken when the section is built, not when the RPC
        // goes out.
        es.key = "timestamp";
        es.value = "" + System.currentTimeMillis();
        array.add(es);

        es = new EntryStringString();
        es.key = KEY_DEVICE_NUM;
        es.value = sDeviceNum;
        array.add(es);

        es = new EntryStringString();
        es.key = "deviceControl";
        es.value = sDeviceControl;
        array.add(es);

        // merchantId is sent only when non-empty; null and "" are both skipped.
        if (!TextUtils.isEmpty(sMerchantId)) {
            es = new EntryStringString();
            es.key = KEY_REQ_MERCHANT_ID;
            es.value = sMerchantId;
            array.add(es);
        }
        // At most one of partnerId and isvPid is sent, with partnerId preferred: e.g. partnerId ""
        // and isvPid "p1" sends only isvPid=p1, and both non-empty sends only partnerId.
        if (!TextUtils.isEmpty(sPartnerId)) {
            es = new EntryStringString();
            es.key = KEY_REQ_PARTNER_ID;
            es.value = sPartnerId;
            array.add(es);
        } else if (!TextUtils.isEmpty(sIsvPid)) {
            es = new EntryStringString();
            es.key = KEY_REQ_ISV_PID;
            es.value = sIsvPid;
            array.add(es);
        }
        if (!TextUtils.isEmpty(sAppId)) {
            es = new EntryStringString();
            es.key = KEY_APP_ID;
            es.value = sAppId;
            array.add(es);
        }

        es = new EntryStringString();
        es.key = "behaviorModelVersion";
        es.value = sWorkingDctBehaviorVersion;
        array.add(es);

        es = new EntryStringString();
        es.key = "riskControlModelVersion";
        es.value = sWorkingRiskControlVersion;
        array.add(es);

        es = new EntryStringString();
        es.key = KEY_VERIFY_MODE;
        es.value = sVerifyMode;
        array.add(es);

        if(!TextUtils.isEmpty(sGroupId)) {
            es = new EntryStringString();
            es.key = KEY_GROUP_ID;
            es.value = sGroupId;
            array.add(es);
        }

        if(!TextUtils.isEmpty(sLogicGroupId)) {
            es = new EntryStringString();
            es.key = KEY_LOGIC_GROUP_ID;
            es.value = sLogicGroupId;
            array.add(es);
        }

        if(!TextUtils.isEmpty(sIndustryBizType)) {
            es = new EntryStringString();
            es.key = KEY_INDUSTRY_BIZ_TYPE;
            es.value = sIndustryBizType;
            array.add(es);
        }

        // The key is the same string as KEY_ITEM_ID, and the value comes from DeviceUtil on every
        // call rather than from a stored field.
        es = new EntryStringString();
        es.key = "itemId";
        es.value = DeviceUtil.getInstance().getItemId();
        array.add(es);

        // Returns a new object on every call, so callers may add entries without affecting later
        // beats.
        MapStringString common = new MapStringString();
        common.entries = array;
        return common;
    }

    /**
     * Exact-key lookup under the registry lock; returns null when nothing is registered under that
     * key.
     */
    public HeartBeatTask findTask(String facadeKey) {
        synchronized (heartBeatTasks) {
            return heartBeatTasks.get(facadeKey);
        }
    }

    /**
     * Hook for customizing the heartbeat RPC on each beat; set through setRpcDecorator.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public interface PacemakerRpcDecorator {

        /**
         * Called before the proxy is cast and used, on each beat that reaches the RPC step.
         */
        void decorate(RpcProxyContext context);

        /**
         * Returned pairs are added to the common section after the standard entries; null adds
         * nothing.
         */
        Map<String, String> appendRequestParams();

    }
}
