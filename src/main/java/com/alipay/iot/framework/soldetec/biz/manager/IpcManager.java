/*
 * Keeps one IReceiver per client source in a concurrent map and pushes topics to those clients.
 * register stores the receiver and links to its binder's death, so a dead client is dropped.
 * broadcast sends one Bundle, tagged as a subscribe call and carrying the topic and data, to each
 * target. The command-channel target instead gets an event entity sent under a fresh message id. A
 * receiver whose onReceive throws is removed as well.
 */
package com.alipay.iot.framework.soldetec.biz.manager;

import android.os.Bundle;
import android.os.IBinder;

import com.alipay.iot.framework.soldetec.biz.tinycommand.event.EventEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.manager.SoldeTecTinyCommandManager;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.soldetec.api.IReceiver;
import com.alipay.iot.soldetec.api.ipc.impl.CallType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The receivers the bus's clients handed over on "connect", by client, and the push of topics to
 * them; the POS command channel ("$TINY_COMMAND_CHANNEL") gets topics as command events.
 */
public final class IpcManager {
    private static final String TAG = "IpcManager";
    public static final String TINY_COMMAND_CHANNEL = "$TINY_COMMAND_CHANNEL";
    private static final IpcManager INSTANCE = new IpcManager();

    private final Map<String, IReceiver> mReceivers = new ConcurrentHashMap<>();

    private IpcManager() {
    }

    public static IpcManager getInstance() {
        return INSTANCE;
    }

    public void register(final String source, IReceiver receiver) {
        if (source == null || receiver == null) {
            return;
        }
        // Stored before linking, so the receiver stays registered even if linkToDeath fails.
        mReceivers.put(source, receiver);
        try {
            // The recipient removes the entry by source. A later register under the same source
            // replaces the map value but not this link.
            receiver.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    mReceivers.remove(source);
                }
            }, 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "linkToDeath error " + source, e);
        }
    }

    /** To the given clients, or to every client when identifiers is null. */
    public void broadcast(List<String> identifiers, String topic, String data) {
        // Null identifiers mean a snapshot of the sources registered at this moment. A client that
        // connects during the loop is not reached.
        List<String> targets = identifiers != null ? identifiers : new ArrayList<>(mReceivers.keySet());
        Bundle bundle = new Bundle();
        bundle.putInt("__type__", CallType.TYPE_SUBSCRIBE.getValue());
        bundle.putString("__topic__", topic);
        bundle.putString("__data__", data);
        for (String target : targets) {
            // The command channel needs no registered receiver; it is served whenever it appears
            // among the targets.
            if (TINY_COMMAND_CHANNEL.equals(target)) {
                EventEntity.Event event = new EventEntity.Event();
                event.eventId = topic;
                event.data = data;
                EventEntity entity = new EventEntity();
                entity.event = event;
                // Each command-channel send gets a new random mid.
                entity.mid = UUID.randomUUID().toString();
                SoldeTecTinyCommandManager.getInstance().requestByMid(null, entity.mid, entity.toPayload(), 0, null, null);
                continue;
            }
            IReceiver receiver = mReceivers.get(target);
            if (receiver == null) {
                LogUtils.i(TAG, "broadcast ignore, no receiver " + target);
                continue;
            }
            try {
                receiver.onReceive(bundle);
            } catch (Exception e) {
                LogUtils.e(TAG, "broadcast error " + target, e);
                // Any exception from onReceive drops the client until it registers again.
                mReceivers.remove(target);
            }
        }
    }
}
