// Stand-in for the voice service app com.alipay.iot.voice.service: its content service answers the speech client's JSON calls, playing the sound events of its bank at once.
package com.alipay.iot.voice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.audio.api.IContentService;
import com.alipay.iot.audio.api.IServiceCallback;
import com.alipay.iot.common.utils.EventIDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Bound with action com.alipay.iot.voice.service. A play session of an event in the bank reports
 * PLAYING and FINISH; any other event fails. A play names its events merged (EventIDUtil), a
 * check names one plainly; played events are kept in order.
 */
public class ContentService extends Service {
    public static final String PACKAGE_NAME = "com.alipay.iot.voice.service";
    public static final String VERSION = "3.0.6";

    private static final Set<String> BANK = new CopyOnWriteArraySet<>();
    private static final List<String> PLAYED = new CopyOnWriteArrayList<>();
    private static final AtomicLong SESSIONS = new AtomicLong();

    /** Puts a sound event (e.g. ZFBDZ) into the service's bank. */
    public static void addSound(String eventId) {
        BANK.add(eventId);
    }

    public static List<String> played() {
        return PLAYED;
    }

    /** The sound events of the bank. */
    public static List<String> sounds() {
        return new ArrayList<>(BANK);
    }

    /** Plays the events at once when the bank holds each of them; false otherwise. */
    public static boolean play(String... events) {
        if (events == null || events.length == 0 || !BANK.containsAll(Arrays.asList(events))) {
            return false;
        }
        PLAYED.addAll(Arrays.asList(events));
        return true;
    }

    private static String resp(boolean success, String error) {
        JSONObject resp = new JSONObject();
        resp.put("success", success);
        resp.put("error", error);
        resp.put("serviceVersion", VERSION);
        return resp.toJSONString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IContentService.Stub() {
            @Override
            public void invoke(String action, String msg, IServiceCallback callback) throws RemoteException {
                callback.onFinish(resp(true, null));
            }

            @Override
            public String syncInvoke(String action, String msg) {
                return resp(true, null);
            }

            @Override
            public String syncInvokeWithCallback(String action, String msg, IServiceCallback callback) throws RemoteException {
                JSONObject req = JSON.parseObject(msg);
                if ("isEventIdSupported".equals(action)) {
                    JSONObject resp = JSON.parseObject(resp(true, null));
                    resp.put("result", BANK.contains(req.getString("eventId")));
                    return resp.toJSONString();
                }
                if ("startPlaySession".equals(action)) {
                    long sessionId = SESSIONS.incrementAndGet();
                    String[] events = EventIDUtil.splitEventIDs(req.getString("eventId"));
                    JSONObject resp = JSON.parseObject(resp(true, null));
                    resp.put("sessionId", sessionId);
                    if (!play(events)) {
                        resp.put("errorCode", 2001);
                        resp.put("errorMsg", "event not in the sound bank");
                        callback.onFinish(resp.toJSONString());
                        return resp.toJSONString();
                    }
                    resp.put("status", "PLAYING");
                    callback.onFinish(resp.toJSONString());
                    resp.put("status", "FINISH");
                    callback.onFinish(resp.toJSONString());
                    return resp.toJSONString();
                }
                callback.onFinish(resp(true, null));
                return resp(true, null);
            }
        };
    }
}
