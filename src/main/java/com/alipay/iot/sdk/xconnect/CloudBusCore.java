/*
 * Keeps one process-wide binding to a remote service and runs its setup on a dedicated worker
 * thread as a chain of messages. Once connected, it fetches a token, registers a callback with it,
 * then polls for the gateway device, retrying each step every second, and finally reports success
 * to CloudBusSDK. Calls from the service arrive through that callback and are handed to the same
 * thread, which routes them to CloudBusSDK as requests or acks. The binder, package name,
 * certificate and token are shared by the outgoing calls, and the worker does nothing while init
 * is false.
 */
package com.alipay.iot.sdk.xconnect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class CloudBusCore {

    private static final String TAG = CloudBusCore.class.getSimpleName();

    /**
     * Message codes for WorkerHandler, numbered 1 to 5 from a base of 0 that has no case of its
     * own.
     */
    private static final int MSG_ID_CLIENT_BASE = 0;
    private static final int MSG_ID_SERVER_TO_CLIENT = MSG_ID_CLIENT_BASE + 1;
    private static final int MSG_ID_CHECK_LOGIN_XP = MSG_ID_CLIENT_BASE + 2;
    private static final int MSG_ID_REBIND = MSG_ID_CLIENT_BASE + 3;
    private static final int MSG_ID_GET_TOKEN = MSG_ID_CLIENT_BASE + 4;
    private static final int MSG_ID_REGISTER = MSG_ID_CLIENT_BASE + 5;

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    /**
     * Checked first by handleMessage: while false each message is dropped, which also ends every
     * retry loop because retries are scheduled only inside the handled cases. volatile so a write
     * from another thread is seen by the worker.
     */
    volatile boolean init = false;

    private HandlerThread mWorkerThread;

    private Handler mWorkerHandler;

    /**
     * Null until onServiceConnected and again after a disconnect or unBindService;
     * serviceRebindHandle treats null as the cue to bind, and getGlobalRequestId and
     * clientToServer throw NullPointerException while it is null.
     */
    private IClientToServer mBinder = null;

    private String mPkgName;

    private String mCertificate;

    /**
     * Zero means no token yet and makes the token step retry; the value is passed with the binder
     * calls after that.
     */
    private long mToken;

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile CloudBusCore sInstance = null;

    /**
     * The worker thread is started here, so the handler has a live looper as soon as the instance
     * exists.
     */
    private CloudBusCore(Context context) {
        mContext = context;
        mWorkerThread = new HandlerThread("WorkerThread");
        mWorkerThread.start();
        mWorkerHandler = new WorkerHandler(mWorkerThread.getLooper());
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static CloudBusCore getInstance(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getInstance(android.content.Context)", new Class[]{Context.class}, CloudBusCore.class);
            if (result.isSupported) {
                return (CloudBusCore) result.result;
            }
        }
        if (null == sInstance) {
            synchronized (CloudBusCore.class) {
                if (null == sInstance) {
                    sInstance = new CloudBusCore(context);
                }
            }
        }
        return sInstance;
    }

    public Handler getWorkerHandler() {
        return mWorkerHandler;
    }

    /**
     * Runs each message on the worker thread one at a time, so binder calls and retries here do
     * not block the thread that posted them and never run at once.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
    class WorkerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (!init) {
                return;
            }
            // Any exception from a step is swallowed here so it does not escape the looper and
            // stop the worker thread.
            try {
                switch (msg.what) {
                    // Each rebind attempt reschedules itself, so this keeps binding once a second
                    // until the service connects.
                    case MSG_ID_REBIND:
                        serviceRebindHandle();
                        break;
                    case MSG_ID_SERVER_TO_CLIENT: {
                        // Keys match those written by serverToClient; isReq picks between the
                        // request and ack handlers of CloudBusSDK.
                        Bundle msgBundle = (Bundle) msg.obj;
                        String method = msgBundle.getString("method");
                        Bundle dataBundle = msgBundle.getBundle("bundle");
                        long requestId = msgBundle.getLong("requestId");
                        boolean isReq = msgBundle.getBoolean("isReq");
                        if(isReq) {
                            CloudBusSDK.getInstance().handleBusReqToDevice(method, dataBundle, requestId);
                        }else{
                            CloudBusSDK.getInstance().handleBusAckToDevice(method, dataBundle,requestId);
                        }

                    }
                    break;
                    case MSG_ID_GET_TOKEN: {
                        // Clearing pending copies first keeps at most one token retry queued, and
                        // resetting mToken to 0 makes a thrown getToken, including one from a null
                        // binder, count as failure.
                        mWorkerHandler.removeMessages(MSG_ID_GET_TOKEN);
                        mToken = 0;
                        try {
                            mToken = mBinder.getToken(mPkgName, mCertificate);
                        } catch (Exception e) {

                        }
                        // Example: the service is up but getToken throws, so mToken stays 0 and
                        // this runs again after 1000 ms; once it returns a nonzero token,
                        // registration starts at once.
                        if (mToken == 0) {
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_GET_TOKEN, 1000L);
                        } else {
                            mWorkerHandler.sendEmptyMessage(MSG_ID_REGISTER);
                        }
                    }
                    break;
                    case MSG_ID_REGISTER: {
                        mWorkerHandler.removeMessages(MSG_ID_REGISTER);
                        boolean registerResult = false;
                        try {
                            // Registers mDynamicServiceCallback under the token; a false result or
                            // an exception retries every 1000 ms, and success moves on to the
                            // gateway check.
                            registerResult = mBinder.registerListener(mPkgName, mDynamicServiceCallback, mToken);
                        } catch (Exception e) {

                        }
                        if (registerResult) {
                            mWorkerHandler.sendEmptyMessage(MSG_ID_CHECK_LOGIN_XP);
                        } else {
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_REGISTER,
                                    1000L);
                        }
                    }
                    break;
                    case MSG_ID_CHECK_LOGIN_XP: {
                        // getGatewayDevice returns null until the service reports a gateway or on
                        // any error, so this polls each second; the first non-null result ends the
                        // setup chain.
                        XpDevice gw = getGatewayDevice();
                        mWorkerHandler.removeMessages(MSG_ID_CHECK_LOGIN_XP);
                        if (gw == null) {
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_CHECK_LOGIN_XP,
                                    1000L);
                        } else {
                            CloudBusSDK.getInstance().initCallback(true);
                        }
                    }
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Read by the token step, so it must be set before MSG_ID_GET_TOKEN runs.
     */
    public void setCertificate(String certificate) {
        mCertificate = certificate;
    }

    /**
     * Sent as the first argument of the binder calls, so it must be set before the token step
     * runs.
     */
    public void setPkgName(String pkgName){
        this.mPkgName = pkgName;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, "onServiceConnected(android.content.ComponentName,android.os.IBinder)", new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                return;
            }
            // The new binder is stored, the pending rebind is cancelled, and the token step is
            // scheduled for 1000 ms later.
            mBinder = IClientToServer.Stub.asInterface(service);
            mWorkerHandler.removeMessages(MSG_ID_REBIND);
            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_GET_TOKEN, 1000L);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, "onServiceDisconnected(android.content.ComponentName)", new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clearing the binder first lets serviceRebindHandle below start binding again; cache
            // clearing and the failure callback are posted to the worker so they run in order with
            // its other messages.
            mBinder = null;
            mWorkerHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    CloudBusSDK.getInstance().clearCache();
                    CloudBusSDK.getInstance().initCallback(false);
                }
            });
            serviceRebindHandle();
        }
    };

    /**
     * Invoked by the service; it only copies its arguments into a Bundle and queues them, so
     * CloudBusSDK handles them on the worker thread in arrival order.
     */
    private IServerToClient mDynamicServiceCallback = new IServerToClient.Stub() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void serverToClient(String method, Bundle bundle, long requestId, boolean req) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{method, bundle, new Long(requestId), new Byte(req ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "serverToClient(java.lang.String,android.os.Bundle,long,boolean)", new Class[]{String.class, Bundle.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Bundle msgBundle = new Bundle();
            msgBundle.putString("method", method);
            msgBundle.putBundle("bundle", bundle);
            msgBundle.putLong("requestId", requestId);
            msgBundle.putBoolean("isReq", req);
            Message msg = mWorkerHandler.obtainMessage(MSG_ID_SERVER_TO_CLIENT, msgBundle);
            mWorkerHandler.sendMessage(msg);
        }

    };


    public XpDevice getGatewayDevice() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getGatewayDevice()", new Class[0], XpDevice.class);
            if (result.isSupported) {
                return (XpDevice) result.result;
            }
        }
        XpDevice gwInfo = null;
        try {
            // A null binder or a remote failure both give null, which the gateway check treats as
            // not ready.
            gwInfo = mBinder.getGateway(mPkgName, mToken);
        } catch (Exception e) {
        }
        return gwInfo;
    }

    public long getGlobalRequestId() throws RemoteException {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getGlobalRequestId()", new Class[0], Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Unlike getGatewayDevice, this does not catch: a null binder throws NullPointerException
        // and a RemoteException reaches the caller.
        return mBinder.getGlobalRequestId(mPkgName, mToken);
    }

    public void clientToServer(String method, Bundle bundle, long requestId, boolean isReq, int timeout) throws RemoteException {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{method, bundle, new Long(requestId), new Byte(isReq ? (byte) 1 : (byte) 0), new Integer(timeout)}, this, changeQuickRedirect, false, "clientToServer(java.lang.String,android.os.Bundle,long,boolean,int)", new Class[]{String.class, Bundle.class, Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is nested under "bundle" with the timeout beside it, and sent together with
        // the package name and token.
        Bundle sendBundle = new Bundle();
        sendBundle.putInt("timeout", timeout);
        sendBundle.putBundle("bundle", bundle);
        mBinder.clientToServer(mPkgName, method, sendBundle, requestId, isReq, mToken);
    }

    public void serviceRebindHandle() {
        // Returns at once while a binder is held; otherwise it binds and schedules MSG_ID_REBIND
        // every 1000 ms until onServiceConnected cancels it. The bindService result is ignored.
        if ((changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "serviceRebindHandle()", new Class[0], Void.TYPE).isSupported) || mBinder != null) {
            return;
        }
        bindService();
        mWorkerHandler.removeMessages(MSG_ID_REBIND);
        mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_REBIND, 1000L);
    }


    public void unBindService() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unBindService()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The steps run in order inside one try, so if unregisterListener throws, for example
            // on a null binder, the unbind and the reset are skipped without notice.
            mBinder.unregisterListener(mPkgName, mDynamicServiceCallback, mToken);
            mContext.unbindService(mServiceConnection);
            mBinder = null;
        } catch (Exception e) {
        }
    }

    private boolean bindService() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bindService()", new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        Intent intent = new Intent();
        // The explicit action and package limit the match to that one service, and
        // BIND_AUTO_CREATE lets Android start the service if it is not running.
        intent.setAction("com.alipay.iot.xconnectserver.service.XconnectService.action");
        intent.setPackage("com.alipay.iot.service");
        return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
}
