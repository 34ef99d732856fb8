/*
 * Drives a handshake with a tiny-command peer. Each status change is broadcast, and while the
 * status reports a connection a getDeviceInfo request is sent through SoldeTecTinyCommandManager
 * and retried on error. On success the result is kept as connect info and broadcast, and it sets
 * the MsgPack dictionary version and, on dragonfly devices, the topic subscriptions. All checking
 * work runs on the shared background handler, where isExecuting, the retry count and the two
 * posted tasks keep a new check from starting while one is running. execute must run first,
 * because it stores the Context that every broadcast uses.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.tinycommand.EntityFactory;
import com.alipay.iot.framework.soldetec.biz.tinycommand.ack.AckEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.event.EventEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyDeviceInfo;
import com.alipay.iot.framework.soldetec.biz.tinycommand.req.GetDeviceInfoRequestEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.resp.ResponseEntity;
import com.alipay.iot.framework.soldetec.biz.topic.TopicManager;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.tools.msgpack.MsgPackManager;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Product = "容器",
        BundleName = "iot-framework-soldetec", Level = "container")
public final class TinyConnectExecutor {
    /**
     * When set, each method first asks PatchProxy.proxy, and the method's own body runs only if
     * that result is not supported; the same pattern repeats in every method and anonymous class
     * here.
     */
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "SoldeTecTinyCommandManager";
    /**
     * Action of the status broadcast, which carries the numeric status in the "status" int extra.
     */
    private static final String ACTION_TINY_COMMAND_STATUS_CHANGE = "com.alipay.iot.soldetec.TinyCommandStatusChange";
    /**
     * Action of the connect-info broadcast, which carries the connect-info map converted to Bundle
     * extras.
     */
    private static final String ACTION_TINY_CONNECT_SUCCESS = "com.alipay.iot.soldetec.ACTION_TINY_CONNECT_SUCCESS";

    // 最大重试次数
    private static final int MAX_RETRY_TIMES = 3;

    // 延迟重试时间
    private static final int DELAY_RETRY_DURATION = 3_000;

    // tiny连接断开错误码
    private static final int ERROR_SERVICE_DISCONNECT = -99;

    // pos连接延迟时长
    private static final int POS_START_DURATION = 3_000;

    // pos重连延迟时长
    private static final int POS_RETRY_START_DURATION = 64_000;

    // DF重连延迟时长
    private static final int DRAGONFLY_RETRY_START_DURATION = 61_000;

    /**
     * True from the moment startCheckConnect commits to a check until a response arrives, retries
     * run out, a non-connected status arrives, or stop is called; while true, new connected
     * statuses are ignored.
     */
    private boolean isExecuting;
    /**
     * Failed attempts in the current check; reset to 0 when a check starts and in stop.
     */
    private int mCurrentRetryTimes;
    /**
     * Last status passed to sendState, including null; mStartTask rereads it after its delay.
     */
    private TinyStatus mLastTinyStatus;
    /**
     * Result map of the last successful getDeviceInfo; cleared on a non-connected status, a failed
     * response code or any request error, and required by resendConnectInfo.
     */
    private Map mConnectInfo;
    /**
     * Set only by execute; the broadcasts in sendState and sendConnectInfo depend on it.
     */
    private Context mContext;
    /**
     * bizTid taken from the last connect-info broadcast that went through, or "" when that map had
     * none.
     */
    private String mTargetBizTid;

    // 是否发送ConnectInfo广播成功
    public static boolean isSendConnectInfo;

    /**
     * 获取目标bizTid
     *
     * @return String
     */
    public final String getTargetBizTid() {
        // Null until the first connect-info broadcast succeeds.
        return mTargetBizTid;
    }

    /**
     * 发送状态变化广播
     */
    private void sendState(TinyStatus status) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{status},this,changeRedirect,false,"sendState(com.alipay.iot.framework.soldetec.biz.tinycommand.manager.TinyStatus)",new Class[]{TinyStatus.class},void.class).isSupported)
         {
            try {
                LogUtils.i(TAG, "sendState " + status);
                Intent intent = new Intent(ACTION_TINY_COMMAND_STATUS_CHANGE);

                // A null status is reported as -99 so receivers always get an int.
                if (status == null) {
                    intent.putExtra("status", ERROR_SERVICE_DISCONNECT);
                } else {
                    intent.putExtra("status", status.getStatus());
                }
                // Delivered only to receivers holding the com.alipay.iot.soldetec.RECEIVER
                // permission.
                mContext.sendBroadcast(intent, "com.alipay.iot.soldetec.RECEIVER");
            } catch (Throwable e) {
                LogUtils.e(TAG, "executor sendState error", e);
            }
            // Recorded even when the broadcast threw, since it sits outside the try; mStartTask
            // depends on this value.
            mLastTinyStatus = status;

            // param1 is the numeric status and param2 its message, or -99 and NOT_CONNECT for
            // null.
            LoggerFactory.getBehaviorLogger().add("sendTinyConnectState")
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(status == null ? String.valueOf(ERROR_SERVICE_DISCONNECT) : String.valueOf(status.getStatus()))
                    .param2(status == null ? "NOT_CONNECT" : status.getMessage()).submit();
        }
    }

    /**
     * 执行逻辑。
     *
     * @param context {@link Context}
     * @param status  {@link TinyStatus}
     */
    public final void execute(final Context context, final TinyStatus status) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{context, status},this,changeRedirect,false,"execute(android.content.Context,com.alipay.iot.framework.soldetec.biz.tinycommand.manager.TinyStatus)",new Class[]{Context.class, TinyStatus.class},void.class).isSupported) {
            // A null context drops the call entirely: no broadcast, and the last status stays
            // unchanged.
            if (context == null) {
                return;
            }

            mContext = context;
            // Read before sendState overwrites mLastTinyStatus; otherwise startCheckConnect would
            // compare the status with itself and never see a local disconnect.
            final TinyStatus last = mLastTinyStatus;
            sendState(status);
            // The status broadcast goes out on the caller's thread, but the check is deferred so
            // that all check state is touched on the background handler thread.
            ThreadUtils.getBackgroundHandler().post(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {
                    if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"run()",new Class[0],void.class).isSupported) {
                        startCheckConnect(last, status);
                    }
                }
            });
        }
    }

    /**
     * 停止执行。
     */
    public final void stop() {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"stop()",new Class[0],void.class).isSupported) {
            LogUtils.i(TAG, "executor stop, isExecuting=" + isExecuting);
            // Only queued tasks are cancelled. A request already sent still calls back: a later
            // error schedules no retry because isExecuting is false, and a later success is still
            // applied if the manager is started.
            ThreadUtils.getBackgroundHandler().removeCallbacks(mConnectTask);
            ThreadUtils.getBackgroundHandler().removeCallbacks(mStartTask);
            isExecuting = false;
            mCurrentRetryTimes = 0;
        }
    }

    private void startCheckConnect(TinyStatus last, TinyStatus status) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{last, status},this,changeRedirect,false,"startCheckConnect(com.alipay.iot.framework.soldetec.biz.tinycommand.manager.TinyStatus,com.alipay.iot.framework.soldetec.biz.tinycommand.manager.TinyStatus)",new Class[]{TinyStatus.class, TinyStatus.class},void.class).isSupported)
         {
            // Drops any pending delayed start so that only the newest status decides what happens.
            ThreadUtils.getBackgroundHandler().removeCallbacks(mStartTask);

            // A null or non-connected status ends any check: a queued retry is cancelled and the
            // stored connect info is dropped.
            if (status == null || !status.isConnect()) {
                LogUtils.i(TAG, "executor ignore, not connect, executing=" + isExecuting);
                ThreadUtils.getBackgroundHandler().removeCallbacks(mConnectTask);
                isExecuting = false;
                mConnectInfo = null;
                return;
            }

            // A check already in progress keeps running, even if the status moved to another
            // connected state.
            if (isExecuting) {
                LogUtils.i(TAG, "executor ignore, running");
                return;
            }

            // 本端连接断开：延迟开始检测连接
            if (last != null && last.isLocalConnect() && !status.isLocalConnect()) {
                int delay = !DeviceUtils.isDragonflyDevice() ? POS_RETRY_START_DURATION : DRAGONFLY_RETRY_START_DURATION;
                LogUtils.i(TAG, "executor delay check, local disconnected, delay=" + delay);
                ThreadUtils.getBackgroundHandler().postDelayed(mStartTask, delay);
                return;
            }

            // Set before the first request goes out, so statuses arriving during the POS delay are
            // ignored.
            isExecuting = true;
            mCurrentRetryTimes = 0;

            // POS延迟开始检测
            if (!DeviceUtils.isDragonflyDevice()) {
                LogUtils.i(TAG, "executor delay connect, pos device");
                // POS waits 3 s before its first request; dragonfly requests at once below.
                ThreadUtils.getBackgroundHandler().postDelayed(mConnectTask, POS_START_DURATION);
            } else {
                doCheckConnect();
            }
        }
    }

    private void doCheckConnect() {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"doCheckConnect()",new Class[0],void.class).isSupported) {
            LogUtils.i(TAG, "doExecute " + mCurrentRetryTimes);
            // Removes a queued retry so that a direct call and a pending task cannot both issue a
            // request.
            ThreadUtils.getBackgroundHandler().removeCallbacks(mConnectTask);

            // Each attempt, retries included, uses a fresh message id, which also tags its log
            // entries.
            String mid = EntityFactory.generateMid();
            GetDeviceInfoRequestEntity entity = new GetDeviceInfoRequestEntity();
            entity.mid = mid;
            entity.os = 0;
            entity.params = TinyDeviceInfo.createMap();
            // Uptime base for the durations logged on ack, response and error.
            final long start = SystemClock.uptimeMillis();

            LoggerFactory.getBehaviorLogger().add("tinyCommandRequest")
                    .param("method", "getDeviceInfo")
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param2(mid).submit();

            TinyCommandExt ext = new TinyCommandExt(entity);

            // Waits up to 180000 ms (180 s) for the reply; the listener only logs on the caller's
            // thread and hands the results over to the background handler.
            SoldeTecTinyCommandManager.getInstance().requestByMid(null, mid,
                    entity.toPayload(), 180000L, ext, new SoldeTecTinyCommandManager.EntityResponseListener() {
                        public static ChangeQuickRedirect changeRedirect;
                        // Ensures the SUCCESS entry is logged once, since both onAck and
                        // onResponse call record.
                        private boolean isRecord;

                        private void record(long requestId) {
                            if ((changeRedirect == null || !PatchProxy.proxy(new Object[]{new Long(requestId)},this,changeRedirect,false,"record(long)",new Class[]{Long.TYPE},void.class).isSupported)
                                     && !isRecord) {
                                isRecord = true;
                                // Example: sent at uptime 10000 and acked at 10250, giving
                                // time=250.
                                long time = SystemClock.uptimeMillis() - start;
                                Log.i(TAG, "getDeviceInfo mid=" + mid + "; time=" + time +
                                        "; requestId=" + requestId);
                                LoggerFactory.getBehaviorLogger().add("tinyCommandResult")
                                        .param("method", "getDeviceInfo")
                                        .param("requestId", String.valueOf(requestId))
                                        .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                                        .param2(mid).param5("SUCCESS")
                                        .param6(String.valueOf(time))
                                        .submit();
                            }
                        }

                        @Override
                        public void onResponse(final long requestId, final ResponseEntity entity) {
                            if (changeRedirect == null || !PatchProxy.proxy(new Object[]{new Long(requestId), entity},this,changeRedirect,false,"onResponse(long,com.alipay.iot.framework.soldetec.biz.tinycommand.resp.ResponseEntity)",new Class[]{Long.TYPE, ResponseEntity.class},void.class).isSupported) {
                                // Logged as SUCCESS whatever the response code; the code is judged
                                // later in onTinyResponse.
                                record(requestId);

                                // Posted so that response handling runs on the same thread as the
                                // rest of the check logic.
                                ThreadUtils.getBackgroundHandler().post(new Runnable() {
                                    public static ChangeQuickRedirect changeRedirect;

                                    @Override
                                    public void run() {
                                        if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"run()",new Class[0],void.class).isSupported) {
                                            onTinyResponse(entity);
                                        }
                                    }
                                });
                            }
                        }

                        // Events for this request are ignored.
                        @Override
                        public void onEvent(final long requestId, final EventEntity entity) {

                        }

                        @Override
                        public void onError(final long requestId, final String errCode, final String message) {
                            if (changeRedirect == null || !PatchProxy.proxy(new Object[]{new Long(requestId), errCode, message},this,changeRedirect,false,"onError(long,java.lang.String,java.lang.String)",new Class[]{Long.TYPE, String.class, String.class},void.class).isSupported) {
                                // Elapsed time from the same start used by record, logged together
                                // with the error code and message.
                                long time = SystemClock.uptimeMillis() - start;

                                LoggerFactory.getBehaviorLogger().add("tinyCommandResult")
                                        .param("method", "getDeviceInfo")
                                        .param("requestId", String.valueOf(requestId))
                                        .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                                        .param2(mid).param5("FAIL")
                                        .param6(String.valueOf(time))
                                        .param7(errCode)
                                        .param8(message)
                                        .submit();

                                // Posted so that the retry decision runs on the background handler
                                // thread.
                                ThreadUtils.getBackgroundHandler().post(new Runnable() {
                                    public static ChangeQuickRedirect changeRedirect;

                                    @Override
                                    public void run() {
                                        if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"run()",new Class[0],void.class).isSupported) {
                                            onTinyError(errCode, message);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAck(long requestId, AckEntity entity) {
                            if (changeRedirect == null || !PatchProxy.proxy(new Object[]{new Long(requestId), entity},this,changeRedirect,false,"onAck(long,com.alipay.iot.framework.soldetec.biz.tinycommand.ack.AckEntity)",new Class[]{Long.TYPE, AckEntity.class},void.class).isSupported) {
                                // An ack only logs timing; the check keeps waiting for the
                                // response or an error.
                                record(requestId);
                            }
                        }
                    });
        }
    }

    private void onTinyResponse(ResponseEntity entity) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{entity},this,changeRedirect,false,"onTinyResponse(com.alipay.iot.framework.soldetec.biz.tinycommand.resp.ResponseEntity)",new Class[]{ResponseEntity.class},void.class).isSupported) {
            // Cleared first, so any response ends the check; a bad response code is not retried,
            // and only onTinyError retries.
            isExecuting = false;

            // When the manager is not started, the result is dropped and the earlier connect info
            // and dictionary version stay as they were.
            if (!SoldeTecTinyCommandManager.getInstance().isStart()) {
                LogUtils.i(TAG, "executor end, not start");
                return;
            }

            // Only response code 1000 counts as connected; any other case resets the dictionary
            // version to 0 and clears the connect info.
            if (entity == null || entity.response == null || entity.response.code != 1000) {
                mConnectInfo = null;
                MsgPackManager.getInstance().setTargetDictionaryVersion((short) 0);
                LogUtils.i(TAG, "executor end, connect fail");
                return;
            }

            // The same result map is parsed for the dictionary version and subscriptions and then
            // broadcast unchanged.
            TinyDeviceInfo deviceInfo = TinyDeviceInfo.parse(entity.response.result);
            MsgPackManager.getInstance().setTargetDictionaryVersion(deviceInfo.dicVersion);
            // Stores the map as mConnectInfo and broadcasts it with action "resp".
            sendConnectInfo(entity.response.result, "resp");
            if (DeviceUtils.isDragonflyDevice()) {
                // On dragonfly, an empty or missing subscription list clears every topic on the
                // tiny-command channel; otherwise the listed topics are subscribed.
                if (deviceInfo.subscribeInfo == null || deviceInfo.subscribeInfo.isEmpty()) {
                    LogUtils.i(TAG, "tiny command subscribe event, clear all");
                    TopicManager.getInstance().clear("$TINY_COMMAND_CHANNEL", null);
                } else {
                    LogUtils.i(TAG, "tiny command subscribe event");
                    TopicManager.getInstance().subscribe("$TINY_COMMAND_CHANNEL", null, deviceInfo.subscribeInfo);
                }
            } else {
                LogUtils.i(TAG, "tiny command not dragonfly, ignore subscribe event");
            }
        }
    }

    private void onTinyError(String errCode, String message) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{errCode, message},this,changeRedirect,false,"onTinyError(java.lang.String,java.lang.String)",new Class[]{String.class, String.class},void.class).isSupported) {
            LogUtils.i(TAG, "executor error, code=" + errCode + "; msg=" + message + "; executing=" + isExecuting);
            // Connect info and dictionary version are reset before the started check, so they are
            // cleared even when no retry follows.
            mConnectInfo = null;
            MsgPackManager.getInstance().setTargetDictionaryVersion((short) 0);

            if (!SoldeTecTinyCommandManager.getInstance().isStart()) {
                LogUtils.i(TAG, "executor error, not start");
                return;
            }

            // Incremented before the comparison. Trace from 0: the first error gives 1 and a
            // retry, the second gives 2 and a retry, and the third gives 3 and stops, so at most
            // three requests go out per check.
            mCurrentRetryTimes++;
            if (mCurrentRetryTimes >= MAX_RETRY_TIMES) {
                isExecuting = false;
                return;
            }

            // A stop or a non-connected status since the request cleared isExecuting, and then no
            // retry is scheduled.
            if (isExecuting) {
                // Removing before posting keeps at most one retry queued, which fires 3 s later.
                ThreadUtils.getBackgroundHandler().removeCallbacks(mConnectTask);
                ThreadUtils.getBackgroundHandler().postDelayed(mConnectTask, DELAY_RETRY_DURATION);
            }
        }
    }

    public final void receiveConnectInfo(final Map info) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{info},this,changeRedirect,false,"receiveConnectInfo(java.util.Map)",new Class[]{Map.class},void.class).isSupported) {
            // Runs on the background handler and ignores null maps and non-dragonfly devices.
            ThreadUtils.getBackgroundHandler().post(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {
                    if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"run()",new Class[0],void.class).isSupported) {
                        if (info == null) {
                            LogUtils.i(TAG, "receiveConnectInfo fail, info null");
                            return;
                        }

                        if (!DeviceUtils.isDragonflyDevice()) {
                            LogUtils.i(TAG, "receiveConnectInfo fail, not dragonfly");
                            return;
                        }

                        // Uses the overload that does not store the map, so mConnectInfo keeps the
                        // last getDeviceInfo result for resends.
                        sendConnectInfo(info, false, "req");
                    }
                }
            });
        }
    }

    public final void resendConnectInfo() {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"resendConnectInfo()",new Class[0],void.class).isSupported) {
            // Quick check on the caller's thread to skip posting when there is nothing to resend.
            if (mConnectInfo == null) {
                LogUtils.i(TAG, "resendConnectInfo fail");
                return;
            }

            ThreadUtils.getBackgroundHandler().post(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {
                    if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"run()",new Class[0],void.class).isSupported) {
                        // Read again on the handler thread, because an error or disconnect may
                        // have cleared it after the post.
                        final Map info = mConnectInfo;

                        if (info == null) {
                            LogUtils.i(TAG, "resendConnectInfo fail, info null");
                            return;
                        }

                        if (!DeviceUtils.isDragonflyDevice()) {
                            LogUtils.i(TAG, "resendConnectInfo fail, not dragonfly");
                            return;
                        }

                        // Sent with resend=true and action "resend", and only on dragonfly
                        // devices.
                        sendConnectInfo(info, true, "resend");
                    }
                }
            });
        }
    }

    private void sendConnectInfo(Map connectInfo, String action) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{connectInfo, action},this,changeRedirect,false,"sendConnectInfo(java.util.Map,java.lang.String)",new Class[]{Map.class, String.class},void.class).isSupported)
         {
            // Stored before broadcasting, so it is kept even if the broadcast then fails.
            mConnectInfo = connectInfo;
            sendConnectInfo(connectInfo, false, action);
        }
    }

    /**
     * 发送Connect广播
     *
     * @param connectInfo Connect
     * @param resend      重发
     * @param action      发送Action
     */
    private void sendConnectInfo(final Map connectInfo, final boolean resend, final String action) {
        if (changeRedirect == null || !PatchProxy.proxy(new Object[]{connectInfo, resend ? (byte) 1 : (byte) 0, action},this,changeRedirect,false,"sendConnectInfo(java.util.Map,boolean,java.lang.String)",new Class[]{Map.class, boolean.class, String.class},void.class).isSupported)
         {
            try {
                Intent intent = new Intent(ACTION_TINY_CONNECT_SUCCESS);
                // If the Bundle conversion fails, the broadcast still goes out, only without
                // extras.
                try {
                    if (connectInfo != null) {
                        intent.putExtras(Converter.mapToBundle(connectInfo));
                    }
                } catch (Throwable e) {
                    LogUtils.e(TAG, "executor map2Bundle error", e);
                }
                // If this throws, for example because execute never set the context, the outer
                // catch logs FAIL and leaves isSendConnectInfo and mTargetBizTid unchanged.
                mContext.sendBroadcast(intent, "com.alipay.iot.soldetec.RECEIVER");
                // Static, so it is shared by all instances; nothing in this class sets it back to
                // false.
                isSendConnectInfo = true;
                LogUtils.i(TAG, "sendTinyCommandConnectInfo success");

                // JSON form of the map, used only for the log; a plain Map is wrapped in a
                // JSONObject first.
                String json = null;
                if (connectInfo != null) {
                    try {
                        json = connectInfo instanceof JSONObject ? ((JSONObject) connectInfo).toJSONString()
                                : new JSONObject(connectInfo).toJSONString();
                    } catch (Throwable ignored) {
                    }
                }
                // A null map or a failed serialization is logged as "{}".
                if (json == null) {
                    json = "{}";
                }

                // Example: a map with bizTid 42 yields "42", and a null map or one without the key
                // yields "".
                mTargetBizTid = connectInfo != null && connectInfo.containsKey("bizTid") ? connectInfo.get("bizTid") + "" : "";
                // The JSON is Base64-encoded with NO_WRAP so the log value stays on one line.
                LoggerFactory.getBehaviorLogger().add("sendTinyConnectToDF")
                        .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                        .param("base64", Base64.encodeToString(json.getBytes(), Base64.NO_WRAP))
                        .param("resend", String.valueOf(resend))
                        .param1("SUCCESS")
                        .param2(action).
                        submit();
            } catch (Throwable e) {
                LogUtils.e(TAG, "sendTinyCommandConnectInfo error", e);
                LoggerFactory.getBehaviorLogger().add("sendTinyConnectToDF")
                        .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                        .param("resend", String.valueOf(resend))
                        .param1("FAIL")
                        .param2(action).
                        submit();
            }
        }
    }

    /**
     * One request attempt. startCheckConnect posts it after the POS delay and onTinyError posts it
     * for retries; stop, a non-connected status and doCheckConnect itself remove it.
     */
    private final Runnable mConnectTask = new Runnable() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void run() {
            if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"run()",new Class[0],void.class).isSupported) {
                doCheckConnect();
            }
        }
    };

    /**
     * Restart that runs after the local-disconnect delay. It passes null as the last status so the
     * delay branch cannot trigger again, and it uses whatever status arrived most recently, which
     * ends the check if that status is no longer connected.
     */
    private final Runnable mStartTask = new Runnable() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void run() {
            if (changeRedirect == null || !PatchProxy.proxy(new Object[0],this,changeRedirect,false,"run()",new Class[0],void.class).isSupported) {
                LogUtils.i(TAG, "executor start check task run");
                startCheckConnect(null, mLastTinyStatus);
            }
        }
    };
}
