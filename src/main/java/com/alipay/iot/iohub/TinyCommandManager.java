/*
 * Routes tiny-command calls from callers to one interchangeable backend, chosen from the command
 * services currently installed. A single instance, created on the first getInstance call, resolves
 * service actions through the package manager. It builds a V3, V2, V1 or no-op V0 implementation
 * and forwards every public call to it. The connection and listeners handed to bind and the
 * listener setters are also kept here. When a hub app is installed, replaced or removed, a delayed
 * re-init swaps the implementation if needed and reapplies them.
 */
package com.alipay.iot.iohub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

/**
 * receive and send tiny command
 */

@MpaasClassInfo(ExportJarName = "api", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iohub")
public class TinyCommandManager {

    private static final String TAG = TinyCommandManager.class.getSimpleName();

    /**
     * Command type codes passed to sendCommand. The values are not contiguous (0 to 5, 10, 11,
     * 100, 200, 201), so commandType2String maps each one explicitly.
     */
    public static final int COMMAND_HAND_SHAKE = 0;
    public static final int COMMAND_SEND_BARCODE = 1;
    public static final int COMMAND_PAY = 2;
    public static final int COMMAND_FACE_SCAN = 3;
    public static final int COMMAND_SETTINGS = 4;
    public static final int COMMAND_CANCEL = 5;
    public static final int COMMAND_TINY_APP = 100;
    public static final int COMMAND_REQUEST = 200;
    public static final int COMMAND_RESPONSE = 201;
    public static final int COMMAND_HEARTBEAT = 10;
    public static final int COMMAND_NOTIFY = 11;

    /**
     * Turns a command code into a log label. Codes without a constant fall to the default, so 7
     * yields "Command_Unknown(7)".
     */
    public static String commandType2String(int type) {
        switch (type) {
            case COMMAND_HAND_SHAKE:
                return "Command_HandShake";
            case COMMAND_SEND_BARCODE:
                return "Command_SendBarCode";
            case COMMAND_PAY:
                return "Command_Pay";
            case COMMAND_FACE_SCAN:
                return "Command_FaceScan";
            case COMMAND_SETTINGS:
                return "Command_Settings";
            case COMMAND_CANCEL:
                return "Command_Cancel";
            case COMMAND_TINY_APP:
                return "Command_TinyApp";
            case COMMAND_REQUEST:
                return "Command_Request";
            case COMMAND_RESPONSE:
                return "Command_Response";
            case COMMAND_HEARTBEAT:
                return "Command_HeartBeat";
            case COMMAND_NOTIFY:
                return "Command_Notify";
            default:
                return "Command_Unknown(" + type + ")";
        }
    }

    public static final String EXTRA_TINY_COMMAND_TARGET = "com.alipay.iot.tinycommand.extras.TARGET";
    public static final String EXTRA_TINY_COMMAND_CONTENT = "com.alipay.iot.tinycommand.extras.CONTENT";
    public static final String ACTION_TINY_COMMAND_RECEIVER = "com.alipay.iot.tinycommand.action.RECEIVER";
    /**
     * The hub apps whose command services the implementations bind; a service of another app
     * answering the same action is not bound.
     */
    static final List<String> HUB_PACKAGES = Arrays.asList("com.alipay.iot.iohub", "com.alipay.iot.iohub4pos");
    /**
     * Process-wide instance. The context given on the first successful call is the one kept, and
     * contexts passed on later calls are ignored.
     */
    private static TinyCommandManager sInstance;

    private LocalInterface mImpl;
    private ServiceConnection mServiceConnection = null;
    private TinyCommandStateListener mStateListener = null;
    private TinyCommandRequestListener mRequestListener = null;

    private final Context mContext;
    private Handler mHandler;

    /**
     * Double-checked lazy creation: the outer test skips locking once the instance exists, and the
     * inner test under the class lock stops two first callers from each building one. A null
     * context throws only while no instance exists; after that it is ignored.
     */
    public static TinyCommandManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TinyCommandManager.class) {
                if (sInstance == null) {
                    sInstance = new TinyCommandManager(context);
                }
            }
        }
        return sInstance;
    }

    private TinyCommandManager(Context context) {
        if (context == null) {
            throw new NullPointerException("Can't initialize TinyCommandManager with a null context");
        }
        this.mContext = context;
        // Handler on which the package-change re-inits run.
        mHandler = WorkThread.getHandler();

        // Listens for install, replace and removal of any package. The "package" data scheme is
        // needed, or these broadcasts would not match the filter.
        IntentFilter filterA = new IntentFilter();
        filterA.addAction(Intent.ACTION_PACKAGE_ADDED);
        filterA.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filterA.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filterA.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The intent data is a package: URI. A missing URI throws, and the catch below
                    // logs it.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    switch (packageName) {
                        case "com.alipay.iot.iohub":
                        case "com.alipay.iot.iohub4pos":
                            // Removing before posting collapses a burst of events, such as the
                            // several broadcasts of an app update, into one init. That init runs
                            // 1000 ms after the last event.
                            mHandler.removeCallbacks(mReInitRunnable);
                            mHandler.postDelayed(mReInitRunnable, 1000);
                            break;
                    }
                } catch (Exception e) {
                    CustomLog.e(TAG, "receive package changing error", e);
                }
            }
        }, filterA);
        // The first backend choice is made synchronously, so mImpl is set before the constructor
        // returns and the forwarding methods can dereference it.
        init(context);
    }

    /**
     * Declared after the constructor, but as a field initializer it is assigned before the
     * constructor body runs. The receiver can therefore post it at once.
     */
    private Runnable mReInitRunnable = new Runnable() {
        @Override
        public void run() {
            init(mContext);
        }
    };

    /**
     * The connection is stored before binding so that a later init can bind a replacement
     * implementation with it.
     */
    public void bind(ServiceConnection connection) {
        CustomLog.i(TAG, "bind: ");
        mServiceConnection = connection;
        mImpl.bind(connection);
    }

    /**
     * Clearing the field stops init from binding again after a package change.
     */
    public void unbind() {
        mServiceConnection = null;
        mImpl.unbind();
    }

    public int sendCommand(int command, String data) {
        CustomLog.i(TAG, "sendCommand: " + commandType2String(command) + "/" + data);
        return mImpl.sendCommand(command, data);
    }

    public int init(String opt, String config) {
        return mImpl.init(opt, config);
    }

    public int getState() {
        return mImpl.getState();
    }

    /**
     * Listeners are kept as well as forwarded. init reapplies the stored ones to whatever
     * implementation it builds.
     */
    public int setStateListener(TinyCommandStateListener listener) {
        mStateListener = listener;
        return mImpl.setStateListener(listener);
    }

    public int registerRequestListener(TinyCommandRequestListener listener) {
        mRequestListener = listener;
        return mImpl.registerRequestListener(listener);
    }

    public int unregisterRequestListener() {
        mRequestListener = null;
        return mImpl.unregisterRequestListener();
    }

    /**
     * Results come back through one-element out arrays (code, response, requestId). Filling them
     * is up to the backend: V0 writes only code[0], and V1 writes nothing.
     */
    public int requestCommandSync(String target, String content, int[] code, String[] response,
                                  long[] requestId, long timeout) {
        return mImpl.requestCommandSync(target, content, code, response, requestId, timeout);
    }

    public int requestCommandAsync(String target, String content,
                                   TinyCommandResponseCallback callback, long[] requestId, long timeout) {
        return mImpl.requestCommandAsync(target, content, callback, requestId, timeout);
    }

    public int retryCommandSync(String target, String content,
                                int[] code, String[] response, long retryTimes, long retryInterval) {
        return mImpl.retryCommandSync(target, content, code, response, retryTimes, retryInterval);
    }

    public int retryCommandAsync(String target, String command,
                                 TinyCommandResponseCallback callback, long retryTimes, long retryInterval) {
        return mImpl.retryCommandAsync(target, command, callback, retryTimes, retryInterval);
    }

    public int respond(long requestId, String response) {
        return mImpl.respond(requestId, response);
    }

    /**
     * Picks the implementation matching the installed services. The current one is
     * replaced only when there is none yet or it is of another type.
     */
    private void init(Context context) {
        // Each action is resolved against the installed services; a null ResolveInfo means nothing
        // answers it.
        PackageManager pm = context.getPackageManager();
        ResolveInfo infoV3Realtime = pm.resolveService(new Intent("com.alipay.iot.tinycommand.action.TINY_COMMAND_PROXY"), 0);
        ResolveInfo infoV3Shadow = pm.resolveService(new Intent("com.alipay.iot.tinycommand.action.TINY_COMMAND_SENDER_INNER"), 0);
        ResolveInfo infoV2 = pm.resolveService(new Intent("com.alipay.iot.tinycommand.action.TINY_COMMAND_PROXY"), 0);
        ResolveInfo infoV1 = pm.resolveService(new Intent("com.alipay.iot.tinycommand.action.TINY_COMMAND_SENDER"), 0);
        boolean rebuild = true;
        boolean noImpl = false;
        LocalInterface oldImpl = mImpl;
        if (mImpl == null) {
            noImpl = true;
        }
        // Priority is V3, then V2, then V1, then the V0 fallback. V3 needs both of its actions to
        // resolve.
        if (infoV3Realtime != null && infoV3Shadow != null) {
            if (mImpl == null || mImpl instanceof TinyCommandManagerImplV3) {
                rebuild = noImpl;
            }
            if (rebuild) {
                mImpl = new TinyCommandManagerImplV3(context);
            }
        } else if (infoV2 != null) {
            // Example: a V1 backend is set and only the V2 action resolves. mImpl is not V2, so
            // rebuild stays true, a V2 backend is built, and the V1 one is destroyed below. Had
            // mImpl already been V2, rebuild would take noImpl, which is false.
            if (mImpl == null || mImpl instanceof TinyCommandManagerImplV2) {
                rebuild = noImpl;
            }
            if (rebuild) {
                mImpl = new TinyCommandManagerImplV2(context);
            }
        } else if (infoV1 != null) {
            if (mImpl == null || mImpl instanceof TinyCommandManagerImplV1) {
                rebuild = noImpl;
            }
            if (rebuild) {
                mImpl = new TinyCommandManagerImplV1(context);
            }
        } else {
            if (mImpl == null || mImpl instanceof TinyCommandManagerImplV0) {
                rebuild = noImpl;
            }
            if (rebuild) {
                mImpl = new TinyCommandManagerImplV0();
            }
        }
        // The old backend is destroyed only after its replacement exists, and never when it was
        // kept.
        if (rebuild && oldImpl != null) {
            oldImpl.destroy();
        }
        // Stored state is reapplied on every run, whether or not the backend changed, so a kept
        // backend binds and registers again.
        if (mServiceConnection != null) {
            mImpl.bind(mServiceConnection);
        }
        if (mStateListener != null) {
            mImpl.setStateListener(mStateListener);
        }
        if (mRequestListener != null) {
            mImpl.registerRequestListener(mRequestListener);
        }
    }

    /**
     * Contract that each backend version implements. The int results are status codes whose
     * meaning belongs to the backend. init calls destroy on a backend it has replaced.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iohub")
    interface LocalInterface {
        void bind();

        void bind(ServiceConnection connection);

        void unbind();

        int sendCommand(int command, String data);

        int init(String opt, String config);

        int getState();

        int setStateListener(TinyCommandStateListener listener);

        int registerRequestListener(TinyCommandRequestListener listener);

        int unregisterRequestListener();

        int requestCommandSync(String target, String content, int[] code, String[] response,
                               long[] requestId, long timeout);

        int requestCommandAsync(String target, String content,
                                TinyCommandResponseCallback callback,
                                long[] requestId, long timeout);

        int retryCommandSync(String target, String content, int[] code, String[] response, long retryTimes, long retryInterval);

        int retryCommandAsync(String target, String content,
                              TinyCommandResponseCallback callback, long retryTimes, long retryInterval);

        int respond(long requestId, String response);

        void destroy();
    }

    /**
     * Callback for backend state changes. init keeps it and reapplies it across backend swaps.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iohub")
    public interface TinyCommandStateListener {
        int onStateChange(int state);
    }

    /**
     * Listener for incoming requests, each delivered with its id. init keeps and reapplies it in
     * the same way as the state listener.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iohub")
    public interface TinyCommandRequestListener {
        int onReceiveRequest(long requestId, String request);
    }

    /**
     * Delivers the outcome of an async request or retry: an id, a status code and the response
     * text, which V0 sends as null.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iohub")
    public interface TinyCommandResponseCallback {
        int onReceiveResponse(long requestId, int code, String response);
    }

}
