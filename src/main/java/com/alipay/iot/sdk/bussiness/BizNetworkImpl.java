/*
 * Keeps business subscriptions as topic-to-callback lists and forwards them to a bound
 * INetworkInterface binder service. subscribe queues work on mWorkerHandler that stores the
 * callback and makes at most one remote subscribe per topic. That remote subscribe uses a "%s/%s/"
 * prefix at QoS 1. Incoming messages have their first two path segments stripped, are parsed as
 * IoTGeneralMessage and are passed to each callback stored for that topic. When the service
 * connects, every recorded topic is subscribed again; when it disconnects, the service is unbound
 * and binding is attempted again.
 */
package com.alipay.iot.sdk.bussiness;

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

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public class BizNetworkImpl implements BizNetworkAPI {

    private static final String TAG = "BizNetworkImpl";
    private HandlerThread workerThread = null;
    /**
     * subscribe and the message callback post their map and set work to this handler, so that work
     * runs in posting order on its looper.
     */
    private Handler mWorkerHandler = null;
    /**
     * Maps each topic, without its prefix, to its callbacks in registration order; registering the
     * same callback twice means it is called twice.
     */
    private HashMap<String, List<IBizNetworkSubscribeCallback>> mapSubscribeCallback = new HashMap<>();
    /**
     * Holds the topics already sent to the remote side; it keeps one remote subscribe per topic
     * and is replayed by reSubscribe.
     */
    private Set<String> setTopic = new HashSet<>();
    /**
     * Holds the last result of checkServiceExist; the package receiver compares it before and
     * after a check.
     */
    private boolean netServiceExist = false;
    private static final String NETWORK_WHITE_LIST = "IoTAlipayNetwork";
    private Context context;
 
    @Override
    public void initialize(Context context, String cloudProvider) {
    }

    @Override
    public void initialize(Context context, String cloudProvider, InitFinishCallback callback) {
        // The two-argument initialize does nothing, so a non-null callback is always told that
        // initialization succeeded.
        initialize(context, cloudProvider);
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
    }

    @Override
    public boolean publish(String topic, int qos, String content) {
        return false;
    }

    @Override
    public boolean subscribe(final String topic, final IBizNetworkSubscribeCallback callback) {
        // Returns false while no service is bound or the topic is empty; true only means the work
        // was queued, not that the remote subscribe succeeded.
        if (networkInterface == null) {
            return false;
        }
        if (TextUtils.isEmpty(topic)) {
            return false;
        }

        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IBizNetworkSubscribeCallback> list = mapSubscribeCallback.get(topic);
                if (list == null) {
                    list = new ArrayList<>();
                    mapSubscribeCallback.put(topic, list);
                }

                list.add(callback);

                // Only the first callback for a topic triggers a remote subscribe: subscribe("a",
                // c1) then subscribe("a", c2) sends one subscribe for "%s/%s/a", and both
                // callbacks receive its messages.
                if (!setTopic.contains(topic)) {
                    // The topic is recorded before the remote call, so if that call throws
                    // RemoteException the topic stays in setTopic and is retried by reSubscribe on
                    // the next connection.
                    setTopic.add(topic);
    
                    if (networkInterface != null) {
                        try {
                            networkInterface.subscribe("%s/%s/" + topic, 1, subscribeCallback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        return true;
    }

    @Override
    public String sendRpc(String topic, int qos, String content) {
        return null;
    }

    /**
     * Set in onServiceConnected and cleared on disconnect; while it is null, subscribe rejects
     * every request.
     */
    private INetworkInterface networkInterface;

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            networkInterface = INetworkInterface.Stub.asInterface(service);
            // Replays each recorded topic against the new binder, which covers topics recorded
            // before this connection or while it was down.
            reSubscribe();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Unbinding must come before clearing networkInterface, because unbindNetworkService
            // does nothing when networkInterface is null.
            unbindNetworkService();
            networkInterface = null;
            bindNetworkService();
        }

        @Override
        public void onBindingDied(ComponentName name) {
        }
    };

    IMqttSubscribeCallback.Stub subscribeCallback = new IMqttSubscribeCallback.Stub() {
        @Override
        public void onReceivedessage(final String topic, final byte[] content) {
            // Posting to the worker handler keeps message dispatch in order with the map changes
            // that subscribe makes.
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder("topic is : ").append(topic);
                    String realTopic = null;
                    // strip the first two path segments to get the subscribed topic
                    if (topic.startsWith("IoTSvcStd_A")) {
                        // For example "IoTSvcStd_A1/u1/temp" becomes "u1/temp" and then "temp",
                        // which matches the key subscribe stored.
                        String appidTopic = topic.substring(topic.indexOf('/') + 1);
                        String useridTopic = appidTopic.substring(appidTopic.indexOf('/') + 1);

                        realTopic = useridTopic;
                    }

                    // Topics without the prefix leave realTopic null; subscribe never stores an
                    // empty or null key, so such messages find no list and are dropped.
                    List<IBizNetworkSubscribeCallback> list = mapSubscribeCallback.get(realTopic);
                    if (list == null) {
                        return;
                    }
                    try {
                        // If parsing fails, the stack trace is printed and no callback runs;
                        // otherwise each callback gets the message cmd and content.
                        IoTGeneralMessagePB.IoTGeneralMessage message = IoTGeneralMessagePB.IoTGeneralMessage.parseFrom(content);
                        for (IBizNetworkSubscribeCallback callback : list) {
                            callback.onReceivedMessage(message.getCmd(),
                                    null != message ? message.getContent() : null);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Schedules its next run 10 seconds ahead before binding, so it keeps repeating until its
     * callbacks are removed from the handler.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // 10秒后重试
            mWorkerHandler.postDelayed(reconnectTask, 10 * 1000);
            bindNetworkService();
        }
    };

    private boolean checkServiceExist() {

        // Looks for services that handle the network action inside the service package, and stores
        // the result in netServiceExist as well as returning it.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.network");
        intent.setPackage("com.alipay.iot.service");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent,
                PackageManager.MATCH_ALL);
        netServiceExist = resolveInfos != null && !resolveInfos.isEmpty();
        new StringBuilder().append("service exist = ").append(netServiceExist).toString();
        return netServiceExist;
    }

    private void observePackageChanged() {
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");
        // Reacts to every package add, remove, change or replace. It restarts the reconnect loop
        // only when the service has gone from missing to present.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean before = netServiceExist;
                checkServiceExist();

                if (!before && netServiceExist) {
                    // Pending runs are removed first, so only one reconnect chain is scheduled.
                    mWorkerHandler.removeCallbacks(reconnectTask);
                    mWorkerHandler.post(reconnectTask);
                }
            }
        }, packageFilter);
    }

    private void unbindNetworkService() {
        if (networkInterface != null) {
            // Unbinds only when a binder is held and the service package still resolves.
            if (checkServiceExist()) {
                context.unbindService(mServiceConnection);
            }
        }
    }

    private void bindNetworkService() {
    }

    private void reSubscribe() {
        if (null != networkInterface) {
            try {
                // A RemoteException on any topic ends the loop, so the topics after it are not
                // sent during this pass.
                for (String topic : setTopic) {
                    networkInterface.subscribe("%s/%s/" + topic, 1, subscribeCallback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
