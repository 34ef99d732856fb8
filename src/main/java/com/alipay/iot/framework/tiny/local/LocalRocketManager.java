/*
 * Holds one process-wide list of mini-app registrations and wires each remote rocket delegate it
 * is given in both directions. JS send-to-remote calls from the delegate's mini-app become
 * delegate posts, and the delegate's incoming messages are broadcast to every registered mini-app.
 * Registrations are added and removed independently of delegates, and a delegate's JS API manager
 * is destroyed when that delegate reports its own destruction.
 */
package com.alipay.iot.framework.tiny.local;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.jsapi.RocketJsApiManager;
import com.alipay.iot.iotiny.cl.CLRocketDelegate;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.middleware.network.api.logging.BioLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the rockets that other processes render here (CLRocketDelegate) with the local mini-apps
 * registered for them: each message a remote rocket sends is fired, under its name and with its
 * values as JSON, into every registered mini-app. The mini-app a delegate runs gets the common JS
 * APIs; its sendMessageToRemote goes to the remote rocket as the message "jsEvent" (jsName,
 * jsParams).
 */
public class LocalRocketManager {
    private static final String TAG = "tiny_LocalRocketManager";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final LocalRocketManager sInstance = new LocalRocketManager();

    /**
     * Copy-on-write, so receiveMessage iterates a snapshot and never throws
     * ConcurrentModificationException while registrations are added or removed on other threads.
     */
    private final List<RocketInfo> mRocketInfos = new CopyOnWriteArrayList<>();

    public static LocalRocketManager getInstance() {
        return sInstance;
    }

    private LocalRocketManager() {
    }

    public void addRocketInfo(RocketInfo info) {
        // RocketInfo defines no equals, so contains compares references: the same object is kept
        // once, but two separate objects with equal fields are both kept.
        if (info != null && !mRocketInfos.contains(info)) {
            mRocketInfos.add(info);
        }
    }

    public void removeRocketInfo(RocketInfo info) {
        if (info != null) {
            mRocketInfos.remove(info);
        }
    }

    /**
     * Nothing here keeps the delegate or its manager. They stay reachable only through the
     * listener set below, and a null delegate is ignored.
     */
    public void createLocalRocketProxy(final CLRocketDelegate delegate) {
        if (delegate == null) {
            return;
        }
        final RocketJsApiManager jsApiManager = new RocketJsApiManager(delegate, new JsApiEventDispatcher() {
            @Override
            public boolean interceptEvent(TinyEvent event, TinyBridgeContext context) {
                // Returns true only for SEND_MESSAGE_TO_REMOTE. dispatchEvent below does not check
                // the action itself.
                return TinyEvent.CommonEvents.SEND_MESSAGE_TO_REMOTE.equals(event.action);
            }

            @Override
            public void dispatchEvent(TinyEvent event, TinyBridgeContext context) {
                Bundle message = new Bundle();
                message.putString("jsName", event.action);
                message.putString("jsParams", event.params);
                // A postMessage result of 0 is reported to the JS caller as success, and any other
                // value as an error.
                if (delegate.postMessage("jsEvent", message) == 0) {
                    context.sendSuccess();
                } else {
                    context.sendError();
                }
            }
        });
        jsApiManager.addCommonJsApi();
        // The listener ties the manager's lifetime to the remote side and carries its messages to
        // local mini-apps.
        delegate.setRocketDelegateListener(new CLRocketDelegate.IRocketDelegateListener() {
            @Override
            public void onRocketDelegateDestroy() {
                BioLog.i(TAG, "remote rocket destroyed " + delegate.getRemoteRocketId());
                // Only this delegate's JS API manager is torn down; the registered RocketInfos are
                // left in place.
                jsApiManager.destroy();
            }

            @Override
            public void receiveMessage(String messageName, Bundle message) {
                JSONObject data = new JSONObject();
                // Copies every Bundle entry into JSON by key, so message must be non-null.
                for (String key : message.keySet()) {
                    data.put(key, message.get(key));
                }
                // Each registration gets the same JSON text. A null or non-legal rocket is skipped
                // but stays registered, e.g. message "scan" with {code:"7"} fires "scan" with
                // {"code":"7"} into each legal rocket.
                for (RocketInfo info : mRocketInfos) {
                    ICLRocket rocket = info.getRocketClient();
                    if (rocket != null && rocket.isLegal()) {
                        rocket.fireEvent(messageName, data.toJSONString());
                    }
                }
            }
        });
    }
}
