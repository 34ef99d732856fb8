/*
 * Client for a message service in the package com.alipay.iot.service, reached by binding to its
 * message action. It registers one remote callback per message key and fans each incoming message
 * out to the local callbacks saved for that key. initialize stores the context, probes for the
 * service, watches package changes and starts reconnectTask, which repeats every 150 seconds and
 * binds whenever disconnected. onServiceConnected registers keys whose cookie is 0, and
 * onServiceDisconnected resets every cookie to 0 so keys are registered again after rebinding.
 * finallize stops the loop, unbinds and clears both registries.
 */
package com.alipay.iot.sdk.message;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.iot.sdk.utils.SdkUtils;
import com.alipay.iot.service.message.IMessageComeCallback;
import com.alipay.iot.service.message.IMessageInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MessageAPIImpl implements MessageAPI{

    private static final String TAG = "sdk_message";
    public static ChangeQuickRedirect 支Asm;
    /**
     * Null whenever not connected: set in onServiceConnected, cleared on disconnect and in
     * finallize. Both remote calls check it first and, when it is null, restart reconnectTask
     * instead.
     */
    private IMessageInterface messageInterface = null;
    private Context context;
    /**
     * Bound to the main looper, so reconnectTask and its rescheduling run on the main thread; the
     * bind itself is pushed to SdkUtils.threadPool.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Must run before anything else that touches context, since checkServiceExist,
     * observePackageChanged and the bind all read the stored context.
     */
    @Override
    public void initialize(Context context, String appId) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context, appId}, this, 支Asm, false,
                "initialize(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        checkServiceExist();
        observePackageChanged();
        // Starts the reconnect loop instead of binding directly. The first bind attempt happens on
        // the main thread's next turn and then repeats every 150 seconds.
        mainHandler.post(reconnectTask);
    }

    /**
     * Reports true to a non-null callback as soon as setup returns. That happens before any bind
     * completes and even if the service is absent.
     */
    @Override
    public void initialize(Context context, String appId, InitFinishCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context, appId, callback}, this, 支Asm, false,
                "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)",
                new Class[]{Context.class, String.class, InitFinishCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        initialize(context, appId);
        if (null != callback)
            callback.initFinished(true);
    }

    /**
     * Removing the task first keeps the loop from rebinding after unbind. unbindService throws if
     * the connection was never bound, and the empty catch absorbs that.
     */
    @Override
    public void finallize() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "finallize()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainHandler.removeCallbacks(reconnectTask);
        try {
            context.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
        messageInterface = null;
        // Clearing the map drops every remote stub and cookie. After a new initialize, each key
        // must go through registerMessageNotification again.
        registerInfoMap.clear();
        listCallback.clear();
    }

    /**
     * One entry per message key, holding the single remote stub registered with the service for
     * that key and the cookie it returned. A cookie of 0 means not yet registered on the current
     * binding. Iterating this map must hold its monitor, as Collections.synchronizedMap requires.
     */
    Map<String, RegisterInfo> registerInfoMap = Collections.synchronizedMap(new HashMap<String, RegisterInfo>());
    /**
     * Local (key, callback) pairs, deduplicated by key and callback identity. A key may hold
     * several callbacks, all served by the one remote stub in registerInfoMap.
     */
    List<CallbackInfo> listCallback = Collections.synchronizedList(new ArrayList<CallbackInfo>());
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class RegisterInfo {
        public IMessageComeCallback.Stub callback;
        /**
         * Boxed, but compared with == 0 after unboxing, so any nonzero value counts as registered.
         */
        public Integer cookieReal;

        public RegisterInfo(IMessageComeCallback.Stub callback, Integer cookieReal) {
            this.callback = callback;
            this.cookieReal = cookieReal;
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class CallbackInfo {
        public String key;
        public MessageComeCallback callback;

        public CallbackInfo(String key, MessageComeCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }

    /**
     * Cached probe result. Once true it is never recomputed, so a later package removal leaves it
     * true.
     */
    boolean msgServiceExist = false;
    /**
     * Returns false without querying when context or its PackageManager is null, or on any
     * Throwable. Otherwise it resolves services for the message action in com.alipay.iot.service
     * and returns true if at least one matches.
     */
    private boolean checkServiceExist() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "checkServiceExist()", new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            if (context == null) {
                return false;
            }
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            if (msgServiceExist) {
                return true;
            }

            final Intent intent = new Intent();
            intent.setAction("com.alipay.iot.service.message");
            intent.setPackage("com.alipay.iot.service");
            List<ResolveInfo> services = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
            msgServiceExist = !(services == null || services.isEmpty());
            new StringBuilder().append("service exist = ").append(msgServiceExist);
            return msgServiceExist;
        } catch (Throwable t) {
            return false;
        }
    }

    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        public static ChangeQuickRedirect 支Asm;
        @Override
        public void binderDied() {
            // ServiceConnection.onServiceDisconnected() will be invoked after this
            if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "binderDied()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public static ChangeQuickRedirect 支Asm;
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (支Asm != null && PatchProxy.proxy(new Object[]{componentName, iBinder}, this, 支Asm, false,
                    "onServiceConnected(android.content.ComponentName,android.os.IBinder)",
                    new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                return;
            }
            // Publishes the interface before registering, because checkNeedToRegisterCallback only
            // restarts reconnectTask while messageInterface is null.
            messageInterface = IMessageInterface.Stub.asInterface(iBinder);

            try {
                iBinder.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
            }

            // Registers every key still holding cookie 0, including keys added while disconnected
            // and keys reset by an earlier disconnect.
            checkNeedToRegisterCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (支Asm != null && PatchProxy.proxy(new Object[]{componentName}, this, 支Asm, false,
                    "onServiceDisconnected(android.content.ComponentName)", new Class[]{ComponentName.class},
                    Void.TYPE).isSupported) {
                return;
            }
            messageInterface = null;

            // Resetting the cookies to 0 marks every key as unregistered, so the next
            // onServiceConnected registers each one again with its existing stub.
            synchronized(registerInfoMap) {
                Iterator<Map.Entry<String, RegisterInfo>> it = registerInfoMap.entrySet().iterator();
                while(it.hasNext())
                {
                    Map.Entry<String, RegisterInfo> entry = it.next();
                    entry.getValue().cookieReal = 0;
                }
            }

            // Rebinds at once instead of waiting up to 150 seconds for reconnectTask. The early
            // return in bindConfigService cannot trigger here because messageInterface was just
            // cleared.
            bindConfigService();
        }

        @Override
        public void onBindingDied(ComponentName componentName) {
            if (支Asm != null && PatchProxy.proxy(new Object[]{componentName}, this, 支Asm, false,
                    "onBindingDied(android.content.ComponentName)", new Class[]{ComponentName.class},
                    Void.TYPE).isSupported) {
                return;
            }
        }
    };

    /**
     * Reschedules itself before binding, so the loop keeps firing every 150 * 1000 = 150000 ms
     * even while connected; bindConfigService then returns at once. The other posting sites call
     * removeCallbacks first, so each restart leaves one scheduled copy.
     */
    private Runnable reconnectTask = new Runnable() {
        public static ChangeQuickRedirect 支Asm;
        @Override
        public void run() {
            if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()",
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mainHandler.postDelayed(reconnectTask, 150*1000);
            bindConfigService();
        }
    };


    /**
     * Listens for package added, removed, changed and replaced broadcasts with the package data
     * scheme. Installing the service package then triggers an immediate bind instead of waiting
     * for the next 150-second tick.
     */
    private void observePackageChanged() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "observePackageChanged()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");

        BroadcastReceiver br = new BroadcastReceiver() {
            public static ChangeQuickRedirect 支Asm;
            @Override
            public void onReceive(Context context, Intent intent) {
                if (支Asm != null && PatchProxy.proxy(new Object[]{context, intent}, this, 支Asm, false,
                        "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                boolean old = msgServiceExist;
                checkServiceExist();
                // A true probe result is cached, so only the first appearance of the service
                // reaches this branch; later broadcasts find old already true.
                if (!old && msgServiceExist) { //服务从无到有，尝试绑定服务
                    mainHandler.removeCallbacks(reconnectTask);
                    mainHandler.post(reconnectTask);
                }
            }
        };
        context.registerReceiver(br, filter);
    }

    /**
     * Returns false without sending when not connected, after restarting reconnectTask so a later
     * report can succeed. Also returns false when the remote call throws. True only means the
     * remote call returned without throwing.
     */
    @Override
    public boolean reportMessageConsume(String messageId, String messageType, boolean success, String errorCode, String errorMessage) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{messageId, messageType, new Byte(success ? (byte) 1 : (byte) 0), errorCode, errorMessage}, this, 支Asm, false, "reportMessageConsume(java.lang.String,java.lang.String,boolean,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, Boolean.TYPE, String.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            if (null == messageInterface) {
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.post(reconnectTask);
                return false;
            }
            new StringBuilder().append("reportMessageConsume, messageId = ").append(messageId).append(", success = ").append(success).append(", errCode = ").append(errorCode).append(", errMsg = ").append(errorMessage);
            messageInterface.reportMessageConsume(messageId, messageType, success, errorCode, errorMessage);
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
        return true;
    }

    /**
     * Ignores a null key or callback. The local pair is saved first, then a remote stub is created
     * only if the key has none, so a second callback for the same key shares the first stub.
     * checkNeedToRegisterCallback then registers the stub right away if connected, or restarts the
     * reconnect loop.
     */
    @Override
    public void registerMessageNotification(String messageKey, final MessageComeCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{messageKey, callback}, this, 支Asm, false, "registerMessageNotification(java.lang.String,com.alipay.iot.sdk.message.MessageComeCallback)", new Class[]{String.class, MessageComeCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        new StringBuilder().append("messageKey:").append(messageKey).append(",callback:").append(callback);
        if (null == messageKey || null == callback) {
            return;
        }

        saveKeyAndCallback(messageKey, callback);

        synchronized (registerInfoMap) {
            if (!registerInfoMap.containsKey(messageKey)) {
                registerInfoMap.put(messageKey, new RegisterInfo(newCallack(), 0));
            }
        }

        checkNeedToRegisterCallback();
    }

    /**
     * Removes only the local pair matching the key and the same callback instance. The key's
     * remote stub stays in registerInfoMap and registered with the service, so later messages for
     * that key simply find fewer local callbacks.
     */
    @Override
    public void unregisterMessageNotification(String key, MessageComeCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key, callback}, this, 支Asm, false, "unregisterMessageNotification(java.lang.String,com.alipay.iot.sdk.message.MessageComeCallback)", new Class[]{String.class, MessageComeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        new StringBuilder().append("messageKey:").append(key).append(",callback:").append(callback).append(",listCallback").append(listCallback.size());
        synchronized (listCallback) {
            for (CallbackInfo callbackInfo : listCallback) {
                if (key.equals(callbackInfo.key) && callbackInfo.callback == callback) {
                    // Returning right after the removal keeps the for-each iterator from advancing
                    // over the modified list, which would throw ConcurrentModificationException.
                    listCallback.remove(callbackInfo);
                    return;
                }
            }
        }
    }

    /**
     * Builds the binder-side callback for one key; it is created once per key and reused across
     * reconnects.
     */
    private IMessageComeCallback.Stub newCallack() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "newCallack()", new Class[0], IMessageComeCallback.Stub.class);
            if (result.isSupported) {
                return (IMessageComeCallback.Stub) result.result;
            }
        }
        IMessageComeCallback.Stub callback1 = new IMessageComeCallback.Stub() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void onMessageCome(String messageId, String messageKey, long timestamp, String content) {
                if (支Asm != null && PatchProxy.proxy(new Object[]{messageId, messageKey, new Long(timestamp), content}, this, 支Asm, false, "onMessageCome(java.lang.String,java.lang.String,long,java.lang.String)", new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Iterates a copy so a callback that unregisters itself during delivery does not
                // change the list under the loop. The lock still holds off other threads until
                // delivery ends. Example: with two callbacks saved for key A and one for B, a
                // message for A is written twice through Collection.WriteData and delivered to
                // both A callbacks in the order they were saved.
                synchronized (listCallback) {
                    for (CallbackInfo callbackInfo : new ArrayList<CallbackInfo>(listCallback)) {
                        if (messageKey.equals(callbackInfo.key)) {
                            String info = "status=callback_client^messageKey=" + messageKey + "^messageId=" + messageId + "^messageContent=" + content;
                            Collection.WriteData(CollectionAPI.BizType.COMMON, TAG, "sdk_message", info);
                            callbackInfo.callback.onMessageCome(messageId, messageKey, timestamp, content);
                        }
                    }
                }
            }
        };
        return callback1;
    }

    /**
     * Keeps each (key, callback instance) pair at most once, so registering the same callback
     * twice still gives one delivery per message.
     */
    private void saveKeyAndCallback(String key, MessageComeCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{key, callback}, this, 支Asm, false, "saveKeyAndCallback(java.lang.String,com.alipay.iot.sdk.message.MessageComeCallback)", new Class[]{String.class, MessageComeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (listCallback) {
            for (CallbackInfo callbackInfo : listCallback) {
                if (key.equals(callbackInfo.key) && callbackInfo.callback == callback) {
                    new StringBuilder().append("has register, no need to register again,  key = ").append(key).append(", callback = ").append(callback);
                    return;
                }
            }
            listCallback.add(new CallbackInfo(key, callback));
        }
    }

    /**
     * Runs under the map lock. An entry whose remote call throws, or returns 0, keeps cookie 0 and
     * is tried again on the next call, which comes from the next registration or reconnect.
     */
    private void checkNeedToRegisterCallback() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "checkNeedToRegisterCallback()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While not connected it only restarts the reconnect loop; onServiceConnected calls back
        // here once bound.
        if (null == messageInterface) {
            mainHandler.removeCallbacks(reconnectTask);
            mainHandler.post(reconnectTask);
            return;
        }
        synchronized (registerInfoMap) {
            Iterator<Map.Entry<String, RegisterInfo>> it = registerInfoMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, RegisterInfo> entry = it.next();

                String key = entry.getKey();
                RegisterInfo registerInfo = entry.getValue();

                if (registerInfo.cookieReal == 0) {
                    try {
                        registerInfo.cookieReal = messageInterface.registerMessageNotification(key, registerInfo.callback);
                        new StringBuilder().append("registerMessageNotification registerInfo.cookieReal = ").append(registerInfo.cookieReal);
                    } catch (Exception e) {
                        new StringBuilder().append("Exception = ").append(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Skips work when already connected. Otherwise the service probe and bindService run on
     * SdkUtils.threadPool, off the main thread where reconnectTask runs. BIND_AUTO_CREATE lets the
     * system start the service if it is not running, and each call queues its own attempt.
     */
    private void bindConfigService() {
        if ((支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "bindConfigService()", new Class[0], Void.TYPE).isSupported) ||  null != messageInterface) {
            return;
        }

        SdkUtils.threadPool.execute(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if ((支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) || !checkServiceExist()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.alipay.iot.service.message");
                intent.setPackage("com.alipay.iot.service");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
