/*
 * Forwards device UI and payment events to remote subscribers by topic. subscribe replaces one
 * source's whole topic set in mEventTargetMap and clear removes a source's entries; subscribe
 * starts the listeners when the map holds subscribers, and either method stops them once it
 * empties, with mStarted making each transition run once. Pay-result broadcasts, local UI-event
 * broadcasts and Zoloz face-verification callbacks each go through buildContent into a JSON string
 * with bizType and status, then sendEvent hands it with its topic to IpcManager for every
 * subscribed source. Map updates, listener changes and broadcast handling run inside tasks given
 * to ThreadUtils.executeSerially.
 */
package com.alipay.iot.framework.soldetec.biz.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.biz.manager.IpcManager;
import com.alipay.iot.framework.soldetec.biz.topic.model.SubscribeInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 接收指定界面信号
 *
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public final class TopicManager {

    /**
     * Patch hook shared by every method here: when set and PatchProxy reports the call supported,
     * the method returns (or returns the patched result) without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TopicManager";

    /**
     * Single shared instance; the constructor is private so all subscriptions go through one map.
     */
    private static final TopicManager EVENT_MANAGER = new TopicManager();
    /**
     * Action for UI events sent through LocalBroadcastManager, so only senders inside this process
     * reach mOtherPageReceiver.
     */
    private static final String ACTION_UI_EVENT = "com.alipay.zoloz.smile.ACTION_UI_EVENT";

    // 中台的topic
    private static final String TOPIC_UI_EVENT = "UIEvent";

    // 支付结果
    private static final String PAY_RESULT_ACTION = "com.alipay.android.phone.inside.ads.action";
    /**
     * Intent extra keys: BIZ_TYPE must equal "PAY_RESULT" for the event to be forwarded, and
     * BIZ_VALUE holds a JSON object with status and extInfo.
     */
    private static final String PAY_RESULT_BIZ_TYPE = "BIZ_TYPE";
    private static final String PAY_RESULT_BIZ_VALUE = "BIZ_VALUE";

    /**
     * Topic to subscriber list. After subscribe each list holds at most one entry per source, and
     * empty lists are removed so an empty map means nobody listens.
     */
    private final Map<String, List<SubscribeInfo>> mEventTargetMap = new ConcurrentHashMap<>(2);
    /**
     * True between a successful startListener and the next stopListener; compareAndSet on it makes
     * repeated start or stop calls no-ops.
     */
    private final AtomicBoolean mStarted = new AtomicBoolean(false);
    /**
     * Holds the Zoloz callback registered in startListener so stopListener can unregister that
     * same instance; it is cast back to SmileEventCallback there.
     */
    private Object mSmileEventCallback;

    /**
     * 支付结果广播接收
     */
    private final BroadcastReceiver mPayResultReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (changeQuickRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
            }
            // A null intent is dropped before any work is queued; the extras are read later on the
            // executor from the captured intent.
            if (intent == null) {
                return;
            }

            ThreadUtils.executeSerially(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE);
                        if (patchProxyResult.isSupported) {
                            return;
                        }
                    }
                    String bizType = intent.getStringExtra(PAY_RESULT_BIZ_TYPE);
                    String bizValue = intent.getStringExtra(PAY_RESULT_BIZ_VALUE);
                    BioLog.d(TAG, "receive pay result event, bizType=" + bizType + "; bizValue=" + bizValue);
                    // Only PAY_RESULT events with a non-empty value go on; any other biz type, or
                    // an empty value, is logged above and ignored.
                    if ("PAY_RESULT".equals(bizType) && !TextUtils.isEmpty(bizValue)) {
                        String status = "";
                        JSONObject extInfo = null;
                        try {
                            // Status mapping: RETRY becomes RESULT_RETRY, CLOSE becomes
                            // RESULT_CLOSE, anything else passes through as sent. If parsing
                            // throws, the error is logged and the event is still forwarded with
                            // the status and ext read so far (empty status and no ext when parsing
                            // itself fails).
                            JSONObject json = JSONObject.parseObject(bizValue);
                            status = json.getString("status");
                            if ("RETRY".equals(status)) {
                                status = "RESULT_RETRY";
                            } else if ("CLOSE".equals(status)) {
                                status = "RESULT_CLOSE";
                            }
                            extInfo = json.getJSONObject("extInfo");
                        } catch (Throwable e) {
                            BioLog.e(TAG, "parse json error", e);
                        }

                        // 中台转一下
                        EventMessage eventMessage = EventMessage.build(TOPIC_UI_EVENT, buildContent(bizType, status, null, null, extInfo));
                        // Pay results always go out on the UIEvent topic with no code or message;
                        // for example a value of {"status":"RETRY"} gives content with bizType
                        // PAY_RESULT and status RESULT_RETRY.
                        sendEvent(eventMessage);
                    }
                }
            }, "PayResultEvent", TAG);
        }
    };

    /**
     * 其他页面广播接收
     */
    private final BroadcastReceiver mOtherPageReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (changeQuickRedirect != null) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
            }
            if (intent == null) {
                return;
            }

            ThreadUtils.executeSerially(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE);
                        if (patchProxyResult.isSupported) {
                            return;
                        }
                    }
                    // fetch data from intent
                    String topic = intent.getStringExtra("topic");
                    // All fields are optional; missing ones arrive as null, and buildContent later
                    // turns a null bizType or status into an empty string and leaves out a null
                    // code or message.
                    String bizType = intent.getStringExtra("bizType");
                    String status = intent.getStringExtra("status");
                    String code = intent.getStringExtra("code");
                    String message = intent.getStringExtra("message");
                    JSONObject extInfo = null;
                    // ext may come as a fastjson JSONObject, a JSON string that is parsed, or a
                    // Map that is wrapped; any other type, or a parse error, leaves extInfo null
                    // and only logs a warning.
                    if (intent.hasExtra("ext")) {
                        try {
                            Bundle extras = intent.getExtras();
                            Object ext = extras == null ? null : extras.get("ext");
                            if (ext instanceof JSONObject) {
                                extInfo = (JSONObject) ext;
                            } else if (ext instanceof String) {
                                extInfo = JSONObject.parseObject((String) ext);
                            } else if (ext instanceof Map) {
                                extInfo = new JSONObject((Map) ext);
                            } else {
                                BioLog.w(TAG, "unknown ext type " + ext);
                            }
                        } catch (Throwable e) {
                            BioLog.w(TAG, "get ext fail", e);
                        }
                    }

                    // Senders that name no topic are routed to UIEvent, so a plain broadcast
                    // reaches the same subscribers as pay and smile events.
                    if (TextUtils.isEmpty(topic)) {
                        topic = TOPIC_UI_EVENT;
                    }

                    BioLog.d(TAG, "receive other event, topic=" + topic + "; bizType=" + bizType + "; status=" + status + "; code=" + code + "; message=" + message + "; ext=" + extInfo);

                    // 转发
                    EventMessage eventMessage = EventMessage.build(topic, buildContent(bizType, status, code, message, extInfo));
                    // Unlike the other inputs, this path forwards on whatever topic the sender
                    // chose, so it only reaches sources subscribed to that exact topic.
                    sendEvent(eventMessage);
                }
            }, "OtherPageEvent", TAG);
        }
    };

    /**
     * Returns the one instance built at class load.
     */
    public static TopicManager getInstance() {
        return EVENT_MANAGER;
    }

    private TopicManager() {
    }

    /**
     * 开始注册监听
     */
    private void startListener() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "startListener()", new Class[]{}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // Only the call that flips false to true registers; while started, further subscribe calls
        // reach here and return at once.
        if (!mStarted.compareAndSet(false, true)) {
            return;
        }

        BioLog.i(TAG, "startListener");

        // Registration runs on the executor after mStarted is already true, so a second start call
        // returns even though the receivers may not be registered yet.
        ThreadUtils.executeSerially(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return;
                    }
                }
                // Each of the three registrations has its own try block, so one failing still lets
                // the others be made.
                Context context = ServiceManager.getInstance().getApplicationContext();

                try {
                    // 注册支付结果
                    // This app's pay result module sends it; from Android 13 on, other apps' broadcasts are not taken.
                    IntentFilter payResultFilter = new IntentFilter(PAY_RESULT_ACTION);
                    if (Build.VERSION.SDK_INT >= 33) {
                        context.registerReceiver(mPayResultReceiver, payResultFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        context.registerReceiver(mPayResultReceiver, payResultFilter);
                    }
                } catch (Throwable e) {
                    BioLog.e(TAG, "register pay result error", e);
                }

                try {
                    // 注册其他页面广播接收
                    IntentFilter myFilter = new IntentFilter(ACTION_UI_EVENT);
                    LocalBroadcastManager.getInstance(context).registerReceiver(mOtherPageReceiver, myFilter);
                } catch (Throwable e) {
                    BioLog.e(TAG, "register other page error", e);
                }

                try {
                    // Face-verification events become UIEvent messages with bizType fixed to
                    // SMILE_VERIFY_STATUS; extInfo is always a JSON object, empty when the event
                    // has no ext, so the content always carries an ext key.
                    SmileEventCallback smileEventCallback = new SmileEventCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSmileEvent(SmileEvent smileEvent) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{smileEvent}, this, changeQuickRedirect, false, "onSmileEvent(com.alipay.zoloz.smile2pay.event.SmileEvent)", new Class[]{SmileEvent.class}, Void.TYPE);
                                if (patchProxyResult.isSupported) {
                                    return;
                                }
                            }
                            if (smileEvent == null) {
                                return;
                            }

                            // fetch data from SmileEvent
                            BioLog.d(TAG, "receive smile event; status=" + smileEvent.status + "; code=" + smileEvent.code + "; message=" + smileEvent.message + "; ext=" + smileEvent.ext);

                            JSONObject extInfo = new JSONObject();
                            if (smileEvent.ext != null) {
                                extInfo.putAll(smileEvent.ext);
                            }

                            // 中台转一下
                            EventMessage eventMessage = EventMessage.build(TOPIC_UI_EVENT, buildContent("SMILE_VERIFY_STATUS", smileEvent.status, smileEvent.code, smileEvent.message, extInfo));
                            sendEvent(eventMessage);
                        }
                    };

                    // Stored before register so that stopListener can find it even if register
                    // itself throws.
                    mSmileEventCallback = smileEventCallback;

                    Zoloz.getInstance(context).register(smileEventCallback);
                } catch (Throwable e) {
                    BioLog.e(TAG, "register smile event error", e);
                }

                BioLog.i(TAG, "startListener end");
            }
        }, "startListener", TAG);
    }

    /**
     * 结束注册监听
     */
    private void stopListener() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "stopListener()", new Class[]{}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // Only the call that flips true to false unregisters, so stopping twice, or stopping
        // before any start, does nothing.
        if (!mStarted.compareAndSet(true, false)) {
            return;
        }

        BioLog.i(TAG, "stopListener");

        ThreadUtils.executeSerially(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return;
                    }
                }
                Context context = ServiceManager.getInstance().getApplicationContext();

                // Each unregister is wrapped separately, so a failure in one, such as
                // unregistering a receiver whose registration had failed, is logged and the others
                // still run.
                try {
                    // 注销支付结果
                    context.unregisterReceiver(mPayResultReceiver);
                } catch (Throwable e) {
                    BioLog.e(TAG, "unregister pay result error", e);
                }

                try {
                    // 反注册其他页面广播接收
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(mOtherPageReceiver);
                } catch (Throwable e) {
                    BioLog.e(TAG, "unregister other page error", e);
                }

                try {
                    // Uses the stored callback instance, the same object given to register in
                    // startListener.
                    Zoloz.getInstance(context).unregister((SmileEventCallback) mSmileEventCallback);
                } catch (Throwable e) {
                    BioLog.e(TAG, "unregister smile event error", e);
                }

                BioLog.i(TAG, "stopListener end");
            }
        }, "stopListener", TAG);
    }

    /**
     * 构造传递的content
     */
    private String buildContent(String bizType, String status, String code, String message, JSONObject ext) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bizType, status, code, message, ext}, this, changeQuickRedirect, false, "buildContent(java.lang.String,java.lang.String,java.lang.String,java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, String.class, String.class, String.class, JSONObject.class}, String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            }
        }
        // Example: ("SMILE_VERIFY_STATUS", null, "100", null, empty ext) yields bizType
        // "SMILE_VERIFY_STATUS", status "", code "100" and an empty ext object, with no message
        // key, in some key order.
        JSONObject content = new JSONObject();
        if (bizType == null) {
            bizType = "";
        }
        if (status == null) {
            status = "";
        }
        // Optional fields are added only when non-null, so receivers must treat code, message and
        // ext as possibly absent.
        if (code != null) {
            content.put("code", code);
        }
        if (message != null) {
            content.put("message", message);
        }
        if (ext != null) {
            content.put("ext", ext);
        }
        // 以下两个key必须存在
        content.put("bizType", bizType);
        content.put("status", status);
        return content.toJSONString();
    }

    /**
     * 发送事件
     */
    private void sendEvent(EventMessage eventMessage) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, "sendEvent(com.alipay.iot.soldetec.api.service.EventMessage)", new Class[]{EventMessage.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // Subscribers are looked up by the message's type; with no list or an empty one the event
        // is dropped without any IPC.
        List<SubscribeInfo> subscribeInfos = mEventTargetMap.get(eventMessage.messageType);
        if (subscribeInfos != null && subscribeInfos.size() > 0) {
            // Only each subscriber's source is sent to IpcManager, so the broadcast targets
            // sources, not appIds.
            final List<String> identifiers = new ArrayList<>();
            for (SubscribeInfo subscribeInfo : subscribeInfos) {
                identifiers.add(subscribeInfo.source);
            }
            IpcManager.getInstance().broadcast(identifiers, eventMessage.messageType, eventMessage.content);
        }
    }

    /**
     * 清除
     */
    public final void clear(String source, String appId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source, appId}, this, changeQuickRedirect, false, "clear(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // Delegates with ignoreTiny false, so entries from the tiny-command channel are removed
        // like any other.
        clear(source, appId, false);
    }

    /**
     * 清除 - 忽略小程序
     */
    public final void clear(final String source, final String appId, final boolean ignoreTiny) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source, appId, ignoreTiny ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "clear(java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        ThreadUtils.executeSerially(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return;
                    }
                }

                // anyChange only feeds the final log line; the method returns nothing to the
                // caller.
                boolean anyChange = false;
                Iterator<String> iterator = mEventTargetMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String topic = iterator.next();
                    List<SubscribeInfo> list = mEventTargetMap.get(topic);
                    // A null list only drops its topic key; the remaining topics are still
                    // scanned.
                    if (list == null) {
                        iterator.remove();
                        continue;
                    }
                    Iterator<SubscribeInfo> inner = list.iterator();
                    while (inner.hasNext()) {
                        SubscribeInfo info = inner.next();
                        // With ignoreTiny, entries on the $TINY_COMMAND_CHANNEL source with this
                        // appId are kept and only logged. Example: clear("$TINY_COMMAND_CHANNEL",
                        // "a1", true) removes nothing for a1, while with false the same call
                        // removes every a1 entry of that source.
                        if (ignoreTiny && TextUtils.equals(info.source, "$TINY_COMMAND_CHANNEL") && TextUtils.equals(info.appId, appId)) {
                            BioLog.d(TAG, StringUtils.getAppendString(new Object[]{"clear ignoreTiny, topic=", topic, "; source=", source, "; appId=", appId}));
                        } else if (TextUtils.equals(info.source, source) && TextUtils.equals(info.appId, appId)) {
                            inner.remove();
                            BioLog.d(TAG, StringUtils.getAppendString(new Object[]{"clear remove topic=", topic, "; source=", source, "; appId=", appId}));
                            anyChange = true;
                        }
                    }
                    // Emptied topics are dropped so that the emptiness test below reflects real
                    // subscribers.
                    if (list.isEmpty()) {
                        iterator.remove();
                    }
                }

                // Clearing the last subscriber stops the listeners; clear never starts them.
                if (mEventTargetMap.isEmpty()) {
                    // 没有了，解注册
                    stopListener();
                }

                BioLog.d(TAG, StringUtils.getAppendString(new Object[]{"clear end source=", source, "; map=", mEventTargetMap.size(), "; ret=", anyChange}));
            }
        }, "clear-subscribe", TAG);
    }

    /**
     * 订阅
     */
    public final void subscribe(final String source, final String appId, List<SubscribeInfo> subscribeInfo) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source, appId, subscribeInfo}, this, changeQuickRedirect, false, "subscribe(java.lang.String,java.lang.String,java.util.List)", new Class[]{String.class, String.class, List.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // A null list or empty source logs and returns without touching the map; an empty but
        // non-null list continues and ends up unsubscribing the source from every topic.
        if (subscribeInfo == null || TextUtils.isEmpty(source)) {
            BioLog.d(TAG, "replace fail params empty");
            return;
        }

        final Map<String, SubscribeInfo> targetMap = new HashMap<>(2);

        // Each entry with a topic is stamped with the given appId and source, mutating the
        // caller's objects; entries without a topic are skipped, and for a repeated topic the last
        // entry wins.
        for (SubscribeInfo info : subscribeInfo) {
            if (!TextUtils.isEmpty(info.topic)) {
                info.appId = appId;
                info.source = source;
                targetMap.put(info.topic, info);
            }
        }

        // and do the real work
        ThreadUtils.executeSerially(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return;
                    }
                }

                // 先remove不含topic的
                Iterator<String> iterator = mEventTargetMap.keySet().iterator();
                // Topics outside the new set lose this source's entry whatever its appId, since
                // only source is compared.
                while (iterator.hasNext()) {
                    String topic = iterator.next();
                    if (targetMap.containsKey(topic)) {
                        continue;
                    }
                    List<SubscribeInfo> list = mEventTargetMap.get(topic);
                    if (list == null) {
                        iterator.remove();
                        continue;
                    }
                    for (Iterator<SubscribeInfo> inner = list.iterator(); inner.hasNext(); ) {
                        SubscribeInfo info = inner.next();
                        if (TextUtils.equals(info.source, source)) {
                            inner.remove();
                            BioLog.d(TAG, "subscribe remove topic=" + topic + "; source=" + source);
                        }
                    }
                    if (list.isEmpty()) {
                        iterator.remove();
                    }
                }

                // 再add新的
                for (String topic : targetMap.keySet()) {
                    // Example: source S held X and Y, then subscribes Y and Z: the first loop
                    // removes S from X (and drops X if it empties), this loop swaps S's old Y
                    // entry for the new one and creates a list for Z.
                    List<SubscribeInfo> list = mEventTargetMap.get(topic);
                    if (list == null) {
                        list = new ArrayList<>(2);
                        mEventTargetMap.put(topic, list);
                    }
                    // Any old entry of the same source is removed before adding, so each topic
                    // keeps one entry per source.
                    Iterator<SubscribeInfo> inner = list.iterator();
                    while (inner.hasNext()) {
                        SubscribeInfo info = inner.next();
                        if (TextUtils.equals(info.source, source)) {
                            inner.remove();
                            BioLog.d(TAG, "subscribe remove old topic=" + topic + "; source=" + source);
                        }
                    }
                    list.add(targetMap.get(topic));
                }

                // Starting or stopping follows the map state after the update; startListener is
                // idempotent, so calling it after every subscribe that leaves the map non-empty
                // only registers once.
                if (mEventTargetMap.isEmpty()) {
                    // 没有了，解注册
                    stopListener();
                } else {
                    startListener();
                }

                BioLog.d(TAG, "subscribe topics=" + targetMap.keySet() + "; source=" + source + "; map=" + mEventTargetMap.size());
            }
        }, "subscribe", TAG);
    }

    /**
     * 获取小程序通道的订阅信息
     */
    public final List<SubscribeInfo> getTinyCommandSubscribeInfos() {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getTinyCommandSubscribeInfos()", new Class[]{}, List.class);
            if (patchProxyResult.isSupported) {
                return (List) patchProxyResult.result;
            }
        }
        // copy
        Map<String, List<SubscribeInfo>> snapshot = new HashMap<>(mEventTargetMap);

        List<SubscribeInfo> list = new ArrayList<>();

        for (String topic : snapshot.keySet()) {
            List<SubscribeInfo> subscribeInfos = snapshot.get(topic);
            if (subscribeInfos == null) {
                continue;
            }
            for (SubscribeInfo subscribeInfo : subscribeInfos) {
                // Keeps only entries whose source is $TINY_COMMAND_CHANNEL, across all topics; an
                // empty list means none.
                if ("$TINY_COMMAND_CHANNEL".equals(subscribeInfo.source)) {
                    list.add(subscribeInfo);
                }
            }
        }

        // Returns a new list, never null; the SubscribeInfo objects in it are the live ones stored
        // in the map.
        return list;
    }

}
