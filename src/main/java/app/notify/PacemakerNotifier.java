/*
 * Delivers numbered messages to DeviceService over a bound Messenger and queues them until a
 * connection exists. Each notify path builds a Bundle and sends it at once if serviceMessenger is
 * set; on a send failure it unbinds and clears the messenger. An unsent message is stored by its
 * code in pendingMessages, and a single bindService call is started, guarded by bindingPending.
 * When the service connects, onServiceConnected flushes and clears the queue. The constructor also
 * registers two push-command callbacks that feed the same path, and QuavoRioCallback works on
 * these public fields directly.
 */
package app.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.service.DeviceService;
import com.alipay.zoloz.manager.IotCmdCallback;
import com.alipay.zoloz.manager.PushIotCmdManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动Pacemaker封装
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PacemakerNotifier implements ServiceConnection {

    private static final String TAG = "PacemakerNotifier";
    /**
     * Set by getInstance; QuavoRioCallback dereferences it directly, so it must be created before
     * that class sends anything.
     */
    public static PacemakerNotifier instance;
    public final Context context;
    /**
     * Pending messages keyed by message code. SparseArray.append replaces an existing entry with
     * the same code, so only the latest bundle per code waits. Flushing walks keys in ascending
     * order, not arrival order: a queued 1032 and then 1026 go out as 1026, then 1032. Every
     * access shown synchronizes on this array.
     */
    public final SparseArray<Bundle> pendingMessages;
    /**
     * Set only in onServiceConnected; a disconnect, a binding death, a null binding or a failed
     * send sets it back to null, so the next notify queues and rebinds.
     */
    public Messenger serviceMessenger;
    /**
     * True from the moment a bind is requested until a connection callback arrives. compareAndSet
     * lets only the first caller issue bindService, while later callers just queue.
     */
    public AtomicBoolean bindingPending = new AtomicBoolean(false);
    // 记录init和update_feature两个消息，是否真正发出。
    public boolean initSent = false;
    /**
     * Both flags must be true for QuavoRioCallback.checkPacemakerNotifierIsAlreadyInstall to
     * return true. They are raised only after a send succeeds, and no code shown clears them.
     */
    public boolean featureSent = false;

    public PacemakerNotifier(Context context) {
        this.context = context;
        pendingMessages = new SparseArray<>();
        // Registered in the constructor, so each new instance adds its own callbacks; creating
        // through getInstance registers them once.
        PushIotCmdManager.getInstance().registerIotCmdCallback("REFRESH_ELASTIC_DB", new IotCmdCallback() {
            @Override
            public void onIotCmdPush(String cmd, String str) {
                // A payload with a bizId field passes it on. An empty payload, a parse error or a
                // missing bizId all fall through to a call with null. Example: {"bizId":"b1"}
                // gives ("mqtt-push", "b1"), and plain text gives ("mqtt-push", null).
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject data = new JSONObject(str);
                        if (data.has("bizId")) {
                            String bizId = data.get("bizId").toString();
                            notifyFetchFeatureImmediately("mqtt-push", bizId);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                notifyFetchFeatureImmediately("mqtt-push", null);
            }
        });

        PushIotCmdManager.getInstance().registerIotCmdCallback("REFRESH_BARCODE_DB", new IotCmdCallback() {
            @Override
            public void onIotCmdPush(String cmd, String str) {

                // 缓存启动数据供后台服务启动时使用
                Bundle initialData = new Bundle();
                initialData.putString("updateType", "mqtt-push");

                boolean sendOk = false;

                if (null != serviceMessenger) {
                    Message message = Message.obtain();
                    // Code 1031 carries only updateType; the push payload itself is not forwarded.
                    message.what = 1031;
                    message.setData(initialData);
                    try {
                        serviceMessenger.send(message);
                        sendOk = true;
                    } catch (Throwable t) {
                        BioLog.w(TAG, t);

                        // Dropping the binding after a failed send makes the block below queue the
                        // message and bind again.
                        context.unbindService(PacemakerNotifier.this);
                        serviceMessenger = null;
                    }
                }

                if (!sendOk) {
                    synchronized (pendingMessages) {
                        pendingMessages.append(1031, initialData);
                    }
                    if (bindingPending.compareAndSet(false, true)) {
                        Intent intent = new Intent(context, DeviceService.class);
                        context.bindService(intent, PacemakerNotifier.this, Context.BIND_AUTO_CREATE);
                    }
                }
            }
        });
    }

    /**
     * Double-checked creation under the class lock. The context from the first call is kept, and
     * contexts passed later are ignored.
     */
    public static PacemakerNotifier getInstance(Context context) {
        if (null != instance) {
            return instance;
        }

        synchronized (PacemakerNotifier.class) {
            if (null == instance) {
                instance = new PacemakerNotifier(context);
            }
        }
        return instance;
    }

    /**
     * Sends code 1026. invalidFeatures is added whenever non-empty, even on failure, while
     * feature_version and insertCount are added only when success is true.
     */
    public void notifyFeatureVersion(boolean success, HashMap<String, String> featureVersion, long insertCount, String invalidFeature) {

        // 缓存启动数据供后台服务启动时使用
        Bundle initialData = new Bundle();
        initialData.putBoolean("success", success);

        if (!TextUtils.isEmpty(invalidFeature)) {
            initialData.putString("invalidFeatures", invalidFeature);
        }

        if (success) {
            initialData.putSerializable("feature_version", featureVersion);
            initialData.putLong("insertCount", insertCount);
        }

        boolean sendOk = false;

        if (null != serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1026;
            message.setData(initialData);
            try {
                serviceMessenger.send(message);
                sendOk = true;
            } catch (Throwable t) {
                BioLog.w(TAG, t);

                context.unbindService(this);
                serviceMessenger = null;
            }
        }

        if (!sendOk) {
            synchronized (pendingMessages) {
                pendingMessages.append(1026, initialData);
            }
            if (bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(context, DeviceService.class);
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 通知立即拉取特征
     */
    public void notifyFetchFeatureImmediately(String updateType, String updateBizInfo) {
        // 调试信息，未输出日志
        String debugInfo = "notifyFetchFeatureImme() called with: updateType = [" + updateType + "], updateBizInfo = [" + updateBizInfo + "], mServiceManager = [" + serviceMessenger + "]";
        boolean sendOk = false;

        if (null != serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1032;
            HashMap<String, String> updateBizInfoMap = new HashMap<>();
            updateBizInfoMap.put("updateType", updateType);
            updateBizInfoMap.put("updateBizInfo", updateBizInfo);
            // Sent live, the values travel as a HashMap in obj. Queued below, they travel as
            // strings in the message data Bundle, so the receiver may see either form.
            message.obj = updateBizInfoMap;
            try {
                serviceMessenger.send(message);
                sendOk = true;
            } catch (Throwable t) {
                BioLog.w(TAG, t);

                context.unbindService(this);
                serviceMessenger = null;
            }
        }

        if (!sendOk) {
            synchronized (pendingMessages) {
                Bundle fetchData = new Bundle();
                fetchData.putString("updateType", updateType);
                fetchData.putString("updateBizInfo", updateBizInfo);
                pendingMessages.append(1032, fetchData);
            }
            if (bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(context, DeviceService.class);
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        serviceMessenger = null;
        // Clearing the flag lets the next notify call bind again; queued messages stay in
        // pendingMessages until a later connection.
        bindingPending.set(false);
        BioLog.e(TAG, "onBindingDied() : name=" + name);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        serviceMessenger = null;
        bindingPending.set(false);
        BioLog.e(TAG, "onNullBinding() : name=" + name);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BioLog.d(TAG, "onServiceConnected() : name=" + name + ", service=" + service);

        // Setting the messenger and clearing the flag first means calls made after this point send
        // directly instead of queuing.
        serviceMessenger = new Messenger(service);
        bindingPending.set(false);
        synchronized (pendingMessages) {
            for (int i = 0; i < pendingMessages.size(); ++i) {
                int msgCode = pendingMessages.keyAt(i);
                Bundle initialData = pendingMessages.get(msgCode);
                BioLog.e(TAG, "key[" + i + "] = " + msgCode + ", bundle=" + initialData.toString());

                Message message = Message.obtain();
                message.what = msgCode;
                message.setData(initialData);
                try {
                    serviceMessenger.send(message);
                    int msg = message.what;
                    // Codes 1024 and 1025 delivered from the queue raise the flags here; a live
                    // startup send raises initSent in QuavoRioCallback.notifyStartup instead.
                    if (1024 == msg) {
                        initSent = true;
                    } else if (1025 == msg) {
                        featureSent = true;
                    }
                } catch (RemoteException e) {
                    BioLog.w(TAG, e);
                }
            }
            // Runs after the loop even when sends threw, so a message that failed with
            // RemoteException is dropped, not retried.
            pendingMessages.clear();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The next notify call sees a null messenger, queues its message and binds again.
        serviceMessenger = null;
        bindingPending.set(false);
        BioLog.e(TAG, "onServiceDisconnected() : name=" + name);
    }

}
