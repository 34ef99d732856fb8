/*
 * Binds to a service in another package, queues requests and sends them one at a time on a
 * separate IPC thread, and reports connection changes to listeners on the main thread. write()
 * puts a request in mWriteQueue and calls next(), which posts one MSG_EXECUTE to the main-looper
 * handler. doExecute() then polls a single request, moves it to mRunningTasks and posts the send
 * to mIpcHandler, and mSendCallback drops the request once its response arrives. Requests parked
 * per app id or for init go through write() when handleWaitRequests or startInitRequest flushes
 * them. Teardown, timeout and connect failure fail every pending request through clearTasks, and
 * after stop() the channel cannot be used again.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.IBPaaSService2;
import com.alipay.iot.soldetec.api.asynctask.ThreadCreatorFactory;
import com.alipay.iot.soldetec.api.ipc.IpcChannel;
import com.alipay.iot.soldetec.api.ipc.IpcFuture;
import com.alipay.iot.soldetec.api.ipc.IpcListener;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 与 SoldeTec 服务通信的 IPC 通道
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",
        Product = "容器")
public class SoldeTecIpcChannel implements IpcChannel {
    private static final String TAG = "SoldeTecIpcChannel";

    private final Context mContext;
    /**
     * Set only by stop() and never cleared in this class, so once it is true, write and connect
     * return at once.
     */
    private boolean isStop;
    private BroadcastReceiver mPackageEventReceiver;

    /**
     * Target package for the start and bind intents, the package-event filter and the version
     * meta-data lookup.
     */
    private static String SOLDETEC_PACKAGE = "com.alipay.zoloz.smile";

    private static final int MSG_EXECUTE = 1;
    private static final int MSG_CONNECT_TIMEOUT = 2;
    /**
     * Delay in milliseconds before MSG_CONNECT_TIMEOUT fires; connect schedules it, and both
     * service-connection callbacks and the early-failure paths cancel it.
     */
    private static final int DEFAULT_SERVICE_CONNECT_TIMEOUT = 10000;
    /**
     * Elapsed-realtime stamp taken when a connect starts; only the connect-time and live-time log
     * lines use it.
     */
    private long startConnectTime;

    private final List<IpcListener> mListeners = new CopyOnWriteArrayList<IpcListener>();

    /**
     * Requests accepted by write but not yet taken by doExecute; write can run on any thread while
     * polling happens on the main handler and in clearTasks.
     */
    private final Queue<IpcFuture<?>> mWriteQueue = new ConcurrentLinkedQueue<IpcFuture<?>>();
    /**
     * Guarded by synchronizing on the list itself; holds sent requests until mSendCallback,
     * removeRequest, a send failure or clearTasks removes them.
     */
    private final List<IpcFuture<?>> mRunningTasks = new ArrayList<IpcFuture<?>>();
    /**
     * Keyed by app id; each list is locked on itself while items are added, written or failed, and
     * a flushed or failed list stays mapped but empty.
     */
    private final Map<String, List<IpcFuture<?>>> mWaitingRequest = new ConcurrentHashMap<String, List<IpcFuture<?>>>();
    /**
     * Holds one request per app id, so a second addInitWaitRequest for the same id replaces the
     * first.
     */
    private final Map<String, IpcFuture<?>> mInitWaitingRequest = new ConcurrentHashMap<String, IpcFuture<?>>();

    /**
     * Created lazily by connect and set to null by stop; isConnected needs it, because doExecute
     * posts each send to it.
     */
    private Handler mIpcHandler;

    private IBinder.DeathRecipient mDeathRecipient;

    private ServiceConnection mConnection;

    private IBinder mIpcBinder;

    /**
     * Volatile because the IPC thread clears it and the main handler reads it; true while a send
     * is in flight, which keeps sends to one at a time.
     */
    private volatile boolean mExecuting;

    /**
     * Non-null only between a successful onServiceConnected setup and disconnect; the death and
     * disconnect callbacks use it to decide whether to tear down.
     */
    private IBPaaSService2 mSoldeTecService;

    /**
     * Created on the first connection that supports the caller and reused on later connections;
     * its binder goes to the service in the "connect" request.
     */
    private IpcReceiver mIpcReceiver;

    /**
     * True from the start of a connect until setup, disconnect, timeout or failure; it makes
     * repeated connect calls return early.
     */
    private boolean isConnecting = false;

    /**
     * Main-looper handler that runs doExecute and the timeout, so queue polling and the timeout
     * check stay on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXECUTE:
                    doExecute();
                    break;
                case MSG_CONNECT_TIMEOUT:
                    doConnectTimeout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to every send; when the response arrives it drops that request from mRunningTasks so
     * removeRequest and clearTasks no longer see it.
     */
    private final IpcFuture.SendCallback mSendCallback = new IpcFuture.SendCallback() {
        @Override
        public void onResponse(IpcFuture<?> future) {
            synchronized (mRunningTasks) {
                mRunningTasks.remove(future);
            }
        }
    };

    public SoldeTecIpcChannel(Context context) {
        mContext = context;
        // The mSoldeTecService check lets only the first of binderDied and onServiceDisconnected tear
        // down and notify. disconnect() sets the field to null, so the second call skips.
        mDeathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                Log.i(TAG, "binderDied");
                if(mSoldeTecService != null){
                    disconnect();
                    notifyDisconnect();
                }
            }
        };

        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                Log.i(TAG, "onServiceConnected, useTime:" + (SystemClock.elapsedRealtime() - startConnectTime) + "; isStop=" + isStop);

                // Cancelling the timeout first keeps a late MSG_CONNECT_TIMEOUT from reporting
                // failure for a connection that has arrived.
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);

                // Setup runs on the main thread ahead of messages already queued there, so
                // mSoldeTecService is set before a pending MSG_EXECUTE checks isConnected.
                mHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The version must be stored before isSupportCaller is checked below,
                            // because that check reads it.
                            SoldeTecSdkVersion.updateVersion(mContext, SOLDETEC_PACKAGE);
                            mSoldeTecService = IBPaaSService2.Stub.asInterface(service);
                            mIpcBinder = service;

                            // Needs mIpcBinder from the line above; it does nothing if the binder
                            // is null.
                            linkToDeath();
                            isConnecting = false;
                            // Only a service whose SDK version is at least "3.0.1" receives the
                            // receiver binder.
                            if (SoldeTecSdkVersion.isSupportCaller()) {
                                if (mIpcReceiver == null) {
                                    mIpcReceiver = new IpcReceiver();
                                }
                                IpcCaller.Builder.create(CallType.TYPE_REQUEST, "connect")
                                        .put("__receiver__", mIpcReceiver.asBinder()).build()
                                        .sendWithoutThrow(mSoldeTecService);
                            }
                            notifyConnected();
                            // Starts draining requests that were written while the channel was not
                            // connected.
                            next();
                        } catch (Throwable e) {
                            // disconnect already fails pending requests with E69013, so the E69014
                            // clear that follows usually finds nothing, while listeners still get
                            // onConnectionFailed.
                            Log.e(TAG, "onServiceConnected error", e);
                            disconnect();
                            notifyConnectionFailed("E69014");
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "onServiceDisconnected, liveTime:" + (SystemClock.elapsedRealtime() - startConnectTime) + "; isStop=" + isStop);
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);

                isConnecting = false;
                if(mSoldeTecService != null){
                    disconnect();
                    notifyDisconnect();
                }
            }
        };
    }

    @Override
    public void addRpcListener(IpcListener listener) {
        if (listener != null) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    @Override
    public void removeRpcListener(IpcListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void addInitWaitRequest(final String appId, final IpcFuture<?> request) {
        Log.i(TAG, "addInitWaitRequest: appId=" + appId + "; " + this);
        synchronized (mInitWaitingRequest) {
            mInitWaitingRequest.put(appId, request);
        }
    }

    @Override
    public void removeInitWaitRequest(final String appId) {
        Log.i(TAG, "removeInitWaitRequest: appId=" + appId + "; " + this);
        synchronized (mInitWaitingRequest) {
            mInitWaitingRequest.remove(appId);
        }
    }

    @Override
    public boolean removeRequest(String appId, String sessionId) {
        boolean result = false;
        Log.i(TAG, "removeRequest: appId=" + appId + "; sessionId=" + sessionId + "; " + this);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sessionId)) {
            return result;
        }
        synchronized (mRunningTasks) {
            Log.i(TAG, "removeRequest: mRunningTasks=" + mRunningTasks.size());
            if (!mRunningTasks.isEmpty()) {
                Iterator<IpcFuture<?>> iterator = mRunningTasks.iterator();
                while (iterator.hasNext()) {
                    IpcFuture<?> future = iterator.next();
                    if (future != null && TextUtils.equals(future.getSessionId(), sessionId)) {
                        future.reset();
                        iterator.remove();
                        result = true;
                        break;
                    }
                }
            }
        }

        // Not running yet: look in the requests waiting for this app
        if (!result) {
            synchronized (mWaitingRequest) {
                Log.i(TAG, "removeRequest mWaitingRequest=" + mWaitingRequest.size());

                List<IpcFuture<?>> futures = mWaitingRequest.get(appId);
                if (futures != null && !futures.isEmpty()) {
                    Iterator<IpcFuture<?>> iterator = futures.iterator();
                    while (iterator.hasNext()) {
                        IpcFuture<?> future = iterator.next();
                        if (TextUtils.equals(sessionId, future.getSessionId())) {
                            future.reset();
                            iterator.remove();
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void startInitRequest(IpcFuture<?> request) {
        Log.i(TAG, "startInitRequest request=" + request + "; " + this);
        if (request != null) {
            write(request);
        }

        synchronized (mInitWaitingRequest) {
            if (!mInitWaitingRequest.isEmpty()) {
                Log.i(TAG, "startInitRequest cache size=" + mInitWaitingRequest.size());
                Iterator<IpcFuture<?>> iterator = mInitWaitingRequest.values().iterator();
                while (iterator.hasNext()) {
                    IpcFuture<?> json = iterator.next();
                    if (json != null) {
                        if (!json.isDone()) {
                            write(json);
                        } else {
                            Log.i(TAG, "handle waiting job ignore, already done");
                        }
                    }
                    // Entries are removed whether they were written, already done or null.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void addWaitRequest(final String appId, final IpcFuture<?> request) {
        List<IpcFuture<?>> futures;
        synchronized (mWaitingRequest) {
            futures = mWaitingRequest.get(appId);
            if (futures == null) {
                futures = new ArrayList<IpcFuture<?>>();
                mWaitingRequest.put(appId, futures);
            }
        }

        synchronized (futures) {
            futures.add(request);
        }
        Log.i(TAG, "addWaitRequest appId=" + appId + "; size=" + futures.size() + "; " + this);
    }

    @Override
    public void removeWaitRequest(String appId) {
        Log.i(TAG, "removeWaitRequest appId=" + appId + "; " + this);
        synchronized (mWaitingRequest) {
            mWaitingRequest.remove(appId);
        }
    }

    @Override
    public void handleWaitRequests(String appId) {
        List<IpcFuture<?>> futures;
        synchronized (mWaitingRequest) {
            futures = mWaitingRequest.get(appId);
        }

        Log.i(TAG, "handleWaitRequests appId=" + appId + "; size=" +
                (futures == null ? null : futures.size()) + "; " + this);

        if (futures != null) {
            synchronized (futures) {
                if (!futures.isEmpty()) {
                    Iterator<IpcFuture<?>> iterator = futures.iterator();
                    while (iterator.hasNext()) {
                        IpcFuture<?> json = iterator.next();
                        if (json != null) {
                            if (!json.isDone()) {
                                write(json);
                            } else {
                                Log.i(TAG, "handle waiting job ignore, already done");
                            }
                        }
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void failWaitRequests(String appId, String subCode) {
        List<IpcFuture<?>> futures;
        synchronized (mWaitingRequest) {
            futures = mWaitingRequest.get(appId);
        }

        Log.i(TAG, "failWaitRequests appId=" + appId + ", subCode=" + subCode + "; size="
                + (futures == null ? null : futures.size()) + "; " + this);

        if (futures != null) {
            synchronized (futures) {
                if (!futures.isEmpty()) {
                    Iterator<IpcFuture<?>> iterator = futures.iterator();
                    while (iterator.hasNext()) {
                        IpcFuture<?> json = iterator.next();
                        if (json != null) {
                            json.fail(1001, subCode);
                        }
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void write(IpcFuture<?> request) {
        if (isStop) {
            Log.w(TAG, "write ignore , already stop");
            return;
        }
        if (request == null) {
            Log.w(TAG, "write ignore , request is null");
            return;
        }

        mWriteQueue.offer(request);
        // Safe to call from any thread because next only posts a message to the main handler.
        next();
    }

    @Override
    public void connect() {
        if (isStop) {
            Log.w(TAG, "start connect fail, channel stop");
            return;
        }

        if (isConnecting) {
            Log.w(TAG, "start connect fail, connecting");
            return;
        }

        if (mIpcHandler == null) {
            // The IPC thread handler is created here before the already-connected check, and a
            // failure to create it is reported as E69014 without changing isConnecting.
            mIpcHandler = ThreadCreatorFactory.getThreadCreator().createIpcThreadHandler(TAG);
            if (mIpcHandler == null) {
                notifyConnectionFailed("E69014");
                return;
            }
        }

        if (mSoldeTecService != null) {
            Log.w(TAG, "start connect fail, already connected");
            return;
        }

        Log.i(TAG, "start connect:" + this);

        startConnectTime = SystemClock.elapsedRealtime();
        isConnecting = true;

        // A later install or update of the target package calls connect again through this
        // receiver.
        registerPackageEvent();

        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        // The timeout is scheduled before startService, so a bind that never calls back ends in
        // E69014 after 10000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, DEFAULT_SERVICE_CONNECT_TIMEOUT);
        try {

            Intent serviceIntent;
            try {
                serviceIntent = new Intent("com.alipay.iot.soldetec.api.SoldeTecService2");
                serviceIntent.setPackage(SOLDETEC_PACKAGE);
                // A null component means no matching service was found: the channel fails with
                // E69015 and does not bind; an exception from startService fails with E69017.
                ComponentName componentName = mContext.startService(serviceIntent);
                Log.i(TAG, "startService componentName=" + componentName);
                if (componentName == null) {
                    mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                    isConnecting = false;
                    notifyConnectionFailed("E69015");
                    return;
                }
            } catch (Throwable throwable) {
                Log.e(TAG, "startService error", throwable);
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                isConnecting = false;
                notifyConnectionFailed("E69017");
                return;
            }

            serviceIntent = new Intent("com.alipay.iot.soldetec.api.SoldeTecService2");
            serviceIntent.setPackage(SOLDETEC_PACKAGE);
            // True means the outcome comes later through mConnection or the timeout; false, or an
            // exception, falls through to the E69014 failure below.
            boolean result = mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
            if (result) {
                return;
            } else {
                Log.w(TAG, "connect result fail");
            }
        } catch (Exception e) {
            Log.e(TAG, "connect error", e);
        }

        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        isConnecting = false;
        notifyConnectionFailed("E69014");
    }

    /**
     * Synchronized with unregisterPackageEvent so at most one receiver is registered; if
     * registration throws, the field is reset so the next connect tries again.
     */
    private synchronized void registerPackageEvent() {
        if (mPackageEventReceiver == null) {
            mPackageEventReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context != null && intent != null) {
                        String packageName = null;
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            // The data string has the form "package:<name>", so removing the
                            // prefix leaves the package name to compare.
                            packageName = dataString.replace("package:", "");
                        }

                        if (SOLDETEC_PACKAGE != null && SOLDETEC_PACKAGE.equals(packageName)) {
                            Log.i(TAG, "soldetec package event " + intent.getAction());
                            // connect returns early if the channel is stopped, connecting or
                            // connected, so repeated broadcasts cause at most one bind.
                            connect();
                        }
                    }
                }
            };
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REPLACED");
                filter.addDataScheme("package");
                mContext.registerReceiver(mPackageEventReceiver, filter);
                Log.i(TAG, "registerPackageEvent");
            } catch (Throwable e) {
                mPackageEventReceiver = null;
                Log.e(TAG, "registerPackageEvent error", e);
            }
        }
    }

    private synchronized void unregisterPackageEvent() {
        if (mPackageEventReceiver != null) {
            try {
                mContext.unregisterReceiver(mPackageEventReceiver);
                Log.i(TAG, "unregisterPackageEvent");
            } catch (Throwable e) {
                Log.e(TAG, "unregisterPackageEvent error", e);
            }
            mPackageEventReceiver = null;
        }
    }

    @Override
    public void stop() {
        isStop = true;

        Log.i(TAG, "stop connect:" + this);
        ThreadCreatorFactory.getThreadCreator().quitIpcThreadHandler();
        mIpcHandler = null;

        isConnecting = false;
        disconnect();
        mExecuting = false;

        unregisterPackageEvent();
    }

    /**
     * Registers mDeathRecipient so a dying service process triggers teardown and onDisconnected; a
     * failure is only logged.
     */
    private void linkToDeath() {
        if (mIpcBinder != null) {
            try {
                mIpcBinder.linkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                Log.e(TAG, "linkToDeath error", e);
            }
        }
    }

    private void unlinkToDeath() {
        if (mIpcBinder != null) {
            try {
                mIpcBinder.unlinkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                Log.e(TAG, "unlinkToDeath error", e);
            }
        }
    }

    /**
     * Only resets isConnecting and fails pending requests; the bind is not undone, so a late
     * onServiceConnected can still finish setup.
     */
    private void doConnectTimeout() {
        Log.i(TAG, "connect timeout");

        isConnecting = false;
        notifyConnectionFailed("E69014");
    }

    /**
     * Runs on the main handler and sends at most one request per call. When not connected it
     * starts a connect and leaves the queue as it is, because onServiceConnected calls next once
     * setup is done.
     */
    private void doExecute() {
        if (!isConnected()) {
            Log.i(TAG, "doExecute ignore, not connect");
            connect();
            return;
        }

        if (mWriteQueue.isEmpty()) {
            Log.i(TAG, "doExecute ignore, no tasks");
            return;
        }

        if (mExecuting) {
            Log.i(TAG, "doExecute ignore, executing");
            return;
        }

        final IpcFuture<?> request = mWriteQueue.poll();
        if (request == null) {
            Log.i(TAG, "doExecute fail, request is null");
            next();
            return;
        }

        if (mIpcHandler == null) {
            Log.i(TAG, "doExecute fail, ipc handler is null");
            return;
        }

        // Set before posting, so MSG_EXECUTE runs that arrive before the send finishes return
        // without taking another request.
        mExecuting = true;
        Log.i(TAG, "start doExecute");
        synchronized (mRunningTasks) {
            mRunningTasks.add(request);
        }
        mIpcHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The send runs on the IPC thread; once it returns, the next request is
                    // scheduled, and the response comes back later through mSendCallback.
                    request.send(mSoldeTecService, mSendCallback);

                    mExecuting = false;
                    Log.i(TAG, "doExecute success");
                    next();
                } catch (Throwable e) {
                    Log.e(TAG, "ipc startService error", e);

                    synchronized (mRunningTasks) {
                        mRunningTasks.remove(request);
                    }
                    mExecuting = false;

                    // An oversized transaction fails only this request with E69011 and keeps the
                    // connection. Any other error fails it with E69012, then disconnects, which
                    // fails the rest with E69013.
                    if (e instanceof TransactionTooLargeException) {
                        request.fail(1001, "E69011");
                        next();
                    } else {
                        request.fail(1001, "E69012");
                        disconnect();
                        notifyConnectionFailed("E69014");
                    }
                }
            }
        });
    }

    /**
     * Keeps at most one MSG_EXECUTE pending; each run sends one request and each completed send
     * calls next again, so the queue drains one request per round.
     */
    private void next() {
        if (!mHandler.hasMessages(MSG_EXECUTE)) {
            mHandler.sendEmptyMessage(MSG_EXECUTE);
        } else {
            Log.i(TAG, "has msg, ignore");
        }
    }

    /**
     * The order matters: the binder is unlinked before mIpcBinder is cleared, the service is
     * unbound only while mSoldeTecService is set, and pending requests fail with E69013. Listeners
     * are not notified here.
     */
    private void disconnect() {
        Log.i(TAG, "disconnect");

        isConnecting = false;
        unlinkToDeath();
        mIpcBinder = null;

        if (mSoldeTecService != null) {
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                Log.e(TAG, "disconnect error", e);
            }
        }
        mSoldeTecService = null;

        clearTasks("E69013");
    }

    @Override
    public boolean isConnected() {
        // Both parts are needed, because doExecute sends through the service on the IPC handler.
        return mSoldeTecService != null && mIpcHandler != null;
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Fails every request in mWriteQueue, mRunningTasks, the waiting lists and the init map with
     * code 1001 and subCode. Waiting-list keys remain, but their lists are empty.
     */
    private void clearTasks(String subCode) {
        Log.i(TAG, "clearTasks subCode=" + subCode);

        IpcFuture<?> queued;
        while ((queued = mWriteQueue.poll()) != null) {
            queued.fail(1001, subCode);
        }

        synchronized (mRunningTasks) {
            Log.i(TAG, "clearTasks mRunningTasks:" + mRunningTasks.size());
            if (!mRunningTasks.isEmpty()) {
                Iterator<IpcFuture<?>> iterator = mRunningTasks.iterator();
                while (iterator.hasNext()) {
                    IpcFuture<?> future = iterator.next();
                    if (future != null) {
                        future.fail(1001, subCode);
                    }
                    iterator.remove();
                }
            }
        }

        synchronized (mWaitingRequest) {
            Log.i(TAG, "clearTasks mWaitingRequest:" + mWaitingRequest.size());
            if (!mWaitingRequest.isEmpty()) {
                for (String appId : mWaitingRequest.keySet()) {
                    failWaitRequests(appId, subCode);
                }
            }
        }

        synchronized (mInitWaitingRequest) {
            Log.i(TAG, "clearTasks mInitWaitingRequest:" + mInitWaitingRequest.size());
            if (!mInitWaitingRequest.isEmpty()) {
                Iterator<IpcFuture<?>> iterator = mInitWaitingRequest.values().iterator();
                while (iterator.hasNext()) {
                    IpcFuture<?> future = iterator.next();
                    if (future != null) {
                        future.fail(1001, subCode);
                    }
                    iterator.remove();
                }
            }
        }
    }

    private void notifyConnected() {
        // Listeners are called on the main thread, and the copy-on-write list lets a listener add
        // or remove listeners during this loop.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onConnected(SoldeTecIpcChannel.this);
                    }
                }
            }
        });
    }

    private void notifyDisconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onDisconnected(SoldeTecIpcChannel.this);
                    }
                }
            }
        });
    }

    private void notifyConnectionFailed(String subCode) {
        // Pending requests fail at once on the calling thread, before listeners hear of the
        // failure on the main thread.
        clearTasks(subCode);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onConnectionFailed(SoldeTecIpcChannel.this);
                    }
                }
            }
        });
    }
}
