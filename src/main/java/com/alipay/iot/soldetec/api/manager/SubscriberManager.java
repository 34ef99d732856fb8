/*
 * Keeps topic subscriptions keyed by topic and then target, reports the subscribed topics to the
 * bus, and fans pushed topics out to their callbacks. subscribe and unsubscribe change the map
 * under the lock and then call sync. sync rebuilds the whole topic list and sends it through the
 * api given to setSoldeTecApi. If no app is inited yet, sync stops, and onInited, registered in
 * setSoldeTecApi, runs it again later. The lock covers only reading or changing the map; the bus
 * call and the callbacks run outside it.
 */
package com.alipay.iot.soldetec.api.manager;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.ipc.impl.CallType;
import com.alipay.iot.soldetec.api.ipc.impl.IpcCaller;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.EventCallback;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.impl.AppInitListener;
import com.alipay.zoloz.common.utils.Converter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The topics this app listens to: each subscription is sent to the bus (call "subscribe" with the
 * whole list, once an app is inited), and the topics the bus pushes go to the callbacks.
 */
public final class SubscriberManager implements AppInitListener {
    private static final String TAG = "SubscriberManager";
    private static final SubscriberManager INSTANCE = new SubscriberManager();

    /** topic -> target -> (callback, params). */
    private final Map<String, Map<String, Subscription>> mSubscriptions = new LinkedHashMap<>();
    private IBPaaSApi mSoldeTecApi;

    private static final class Subscription {
        final EventCallback callback;
        final Bundle params;

        Subscription(EventCallback callback, Bundle params) {
            this.callback = callback;
            this.params = params;
        }
    }

    private SubscriberManager() {
    }

    public static SubscriberManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSoldeTecApi(IBPaaSApi soldeTecApi) {
        // Passing the same api again does not register the listener twice. A null api is ignored,
        // so once set the field stays non-null.
        if (mSoldeTecApi != soldeTecApi && soldeTecApi != null) {
            mSoldeTecApi = soldeTecApi;
            soldeTecApi.addAppInitedListener(this);
        }
    }

    public void subscribe(String topic, String target, Bundle params, EventCallback callback) {
        // A null topic or callback is dropped without touching the map or calling the bus.
        if (topic == null || callback == null) {
            return;
        }
        synchronized (this) {
            Map<String, Subscription> targets = mSubscriptions.get(topic);
            if (targets == null) {
                targets = new HashMap<>();
                mSubscriptions.put(topic, targets);
            }
            // String.valueOf turns a null target into "null", so null and "null" share one slot. A
            // second subscribe with the same topic and target replaces the earlier callback and
            // params.
            targets.put(String.valueOf(target), new Subscription(callback, params));
        }
        sync();
    }

    public void unsubscribe(String topic, String target) {
        synchronized (this) {
            Map<String, Subscription> targets = mSubscriptions.get(topic);
            if (targets != null) {
                // This uses the same conversion, so unsubscribe(topic, null) removes what
                // subscribe(topic, null, ...) stored.
                targets.remove(String.valueOf(target));
                // Removing the empty topic keeps sync from reporting a topic with no subscriber.
                if (targets.isEmpty()) {
                    mSubscriptions.remove(topic);
                }
            }
        }
        // sync runs even when nothing was removed and resends the current list.
        sync();
    }

    /** A topic the bus pushed: every callback of the topic gets it. */
    public void push(String topic, String data, Bundle extra) {
        Subscription[] subscriptions;
        synchronized (this) {
            Map<String, Subscription> targets = mSubscriptions.get(topic);
            if (targets == null) {
                Log.i(TAG, "push ignore, no subscriber of " + topic);
                return;
            }
            // The snapshot lets callbacks run outside the lock, so a callback can subscribe or
            // unsubscribe without changing the map during this loop.
            subscriptions = targets.values().toArray(new Subscription[0]);
        }
        for (Subscription subscription : subscriptions) {
            subscription.callback.onEvent(topic, data, extra);
        }
    }

    @Override
    public void onInited(AppInfo appInfo) {
        sync();
    }

    /** Sends the whole list of topics to the bus through an inited app; later once one is. */
    private void sync() {
        IBPaaSApi api;
        JSONArray list = new JSONArray();
        synchronized (this) {
            api = mSoldeTecApi;
            // LinkedHashMap keeps topics in first-subscribe order in the list sent to the bus.
            for (Map.Entry<String, Map<String, Subscription>> entry : mSubscriptions.entrySet()) {
                for (Subscription subscription : entry.getValue().values()) {
                    JSONObject info = new JSONObject();
                    info.put("topic", entry.getKey());
                    if (subscription.params != null) {
                        info.put("extInfo", Converter.bundle2Json(subscription.params).toJSONString());
                    }
                    list.add(info);
                    // Only the first subscription of each topic is used, so every topic appears
                    // once. Its extInfo comes from whichever target the HashMap yields first;
                    // topic "a" with targets x and y gives one entry carrying the params of x or
                    // y.
                    break;
                }
            }
        }
        // The api was read under the lock but is used outside it. A null api or a null inited app
        // id both postpone the call.
        String appId = api == null ? null : api.getInitedAppId();
        if (appId == null) {
            Log.i(TAG, "subscribe waits for an inited app");
            return;
        }
        // The full list goes as one JSON string under "__data__". After the last unsubscribe the
        // list is empty, and that empty list is still sent.
        IpcCaller caller = IpcCaller.Builder.create(CallType.TYPE_REQUEST, "subscribe").setAppId(appId)
                .put("__data__", list.toJSONString()).build();
        // The response is only logged; topic data reaches the callbacks through push, not through
        // this callback.
        api.call(appId, caller, null, new SoldeTecCallback() {
            @Override
            public void onResponse(SoldeTecResponse response) {
                Log.i(TAG, "subscribe " + response);
            }

            @Override
            public void onEvent(String type, String data, Bundle extInfo) {
            }
        });
    }
}
