/*
 * Implements the business network API by binding to a separate network service through an AIDL
 * interface and relaying subscribe, publish and RPC calls to it, with each payload wrapped in an
 * IoTGeneralMessage protobuf holding a cmd and a content. initialize must run first, because the
 * other methods use the context and worker handler it sets up. The worker thread runs a reconnect
 * task that reposts itself every 10 seconds, and a package broadcast receiver triggers it early
 * when the service appears. Subscriptions are recorded on the worker thread so reSubscribe can
 * replay them on each connection, and incoming messages are decoded and fanned out to callbacks on
 * that same thread.
 */
package com.alipay.iot.sdk.network;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.schema.IoTGeneralMessagePB;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.service.network.IMqttSubscribeCallback;
import com.alipay.iot.service.network.INetworkInterface;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-device"
        , Level = "framework"
        , Product = "基础组件"
        , ExportJarName = "api")
public class BussinessNetworkImpl implements BussinessNetworkAPI {
    private static final String TAG = "BussinessNetworkImpl";
    /**
     * Kept so finallize can quit the thread's looper.
     */
    private HandlerThread workerThread = null;
    /**
     * Binder proxy to the remote service; it is null until onServiceConnected and again after a
     * disconnect or finallize, and every public method tests it to decide whether the service is
     * bound.
     */
    private INetworkInterface networkInterface;
    private Handler mWorkerHandler = null;
    private Context context;
    /**
     * Read and written only inside runnables posted to mWorkerHandler. Callbacks are appended
     * without a duplicate check, so a callback registered twice for a topic is invoked twice per
     * message.
     */
    private HashMap<String, List<IBussinessNetworkSubscribeCallback>> mapSubscribeCallback = new HashMap<>();
    /**
     * Topics already subscribed on the service; reSubscribe replays this set on every new
     * connection.
     */
    private Set<String> setTopic = new HashSet<>();

    @Override
    public void initialize(Context context, String appKey) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("BussinessNetworkImplThread");
        handlerThread.start();
        workerThread = handlerThread;
        mWorkerHandler = new Handler(handlerThread.getLooper());
        // Records the initial installed state, which lets the package receiver detect a change
        // from absent to present.
        checkServiceExist();
        observePackageChanged();
        // The first run binds at once on the worker thread and then keeps rescheduling itself.
        mWorkerHandler.post(reconnectTask);
    }

    @Override
    public void initialize(Context context, String appKey, InitFinishCallback initFinishCallback) {
        initialize(context, appKey);
        if (initFinishCallback != null) {
            // Reports success as soon as local setup is done, before the service has connected.
            initFinishCallback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
        // Removing the pending task stops the 10-second rebind cycle.
        mWorkerHandler.removeCallbacks(reconnectTask);
        networkInterface = null;
        workerThread.quitSafely();
        workerThread = null;
        setTopic.clear();
    }

    @Override
    public boolean subscribe(final String topic, final IBussinessNetworkSubscribeCallback callback) {
        // Fails without recording the callback while unbound; a null or empty topic is rejected as
        // well.
        if (networkInterface == null) {
            return false;
        }
        if (TextUtils.isEmpty(topic)) {
            return false;
        }
        // Registration is deferred to the worker thread, so a true result means only that it was
        // queued.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IBussinessNetworkSubscribeCallback> list = mapSubscribeCallback.get(topic);
                if (list == null) {
                    list = new ArrayList<>();
                    mapSubscribeCallback.put(topic, list);
                }
                list.add(callback);

                // Only the first callback for a topic triggers a remote subscribe, and later
                // callbacks share that subscription. For example, two callbacks on topic "a"
                // produce one service call, and both receive every message.
                if (!setTopic.contains(topic)) {
                    setTopic.add(topic);
                    // Rechecked because the service can disconnect between the post and this run;
                    // the topic stays in setTopic, so reSubscribe picks it up on reconnection.
                    if (networkInterface != null) {
                        try {
                            networkInterface.subscribe(topic, 1, subscribeCallback);
                        } catch (RemoteException e) {
                            // After a failure the topic remains in setTopic, so later subscribe
                            // calls skip it, and it is retried only by reSubscribe.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean publish(String topic, int cmd, String content) {
        boolean ret = false;
        // While unbound, the message is dropped and false is returned. Removing the task before
        // posting it keeps only one copy queued and forces an immediate bind attempt.
        if (networkInterface == null) {
            mWorkerHandler.removeCallbacks(reconnectTask);
            mWorkerHandler.post(reconnectTask);
        } else {
            IoTGeneralMessagePB.IoTGeneralMessage iotGeneralMessage = IoTGeneralMessagePB.IoTGeneralMessage.newBuilder()
                    .setCmd(cmd)
                    .setContent(content)
                    .build();
            try {
                // Runs as a blocking binder call on the caller's thread; the service's answer is
                // returned, and false is returned on RemoteException.
                ret = networkInterface.publish(topic, 0, iotGeneralMessage.toByteArray(), null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String sendRpc(String topic, int cmd, String content) {
        String ret = null;
        // Same unbound handling as publish; the caller gets null.
        if (networkInterface == null) {
            mWorkerHandler.removeCallbacks(reconnectTask);
            mWorkerHandler.post(reconnectTask);
        } else {
            IoTGeneralMessagePB.IoTGeneralMessage iotGeneralMessage = IoTGeneralMessagePB.IoTGeneralMessage.newBuilder()
                    .setCmd(cmd)
                    .setContent(content)
                    .build();
            try {
                // Blocks the caller until the service replies. The reply is decoded as an
                // IoTGeneralMessage and only its content is returned, so the reply's cmd is
                // dropped.
                byte[] data = networkInterface.sendRpc(topic, iotGeneralMessage.toByteArray(), null);
                IoTGeneralMessagePB.IoTGeneralMessage recvMessage = IoTGeneralMessagePB.IoTGeneralMessage.parseFrom(data);
                if (recvMessage != null) {
                    ret = recvMessage.getContent();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Last result of checkServiceExist; the package receiver compares it before and after a
     * recheck.
     */
    boolean netServiceExist = false;

    /**
     * Resolves an intent with the service action and package; the result is true if at least one
     * service matches.
     */
    private boolean checkServiceExist() {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.network");
        intent.setPackage("com.alipay.iot.service");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            netServiceExist = true;
        } else {
            netServiceExist = false;
        }
        new StringBuilder("service exist = ").append(netServiceExist);
        return netServiceExist;
    }

    private void observePackageChanged() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URI data, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");

        BroadcastReceiver packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any package event triggers a recheck. Only a change from absent to present
                // reposts the reconnect task; a removal just clears the flag.
                boolean netServiceExistOld = netServiceExist;
                checkServiceExist();
                if (!netServiceExistOld && netServiceExist) {
                    mWorkerHandler.removeCallbacks(reconnectTask);
                    mWorkerHandler.post(reconnectTask);
                }
            }
        };
        context.registerReceiver(packageReceiver, intentFilter);
    }

    private void bindNetworkService() {
        // Returns early once bound, which is what makes the recurring reconnect task harmless
        // while connected.
        if (networkInterface != null) {
            return;
        }
        if (!checkServiceExist()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.network");
        intent.setPackage("com.alipay.iot.service");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // BIND_AUTO_CREATE starts the service if needed. The result arrives later in
            // mServiceConnection, and exceptions are printed and left for the next reconnect run.
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            networkInterface = INetworkInterface.Stub.asInterface(service);
            // Replays every recorded topic, so subscriptions survive a service restart.
            reSubscribe();
        }

        // Called when the connection with the service disconnects unexpectedly
        public void onServiceDisconnected(ComponentName className) {
            // Until rebinding succeeds, subscribe returns false and publish and sendRpc return
            // false and null; a bind is requested at once, and the reconnect task keeps retrying.
            networkInterface = null;
            bindNetworkService();
        }

        public void onBindingDied(ComponentName name) {

        }
    };

    /**
     * One stub is shared by all topics. Binder calls arrive off the worker thread, so the delivery
     * work is posted there before the callback map is touched.
     */
    IMqttSubscribeCallback.Stub subscribeCallback = new IMqttSubscribeCallback.Stub() {
        @Override
        public void onReceivedessage(final String topic, final byte[] message) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<IBussinessNetworkSubscribeCallback> list = mapSubscribeCallback.get(topic);
                    // Messages on topics with no registered callbacks are ignored.
                    if (list == null) {
                        return;
                    }
                    try {
                        // Parsed once, then each callback gets the same cmd and content in
                        // registration order; malformed payloads are printed and dropped.
                        IoTGeneralMessagePB.IoTGeneralMessage recvMessage = IoTGeneralMessagePB.IoTGeneralMessage.parseFrom(message);
                        if (recvMessage == null) {
                            return;
                        }
                        for (IBussinessNetworkSubscribeCallback callback : list) {
                            callback.onReceivedMessage(recvMessage.getCmd(), recvMessage.getContent());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private void reSubscribe() {
        if (networkInterface == null) {
            return;
        }
        // A RemoteException ends the loop, so topics after the failing one wait for the next
        // connection.
        try {
            for (String topic : setTopic) {
                networkInterface.subscribe(topic, 1, subscribeCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before binding (10 × 1000 = 10,000 ms), so the cycle continues whatever
            // the bind does, until finallize removes it.
            mWorkerHandler.postDelayed(reconnectTask, 1000 * 10);
            bindNetworkService();
        }
    };
}
