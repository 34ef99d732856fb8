/*
 * Runs the client side of an IoT SDK as one shared object. It loads the IoTSdkClientJni native
 * library, sets up native state, checks the device environment, binds to a system service and
 * hands out one pre-built API object per feature area. initialize stores the context and ISV id
 * and sets up native state, then authorRunnable checks the device on a background thread. It then
 * posts MSG_RUN_SDK_INIT to messageHandler, which initializes the APIs and binds on the main
 * looper. Each connection chooses the IPC client and starts initialRunnable, which polls for a
 * device id, reconnects APIs by service version and calls InitFinishCallback once. Disconnects
 * schedule rebinds; deinitialize undoes everything, and a non-null context marks the initialized
 * state.
 */
package com.alipay.iot.sdk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.apiv2.IoTSDKApiV2;
import com.alipay.iot.sdk.apiv2.IoTSDKApiV2Impl;
import com.alipay.iot.sdk.app.AppAPI;
import com.alipay.iot.sdk.app.AppAPIImpl;
import com.alipay.iot.sdk.app.TinyAppAPI;
import com.alipay.iot.sdk.app.TinyAppAPIImpl;
import com.alipay.iot.sdk.appconfig.AppConfigAPI;
import com.alipay.iot.sdk.appconfig.AppConfigAPIImpl;
import com.alipay.iot.sdk.appdistribution.AppDistributionAPI;
import com.alipay.iot.sdk.appdistribution.AppDistributionAPIImpl;
import com.alipay.iot.sdk.bussiness.BizNetworkAPI;
import com.alipay.iot.sdk.bussiness.BizNetworkImpl;
import com.alipay.iot.sdk.bussiness.IoTKitAPI;
import com.alipay.iot.sdk.bussiness.IoTKitAPIImpl;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.iot.sdk.coll.CollectionAPIImpl;
import com.alipay.iot.sdk.config.ConfigAPI;
import com.alipay.iot.sdk.config.ConfigAPIImpl;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.datadriver.DataDriverAPIImpl;
import com.alipay.iot.sdk.device.DeviceAPI;
import com.alipay.iot.sdk.device.DeviceAPIImpl;
import com.alipay.iot.sdk.event.ISDKEventReporter;
import com.alipay.iot.sdk.executor.SDKThreadConfig;
import com.alipay.iot.sdk.firmware.FirmwareAPI;
import com.alipay.iot.sdk.firmware.FirmwareAPIImpl;
import com.alipay.iot.sdk.inspect.InspectAPI;
import com.alipay.iot.sdk.inspect.InspectAPIImpl;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.sdk.ipc.IpcClientAPIImpl;
import com.alipay.iot.sdk.ipc.IpcClientAPIImplBinder;
import com.alipay.iot.sdk.message.MessageAPI;
import com.alipay.iot.sdk.message.MessageAPIImpl;
import com.alipay.iot.sdk.newofflinepay.NewOfflinePayAPI;
import com.alipay.iot.sdk.newofflinepay.NewOfflinePayAPIImpl;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPI;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPIImpl;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.sdk.ota.OTAAPIImpl;
import com.alipay.iot.sdk.payment.PaymentAPI;
import com.alipay.iot.sdk.payment.PaymentAPIImpl;
import com.alipay.iot.sdk.resource.ResourceAPI;
import com.alipay.iot.sdk.resource.ResourceAPIImpl;
import com.alipay.iot.sdk.security.SecurityAPI;
import com.alipay.iot.sdk.security.SecurityAPIImpl;
import com.alipay.iot.sdk.security.SecurityLevelAPI;
import com.alipay.iot.sdk.security.SecurityLevelAPIImpl;
import com.alipay.iot.sdk.utility.UtilityAPI;
import com.alipay.iot.sdk.utility.UtilityAPIImpl;
import com.alipay.iot.sdk.utils.AccessUtils;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.FileUtils;
import com.alipay.iot.sdk.utils.SdkUtils;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.sdk.voice.VoiceAPI;
import com.alipay.iot.sdk.voice.VoiceAPIImpl;
import com.alipay.iot.sdk.xpconnect.XPConnectAPI;
import com.alipay.iot.sdk.xpconnect.XPConnectImpl;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.general.IGeneralInterface;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 智能硬件基础组件工具类
 *
 * <p>BundleName: iot-middleware-device</p>
 * <p>Product: 基础组件</p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class APIManager {
    private static final String TAG = APIManager.class.getSimpleName();

    /**
     * Methods that begin by checking this field pass their arguments to PatchProxy.proxy when it
     * is non-null, and return the proxy's result instead of running their own body when it reports
     * isSupported.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * When true, authorRunnable skips environment detection and uses 0 as the result; it is
     * static, so deinitialize does not reset it.
     */
    private static boolean sIoTNoDetection = false;
    private static final int MAX_TRY_COUNT = 3;
    /**
     * Message "what" codes handled by messageHandler; the two dialog codes also select the button
     * kind in showAlertDialog.
     */
    private static final int SHOW_ALERT_DIALOG = 1;
    private static final int SHOW_AUTHOR_DIALOG = 2;
    private static final int MSG_RUN_SDK_INIT = 3;
    private static final int MSG_SHOW_ERROR_T = 4;
    private static final int MSG_DETECTION_CORRECT = 5;
    private static final String mServiceName = "com.alipay.iot.service.shell.SdkService";
    /**
     * Name passed to queryBinderByName on the connected service to get the binder behind
     * generalInterface.
     */
    private static final String General_Serive_Name = "general";

    /**
     * Optional; every report is guarded by a null check, so the SDK works without a reporter.
     */
    private ISDKEventReporter eventReporter;
    private int detectionFailedTryCount = 0;
    /**
     * Stored only by the first initialize call; each site that invokes it does so on the main
     * thread and then nulls it, so it fires at most once.
     */
    InitFinishCallback finishCallback;
    /**
     * Main-looper handler used only to post finishCallback invocations.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on the first messageHandler message and reused for every later dialog.
     */
    private AlertDialog alertDialog = null;
    private DetectionLevel level;
    private Runnable mDeathCallback;
    /**
     * One worker with an unbounded queue; runs authorRunnable when no shared SDK executor is
     * configured, so detection runs are serialized.
     */
    private ExecutorService mSingleThreadPool =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadPoolExecutor.AbortPolicy());
    /**
     * Set by startDetection and never cleared, so once detection has started, a later initialize
     * skips it and goes straight to startSdkService.
     */
    private Future<?> mFuture;
    /**
     * Runs delayed rebind attempts when no shared scheduled executor is configured.
     */
    private ScheduledExecutorService mRebindThreadPool = Executors.newScheduledThreadPool(1);

    /**
     * ISV id from initialize, passed to every API's initialize.
     */
    private String isVid;
    /**
     * Non-null from a successful initialize until deinitialize; initialize treats it as the
     * already-initialized flag and deinitialize as its nothing-to-do guard.
     */
    private Context context;
    /**
     * Set by initialRunnable once a device id appears, cleared on disconnect, and the value handed
     * to finishCallback.
     */
    private boolean isActivated = false;
    /**
     * Last detection code reported through nativeMdapReport, so the authorization wait loop
     * reports a new code once instead of every minute.
     */
    private int detectionResult = 0;
    private int detectionResultTimes = 3;
    /**
     * Assigned only when initialRunnable runs on its own thread; deinitialize joins it for up to
     * 1000 ms.
     */
    Thread thread;
    /**
     * Volatile because deinitialize writes it while initialRunnable polls it on another thread;
     * reset to false on each connection before the poll starts.
     */
    volatile boolean existThread = false;

    /**
     * Non-null only while connected; launchSDKAndroidService binds only when it is null.
     */
    private IWorker2ServiceInterface mBinderPoolInterface;
    private IGeneralInterface generalInterface;
    /**
     * Linked to the service binder in onServiceConnected; when that binder dies it runs the
     * callback given to registerDeathRecipient, if any.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            AlipayIoTLogger.i(TAG, "IoT SDK Service died.");
            if (mDeathCallback != null) {
                mDeathCallback.run();
            }
        }
    };

    /**
     * The same connection object is used for the first bind, every rebind and unbindService, which
     * needs this exact object to match the binding.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AlipayIoTLogger.i(TAG, "IoT SDK Service connected.");
            mBinderPoolInterface = IWorker2ServiceInterface.Stub.asInterface(service);
            // The general binder is fetched before linkToDeath; a RemoteException from any call
            // here skips the rest of the block, including the death link and the connected event,
            // while the steps after the catch still run.
            try {
                AlipayIoTLogger.i(TAG, "isServiceInitSuccess? " + mBinderPoolInterface.isServiceInitSuccess());
                IBinder generalBinder = mBinderPoolInterface.queryBinderByName(General_Serive_Name);
                AlipayIoTLogger.i(TAG, "generalBinder " + generalBinder);
                generalInterface = IGeneralInterface.Stub.asInterface(generalBinder);
                AlipayIoTLogger.i(TAG, "generalInterface " + generalInterface);
                service.linkToDeath(mDeathRecipient, 0);
                if (eventReporter != null) {
                    eventReporter.behavior("iotsdkClientEvent", SdkUtils.stringValues2Map("action", "serviceConnected"));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                AlipayIoTLogger.i(TAG, "register linkToDeath listener failed. " + e.getMessage());
            }
            // Runs on every connection, including rebinds, so the IPC choice is made again before
            // the poll starts.
            redirectIPCIfNeeded();
            // Cleared first so a flag left by an earlier deinitialize does not end the new poll at
            // once.
            existThread = false;
            // Uses pool 1003 of the shared SDK executor when configured; otherwise a new thread is
            // started and kept in thread so deinitialize can join it.
            if (SDKThreadConfig.getSdkThreadExecutor() != null) {
                SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1003)
                        .submit(initialRunnable);
            } else {
                thread = new Thread(initialRunnable);
                thread.start();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the binders lets launchSDKAndroidService bind again; isActivated stays
            // false until a later poll sees a device id.
            mBinderPoolInterface = null;
            generalInterface = null;
            isActivated = false;
            AlipayIoTLogger.i(TAG, "IoT SDK Service disconnected.");
            // Schedules bindServiceRetry after 1000 ms.
            serviceRebindHandle();
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // Only reported; no rebind is scheduled from here.
            if (eventReporter != null) {
                eventReporter.behavior("iotsdkClientEvent", SdkUtils.stringValues2Map("action", "serviceDied"));
            }
        }

        @Override
        public void onNullBinding(ComponentName name) {
        }
    };

    static {
        // A load failure is only printed; initialize catches the resulting UnsatisfiedLinkError
        // from its native calls and loads the library once more.
        try {
            System.loadLibrary("IoTSdkClientJni");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    /**
     * Main-looper handler for dialogs and toasts, and also where startSdkService runs once
     * detection allows it.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The dialog is built on the first message of any kind, using the context from
                // initialize; the overlay window type lets it show without an activity, choosing
                // TYPE_APPLICATION_OVERLAY on API 26 and later. If building throws, the outer
                // catch logs it and this message's switch does not run.
                if (alertDialog == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("").setMessage("IoT SDK");
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }

                switch (msg.what) {
                    case SHOW_ALERT_DIALOG:
                        // msg.obj must hold an Integer detection code, turned into text by
                        // ErrorCode.
                        int detectionCode = (Integer) msg.obj;
                        showAlertDialog(SHOW_ALERT_DIALOG, ErrorCode.getReadableErrorMessage(detectionCode));
                        break;
                    case SHOW_AUTHOR_DIALOG:
                        showAlertDialog(SHOW_AUTHOR_DIALOG, "辅助功能授权");
                        break;
                    case MSG_RUN_SDK_INIT:
                        try {
                            // Success is reported later by initialRunnable; an APIInitException
                            // instead reports false to finishCallback on the main thread straight
                            // away.
                            startSdkService();
                        } catch (final APIInitException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finishCallback != null) {
                                        finishCallback.initFinished(false);
                                        finishCallback = null;
                                    }
                                }
                            });
                            e.printStackTrace();
                        }
                        break;
                    case MSG_SHOW_ERROR_T:
                        // msg.obj is the text given to showErrorToast.
                        String showMsg = (String) msg.obj;
                        Toast.makeText(context, showMsg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AlipayIoTLogger.e(TAG, " Create dialog error " + e.getMessage());
            }
        }
    };

    Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run is one bind attempt, scheduled by serviceRebindHandle.
            bindServiceRetry();
        }
    };

    Runnable authorRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a detection executor, off the main thread, because it may wait for minutes.
            DetectionIotSystem detectionIotSystem = DetectionIotSystem.getInstance();
            int result = 0;
            // With detection disabled, result stays 0 and goes straight to the checks below.
            if (!sIoTNoDetection) {
                result = detectionIotSystem.startDetection(context, DetectionLevel.LOW);
            }
            // need authority confirm
            if (detectionIotSystem.ifNeedAuthorityConfirm(result)) {
                // The accessibility service named AIInstallService must be enabled; if it already
                // is, init is posted once and the loop below does not run.
                boolean isAccessibilityEnabled = AccessUtils.isAccessibilityEnabled(context,
                        "AIInstallService");
                if (isAccessibilityEnabled) {
                    messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                }
                // Blocks this worker until the user enables the service: each pass shows the
                // authorization dialog and sleeps one minute (60,000 ms). Any exception, including
                // an interrupted sleep, is printed and the loop goes on.
                while (!isAccessibilityEnabled) {
                    try {
                        // result is fixed for this run, so a code that differs from the last
                        // reported one is reported on the first pass only; the same code from an
                        // earlier run is not reported again.
                        if (result != detectionResult) {
                            String errorMessage = ErrorCode.DetectionErrorCode.message(result);
                            String paramStr = detectionIotSystem.buildMessage(context, String.valueOf(result), errorMessage);
                            nativeMdapReport("c_detection", "detection_error", paramStr);
                        }

                        detectionResult = result;
                        isAccessibilityEnabled = AccessUtils.isAccessibilityEnabled(context,
                                "AIInstallService");
                        AlipayIoTLogger.d(TAG, "isAccessibilityEnabled: " + isAccessibilityEnabled);
                        if (isAccessibilityEnabled) {
                            messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                        } else {
                            messageHandler.sendEmptyMessage(SHOW_AUTHOR_DIALOG);
                            Thread.sleep(1 * 60 * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                boolean shouldRunSDK;
                // runSDKInit decides from the code whether init may go ahead; if not, nothing is
                // posted and this run never binds the service.
                shouldRunSDK = detectionIotSystem.runSDKInit(result);
                if (shouldRunSDK) {
                    detectionResultTimes = 3;
                    messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                }
            }
        }
    };

    Runnable initialRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls at most 60 times, 4 s apart, about 240 s in all, for a device id; if none
            // appears it carries on without setting isActivated.
            int retry = 60;
            while (retry >0 && !existThread) {
                try {
                    // a non-empty device ID means the device is activated
                    if (!TextUtils.isEmpty(getDeviceId())) {
                        isActivated = true;
                        break;
                    }
                    Thread.sleep(4 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    printLog(e.getMessage());
                }
                retry--;
            }
            // deinitialize set the flag: stop without reconnecting or calling back.
            if (existThread) {
                return;
            }

            // The service's SDK version selects which APIs reattach to the new binder. For
            // example, "3.5.0" is below 3.7.0 but at least 3.4.1, so only app distribution and OTA
            // reconnect with the binder; a null or empty version takes the last branch.
            String sdkVersion = getIoTSDKVersion();
            // Checked apart from the chain below: from 4.4.0 on, the security-level API also
            // reconnects.
            if (!TextUtils.isEmpty(sdkVersion)
                    && SystemTools.versionCompare(sdkVersion, "4.4.0") >= 0) {
                ((SecurityLevelAPIImpl)securityLevelAPI).reconnect(mBinderPoolInterface);
            }
            if (!TextUtils.isEmpty(sdkVersion)
                    && SystemTools.versionCompare(sdkVersion, "3.7.0") >= 0) {
                ((AppDistributionAPIImpl)appDistributionAPI).reconnect(mBinderPoolInterface);
                ((OTAAPIImpl)ota).reconnect(mBinderPoolInterface);
                ((ResourceAPIImpl)resourceAPI).reconnect(mBinderPoolInterface);
                ((IoTSDKApiV2Impl)ioTSDKApiV2).reconnect();
            }
            else if (!TextUtils.isEmpty(sdkVersion)
                    && SystemTools.versionCompare(sdkVersion, "3.4.1") >= 0) {
                ((AppDistributionAPIImpl)appDistributionAPI).reconnect(mBinderPoolInterface);
                ((OTAAPIImpl)ota).reconnect(mBinderPoolInterface);
            }
            else if (!TextUtils.isEmpty(sdkVersion)
                    && SystemTools.versionCompare(sdkVersion, "2.7.1") >= 0) {
                ((OTAAPIImpl)ota).reconnect();
                ((AppDistributionAPIImpl)appDistributionAPI).reconnect(mBinderPoolInterface);
            } else {
                ((OTAAPIImpl)ota).reconnect();
                ((TinyAppAPIImpl)tinyAppAPI).registerReconnect();
            }
            // its subscription in sdkInitialize ran before the service was bound: subscribe again
            appConfig.initialize(context, isVid);

            AlipayIoTLogger.i(TAG, "sdk init finished, result = " + isActivated);
            AlipayIoTLogger.i(TAG, "sdk init finished, deviceid = " + getDeviceId());
            // Copied to a final local so the posted runnable reports the value as of this point.
            final boolean result = isActivated;
            // Posted to the main thread; nulling the callback keeps later reconnections from
            // calling it again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (finishCallback != null) {
                        finishCallback.initFinished(result);
                        finishCallback = null;
                    }
                }
            });

            if (eventReporter != null) {
                eventReporter.behavior("iotsdkClientEvent", SdkUtils.stringValues2Map("action", "initialFinished", "result", String.valueOf(isActivated)));
            }
        }
    };

    private Map<Class, IoTAPI> dynamicAPI = new HashMap<>();
    /**
     * Every API object is built with the manager, so the getters never return null and always
     * return the same object for a feature; sdkInitialize, not construction, initializes them.
     */
    private OfflinePayAPI offlinePay = new OfflinePayAPIImpl();
    private NewOfflinePayAPI newOfflinePay = new NewOfflinePayAPIImpl();
    private PaymentAPI payment = new PaymentAPIImpl();
    /**
     * Starts as the Binder client; redirectIPCIfNeeded may swap it for IpcClientAPIImpl once the
     * service is connected.
     */
    private IpcClientAPI ipc = new IpcClientAPIImplBinder();
    private InspectAPI inspect = new InspectAPIImpl();
    private DeviceAPI device = new DeviceAPIImpl();
    private AppAPI app = new AppAPIImpl();
    private CollectionAPI collection = new CollectionAPIImpl();
    private SecurityAPI security = new SecurityAPIImpl();
    private UtilityAPI utility = new UtilityAPIImpl();
    private OTAAPI ota = new OTAAPIImpl();
    private VoiceAPI voice = new VoiceAPIImpl();
    private ConfigAPI config = new ConfigAPIImpl();
    private FirmwareAPI firmwareOta = new FirmwareAPIImpl();
    private AppConfigAPI appConfig = new AppConfigAPIImpl();
    private DataDriverAPI dataDriver = new DataDriverAPIImpl();
    private TinyAppAPI tinyAppAPI = new TinyAppAPIImpl();
    private AppDistributionAPI appDistributionAPI = new AppDistributionAPIImpl();
    private MessageAPI messageAPI = new MessageAPIImpl();
    private XPConnectAPI xpConnectAPI = new XPConnectImpl();
    private BizNetworkAPI bizNetworkAPI = new BizNetworkImpl();
    private IoTKitAPI ioTKitAPI = new IoTKitAPIImpl();
    private ResourceAPI resourceAPI = new ResourceAPIImpl();
    private IoTSDKApiV2 ioTSDKApiV2 = new IoTSDKApiV2Impl();
    private SecurityLevelAPI securityLevelAPI = new SecurityLevelAPIImpl();

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum DetectionLevel {
        LOW,
        MIDDLE,
        HIGH;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class SingletonInstance {
        private static final APIManager INSTANCE = new APIManager();

        private SingletonInstance() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static class APIInitException extends Exception {
        public APIInitException(String message) {
            super(message);
        }
    }

    private APIManager() {
    }

    /**
     * Returns the single shared instance, unless 支Asm is set and the proxy supplies another
     * object.
     */
    public static synchronized APIManager getInstance() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0], APIManager.class);
            if (instantRun.isSupported) {
                return (APIManager) instantRun.result;
            }
        }
        return SingletonInstance.INSTANCE;
    }

    /**
     * False until initialRunnable sees a device id after a connection, and false again after a
     * disconnect.
     */
    public boolean getIsActivated() {
        return isActivated;
    }

    public OfflinePayAPI getOfflinePayAPI() {
        return offlinePay;
    }

    public NewOfflinePayAPI getNewOfflinePayAPI() {
        return newOfflinePay;
    }

    public PaymentAPI getPaymentAPI() {
        return payment;
    }

    /**
     * Called on each connection. A Binder client that reports common Binder IPC support is kept;
     * otherwise it is finallized and replaced by a newly initialized IpcClientAPIImpl, while an
     * IpcClientAPIImpl already in place is kept either way. The chosen type, or "Error" if
     * anything throws, goes to eventReporter.
     */
    private void redirectIPCIfNeeded() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "redirectIPCIfNeeded()", new Class[0], Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }

        String ipcType = "";
        try {
            if (ipc instanceof IpcClientAPIImplBinder) {
                IpcClientAPIImplBinder ipcClientAPIImplBinder = (IpcClientAPIImplBinder)ipc;
                if (ipcClientAPIImplBinder.isCommonIPCBinderSupport()) {
                    AlipayIoTLogger.i(TAG, "ipc confirmed. Binder");
                    ipcType = "Binder";
                } else {
                    ipc.finallize();
                    // Callers that fetched getIpcClientAPI earlier keep the old, finallized
                    // object.
                    ipc = new IpcClientAPIImpl();
                    ipc.initialize(context, isVid);
                    ipcType = "Socket";
                }
            } else if (ipc instanceof IpcClientAPIImpl) {
                IpcClientAPIImpl ipcClientAPIImpl = (IpcClientAPIImpl)ipc;
                // Only logged; the type is "Socket" whether or not it is connected.
                if (ipcClientAPIImpl.isIpcConnected()) {
                    AlipayIoTLogger.i(TAG, "ipc confirmed.Socket");
                }
                ipcType = "Socket";
            }
            if (eventReporter != null) {
                eventReporter.behavior("iotsdkClientEvent", SdkUtils.stringValues2Map("action", "ipcSelection", "type", ipcType));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (eventReporter != null) {
                eventReporter.behavior("iotsdkClientEvent", SdkUtils.stringValues2Map("action", "ipcSelection", "type", "Error"));
            }
        }
    }

    public IpcClientAPI getIpcClientAPI() {
        return ipc;
    }

    public InspectAPI getInspectAPI() {
        return inspect;
    }

    public OTAAPI getOtaAPI() {
        return ota;
    }

    public DeviceAPI getDeviceAPI() {
        return device;
    }

    public AppAPI getAppAPI() {
        return app;
    }

    public CollectionAPI getCollectionAPI() {
        return collection;
    }

    public SecurityAPI getSecurityApi() {
        return security;
    }

    public UtilityAPI getUtilityAPI() {
        return utility;
    }

    public VoiceAPI getVoiceAPI() {
        return voice;
    }

    public ConfigAPI getConfigAPI() {
        return config;
    }

    public FirmwareAPI getFirmwareAPI() {
        return firmwareOta;
    }

    public AppConfigAPI getAppConfigAPI() {
        return appConfig;
    }

    public DataDriverAPI getDataDriverAPI() {
        return dataDriver;
    }

    public TinyAppAPI getTinyAppAPI() {
        return tinyAppAPI;
    }

    public AppDistributionAPI getAppDistributionAPI() {
        return appDistributionAPI;
    }

    public MessageAPI getMessageAPI() {
        return messageAPI;
    }

    public XPConnectAPI getXpConnectAPI() {
        return xpConnectAPI;
    }

    public BizNetworkAPI getBizNetworkAPI() {
        return bizNetworkAPI;
    }

    public IoTKitAPI getIoTKitAPI() {
        return ioTKitAPI;
    }

    public ResourceAPI getResourceAPI() {
        return resourceAPI;
    }

    public IoTSDKApiV2 getIoTSDKApiV2() {
        return ioTSDKApiV2;
    }

    public SecurityLevelAPI getSecurityLevelAPI() {
        return securityLevelAPI;
    }

    /**
     * Public entry to nativeMdapReport; if the native library never loaded, the call throws
     * UnsatisfiedLinkError.
     */
    public void mdapReport(String loggerKey, String bizCode, String params) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{loggerKey, bizCode, params}, this, 支Asm, false, "mdapReport(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        nativeMdapReport(loggerKey, bizCode, params);
    }

    private IWorker2ServiceInterface getBinderInterface() {
        return mBinderPoolInterface;
    }

    /**
     * Null until onServiceConnected fetches the general binder, and null again after a disconnect.
     */
    public IGeneralInterface getGeneralInterface() {
        return generalInterface;
    }

    @Deprecated
    public FirmwareAPI getDynamicAPI(Class<FirmwareAPI> cls) {
        if (cls == null) {
            return null;
        }
        return firmwareOta;
    }

    public void setDetectionLevel(DetectionLevel level) {
        // currently a no-op
    }

    private void setIoTNoDetection() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "setIoTNoDetection()", new Class[0], Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }

        sIoTNoDetection = true;
        // Also sets DetectionIotSystem's environment check status to 0.
        DetectionIotSystem.getInstance().setSDKEnvCheckStatus(0);
    }

    public void setSDKEventReporter(ISDKEventReporter reporter) {
        this.eventReporter = reporter;
    }

    public ISDKEventReporter getEventReporter() {
        return eventReporter;
    }

    /**
     * True only when ifInstallIotService returns 0; any other code means not ready.
     */
    public boolean isIoTSDKEnvReady(Context context) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "isIoTSDKEnvReady(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (instantRun.isSupported) {
                return ((Boolean) instantRun.result).booleanValue();
            }
        }
        return 0 == DetectionIotSystem.getInstance().ifInstallIotService(context);
    }

    /**
     * Needs a non-null context and a non-empty isvId. Only the first call after construction or
     * deinitialize takes effect; a repeat call returns without storing its callback, so that
     * callback is never called, and logs when the isvId differs.
     */
    public void initialize(Context context, String isvId, InitFinishCallback callback) throws APIInitException {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{context, isvId, callback}, this, 支Asm, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }

        if (context == null || TextUtils.isEmpty(isvId)) {
            throw new APIInitException("context or isvId is null");
        }

        if (this.context != null) {
            if (!isvId.equals(this.isVid)) {
                AlipayIoTLogger.e(TAG, "initialize multi times with different isvId " + this.isVid + "=>" + isvId);
            }
            return;
        }

        this.context = context;
        this.isVid = isvId;
        this.finishCallback = callback;
        // Config files are copied under the same root directory that native setup receives next.
        FileUtils.copyConfigFiles(SystemUtils.getAlipayRoot(context));

        // if the native library is not loaded, reload it once and retry
        try {
            // Client info looks like "ClientName=com.example.app^ClientVersion=6.0.1.360001030";
            // if the reload also fails it is only logged and setup continues.
            nativeInitEnv(SystemUtils.getAlipayRoot(context), SystemUtils.getRuntimeRoot(context), SystemUtils.getLoggerRoot(), getClientInfo(context));
            // initializeStart is reported only when the first attempt succeeds, not after a
            // reload.
            if (eventReporter != null) {
                eventReporter.behavior("iotsdkClientEvent", SdkUtils.stringValues2Map("action", "initializeStart"));
            }
        } catch (UnsatisfiedLinkError error) {
            try {
                printLog("Init Env IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                nativeInitEnv(SystemUtils.getAlipayRoot(context), SystemUtils.getRuntimeRoot(context), SystemUtils.getLoggerRoot(), getClientInfo(context));
            } catch (Throwable e) {
                printLog("Init Env IoTSdkClientJni load failed error msg: " + e.getMessage());
            }
        }

        // if the native library is not loaded, reload it once and retry
        try {
            // Gets the ISV id and the device serial number, with the same one-time reload on
            // failure.
            nativeInitSdk(isvId, SystemUtils.getSerialNumber());
        } catch (UnsatisfiedLinkError error) {
            try {
                printLog("Init Sdk IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                nativeInitSdk(isvId, SystemUtils.getSerialNumber());
            } catch (Throwable e) {
                printLog("Init Sdk IoTSdkClientJni load failed error msg: " + e.getMessage());
            }
        }

        // Any other value, such as 2 for HIGH, falls back to LOW.
        if (DetectionLevel.LOW.ordinal() == SystemUtils.getDetectionLevel()) {
            level = DetectionLevel.LOW;
        } else if (DetectionLevel.MIDDLE.ordinal() == SystemUtils.getDetectionLevel()) {
            level = DetectionLevel.MIDDLE;
        } else {
            level = DetectionLevel.LOW;
        }
        // The two literals differ, so this comparison is false and control always takes the else
        // branch.
        if ("release".equals("debug")) {
            startSdkService();
        } else {
            // The first initialize starts detection; startSdkService then runs later from
            // messageHandler once detection allows it.
            if (mFuture == null) {
                startDetection(2);
            } else {
                startSdkService();
            }
        }
    }

    /**
     * Initializes the API objects, then binds; reached through detection it runs on the main
     * looper.
     */
    private void startSdkService() throws APIInitException {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "startSdkService()", new Class[0], Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        sdkInitialize(context, isVid);
        launchSDKAndroidService();
    }

    /**
     * Replaces any earlier callback; deinitialize clears it.
     */
    public void registerDeathRecipient(Runnable cb) {
        mDeathCallback = cb;
    }

    /**
     * This string is part of the client info sent to native setup.
     */
    public String getVersion() {
        return "6.0.1.360001030";
    }

    private String getClientInfo(Context context) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "getClientInfo(android.content.Context)", new Class[]{Context.class}, String.class);
            if (instantRun.isSupported) {
                return (String) instantRun.result;
            }
        }
        // Uses the application context's package name, so any Context from the same app gives the
        // same result.
        String clientName = context.getApplicationContext().getPackageName();
        return "ClientName=" + clientName + "^ClientVersion=" + getVersion();
    }

    /**
     * Tries the local device API first and asks the service only when that gives null or empty; on
     * an exception it prints it and returns whatever was found so far, which may be null or empty.
     */
    private String getDeviceId() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getDeviceId()", new Class[0], String.class);
            if (instantRun.isSupported) {
                return (String) instantRun.result;
            }
        }
        String deviceId = null;
        try {
            deviceId = (device != null) ? device.getDeviceId() : null;
            if ((deviceId == null || TextUtils.isEmpty(deviceId)) && generalInterface != null) {
                deviceId = generalInterface.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Online means status 1 from the local device API or, failing that, from the service; a
     * RemoteException or any other status gives false.
     */
    private boolean isOnline() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isOnline()", new Class[0], Boolean.TYPE);
            if (instantRun.isSupported) {
                return ((Boolean) instantRun.result).booleanValue();
            }
        }

        try {
            if (device != null && device.getDeviceStatus() == 1) {
                return true;
            } else if (generalInterface != null && generalInterface.getDeviceStatus() == 1) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same fallback order as getDeviceId, but only RemoteException is caught; null means neither
     * source gave a version.
     */
    private String getIoTSDKVersion() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getIoTSDKVersion()", new Class[0], String.class);
            if (instantRun.isSupported) {
                return (String) instantRun.result;
            }
        }
        String sdkVersion = null;
        try {
            sdkVersion = (device != null) ? device.getIoTSDKVersion() : null;
            if ((sdkVersion == null || TextUtils.isEmpty(sdkVersion)) && generalInterface != null) {
                sdkVersion = generalInterface.getIoTSDKVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    /**
     * One bind attempt with BIND_AUTO_CREATE. While IpcClientAPIImpl is in use it binds only once
     * a device id exists. A false return from bindService does not reschedule; only an empty id or
     * a thrown exception schedules another try.
     */
    private void bindServiceRetry() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "bindServiceRetry()", new Class[0], Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }

        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service");
        intent.setPackage("com.alipay.iot.service");
        try {
            if (ipc instanceof IpcClientAPIImpl) {
                // 内部IPC执行重绑定条件，设备ID不为空
                if (!TextUtils.isEmpty(getDeviceId())) {
                    context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    // 设备ID为空，稍后重试
                    serviceRebindHandle();
                }
            } else {
                context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlipayIoTLogger.e(TAG, "startService failed: " + e.getMessage());
            serviceRebindHandle();
        }
    }

    /**
     * Schedules a single rebindRunnable after 1000 ms, on pool 1003 of the shared scheduled
     * executor when configured, else on mRebindThreadPool.
     */
    private void serviceRebindHandle() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "serviceRebindHandle()", new Class[0], Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        if (SDKThreadConfig.getSdkThreadExecutor() != null) {
            SDKThreadConfig.getSdkThreadExecutor().getScheduledExecutorService(1003)
                    .schedule(rebindRunnable, 1000, TimeUnit.MILLISECONDS);
        } else {
            mRebindThreadPool.schedule(rebindRunnable, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Can be called again: it does nothing while a binder is held and schedules a retry when
     * bindService refuses. context must already be set by initialize.
     */
    public void launchSDKAndroidService() {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "launchSDKAndroidService()", new Class[0], Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        if (mBinderPoolInterface != null) {
            AlipayIoTLogger.i(TAG, "iot service is already connected.");
        } else {
            Intent intent = new Intent();
            intent.setAction("com.alipay.iot.service");
            intent.setPackage("com.alipay.iot.service");
            if (!context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                serviceRebindHandle();
            }
        }
    }

    /**
     * Initializes the API objects with the same context and ISV id in a fixed order. If the native
     * library is missing, the APIs before the failing call stay initialized, the library is loaded
     * again and six of them are initialized a second time.
     */
    private void sdkInitialize(Context context, String isVid) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{context, isVid}, this, 支Asm, false, "sdkInitialize(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        // if the native library is not loaded, reload it and initialize part of the APIs again
        try {
            payment.initialize(context, isVid);
            ipc.initialize(context, isVid);
            inspect.initialize(context, isVid);
            device.initialize(context, isVid);
            app.initialize(context, isVid);
            utility.initialize(context, isVid);
            ota.initialize(context, isVid);
            voice.initialize(context, isVid);
            config.initialize(context, isVid);
            firmwareOta.initialize(context, isVid);
            appConfig.initialize(context, isVid);
            tinyAppAPI.initialize(context, isVid);
            appDistributionAPI.initialize(context, isVid);
            messageAPI.initialize(context, isVid);
            xpConnectAPI.initialize(context, isVid);
            bizNetworkAPI.initialize(context, isVid);
            ioTKitAPI.initialize(context, isVid);
            resourceAPI.initialize(context, isVid);
            ioTSDKApiV2.initialize(context, isVid);
        } catch (UnsatisfiedLinkError error) {
            try {
                printLog("sdkInitialize IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                ota.initialize(context, isVid);
                config.initialize(context, isVid);
                appConfig.initialize(context, isVid);
                tinyAppAPI.initialize(context, isVid);
                appDistributionAPI.initialize(context, isVid);
                resourceAPI.initialize(context, isVid);
            } catch (Exception e) {
                printLog("sdkInitialize IoTSdkClientJni load failed error msg: " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing if initialize never took effect; clearing context at the end lets a later
     * initialize run fully again.
     */
    public void deinitialize() throws InterruptedException {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[0], this, 支Asm, false, "deinitialize()", new Class[0], Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }

        if (context == null) {
            return;
        }

        // Set before the join so a running poll exits at its next check, up to about 4 s later,
        // while the join gives up after 1 s.
        existThread = true;
        if (thread != null) {
            thread.join(1000);
            thread = null;
        }

        finishCallback = null;
        mDeathCallback = null;

        // Unbinds whether or not a binder is held, since a bind may be pending or the service may
        // have dropped. An unregistered connection is ignored.
        try {
            context.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Cleared here because unbinding does not call onServiceDisconnected;
        // launchSDKAndroidService needs it null to bind again.
        mBinderPoolInterface = null;

        payment.finallize();
        ipc.finallize();
        inspect.finallize();
        device.finallize();
        app.finallize();
        utility.finallize();
        voice.finallize();
        config.finallize();
        firmwareOta.finallize();
        appConfig.finallize();
        tinyAppAPI.finallize();
        appDistributionAPI.finallize();
        messageAPI.finallize();
        xpConnectAPI.finallize();
        bizNetworkAPI.finallize();
        ioTKitAPI.finallize();
        resourceAPI.finallize();
        ioTSDKApiV2.finallize();

        // Native teardown comes after every API is finallized.
        nativeUninitSdk();

        context = null;
    }

    /**
     * Submits authorRunnable to pool 1004 of the shared executor when configured, else to
     * mSingleThreadPool, and keeps its Future as the detection-started marker.
     */
    private void startDetection(int detectLevel) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{detectLevel}, this, 支Asm, false, "startDetection(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        if (SDKThreadConfig.getSdkThreadExecutor() != null) {
            mFuture = SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1004).submit(authorRunnable);
        } else {
            mFuture = mSingleThreadPool.submit(authorRunnable);
        }
    }

    /**
     * Must run on the main looper after messageHandler has built alertDialog, and shows nothing
     * while the dialog is already up. The alert kind gets a 关闭 button whose listener does nothing
     * further; the authorization kind gets 确定, which opens accessibility configuration. Any
     * failure falls back to a short toast of the same text.
     */
    private void showAlertDialog(int what, String message) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{what, message}, this, 支Asm, false, "showAlertDialog(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        try {
            if (!alertDialog.isShowing()) {
                if (what == SHOW_ALERT_DIALOG) {
                    // getButton is null until the dialog has been shown once; when the button
                    // exists its label is also changed directly.
                    if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("关闭");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    } else {
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                } else {
                    if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("确定");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    } else {
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    }

                }
                alertDialog.setMessage(message);
                alertDialog.show();
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "Alert dialog error msg " + message);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callable from any thread: the text goes through messageHandler, and a toast still waiting in
     * the queue is dropped so only the newest one shows.
     */
    public void showErrorToast(String message) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{message}, this, 支Asm, false, "showErrorToast(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        messageHandler.removeMessages(MSG_SHOW_ERROR_T);
        messageHandler.obtainMessage(MSG_SHOW_ERROR_T, message).sendToTarget();

    }

    // logs through BioLog via reflection when it is available
    private void printLog(String message) {
        if (支Asm != null) {
            PatchProxyResult instantRun = PatchProxy.proxy(new Object[]{message}, this, 支Asm, false, "printLog(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (instantRun.isSupported) {
                return;
            }
        }
        // Any failure, such as the class being absent, is ignored and the message is lost.
        try {
            Class<?> cls = Class.forName("com.alipay.mobile.security.bio.utils.BioLog");
            Method method = cls.getMethod("e", String.class, String.class);
            method.invoke(null, "IOTSDK", message);
        } catch (Exception e) {

        }
    }

    //native methods
    private native void nativeMdapReport(String loggerKey, String bizCode, String params);

    /**
     * Receives the root, runtime and logger directories and the client info string; called from
     * initialize.
     */
    private native void nativeInitEnv(String storePath, String exesPath, String logPath, String info);

    /**
     * Receives the ISV id and the device serial number.
     */
    private native void nativeInitSdk(String isvId, String sn);

    /**
     * Releases native state; called last in deinitialize, before context is cleared.
     */
    private native void nativeUninitSdk();
}
