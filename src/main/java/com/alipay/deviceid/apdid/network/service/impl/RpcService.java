/*
 * Sends device report data and error logs to a server through the mPaaS RPC framework, and sets up
 * the Bifrost transport and collection service it relies on. init fills static identity fields
 * that initMdap, initRpc and the Bifrost app-info callback read later. uploadDeviceData runs each
 * report on a worker thread and then polls a shared volatile result. A call counter guarded by
 * mResultLock lets only the worker of the current call publish its result. uploadStackLog is a
 * plain blocking call.
 */
package com.alipay.deviceid.apdid.network.service.impl;

import android.content.Context;
import android.os.Build;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateServiceFactory;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostAppInfoCallback;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryFactory;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLogCatCallback;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollCfg;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollServiceFactory;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.deviceid.apdid.collector.AppInfo;
import com.alipay.deviceid.apdid.logger.LogClient;
import com.alipay.deviceid.apdid.network.model.RequestModel;
import com.alipay.deviceid.apdid.network.model.ResponseModel;
import com.alipay.deviceid.apdid.network.model.report.ReportRequest;
import com.alipay.deviceid.apdid.network.model.report.ReportResultWrap;
import com.alipay.deviceid.apdid.network.service.ReportServiceIoT;
import com.alipay.deviceid.apdid.network.service.ReportServiceOpen;
import com.alipay.deviceid.apdid.network.service.StackLogService;
import com.alipay.deviceid.apdid.network.tool.ConvertTool;
import com.alipay.deviceid.apdid.network.tool.RpcConf;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.deviceid.tool.status.ServerStatus;
import com.alipay.iot.middleware.device.biz.lancet.RpcServiceThread;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * rpc
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class RpcService {
    /**
     * Upper bound in milliseconds on how long uploadDeviceData waits for a reply: 5 × 60 × 1000 =
     * 300000, which is five minutes.
     */
    public static final int UPDATE_TIMEOUT = 5 * 60 * 1000;

    private static RpcService mInstance = null;

    /**
     * Holds the latest published report result. It is volatile because the waiting caller polls it
     * without the lock while worker threads write it.
     */
    private static volatile ReportResultWrap mReportResultWrap = null;

    private static final Object mResultLock = new Object();
    /**
     * Grows by one per upload. A worker publishes only if the id it captured still equals this
     * value, so a late reply from an abandoned call is dropped.
     */
    private static int mCallId = 0;

    /**
     * These are static so the nested AppInfoImpl callback can read them, and init sets them.
     */
    private static String mAppId = null;
    private static String mAppKey = null;
    private static String mDeviceId = null;
    private static String mClientVersion = null;

    private Context mContext = null;

    private RpcService(Context context) {
        mContext = context;
    }

    /**
     * Returns null for a null context. Otherwise the first context passed is kept for the life of
     * the instance, and later ones are ignored.
     */
    public static RpcService getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (mInstance == null) {
            mInstance = new RpcService(context);
        }

        return mInstance;
    }

    /**
     * Captures the current call id before starting the thread, then stores whichever wrap the call
     * yields: the server reply, RPC_CLIENT on UnsatisfiedLinkError, or RPC_SEND for any other
     * throwable. This way the poller gets a result unless the call never returns.
     */
    private void uploadIoT(final ReportServiceIoT service, final ReportRequest reportRequest) {
        final int callId = mCallId;
        new RpcServiceThread(new Runnable() {
            @Override
            public void run() {
                final String errMsg = "rpc sand failed";
                try {
                    setResult(callId, new ReportResultWrap(service.reportData(reportRequest)));
                } catch (UnsatisfiedLinkError e) {
                    setResult(callId, new ReportResultWrap(ServerStatus.RPC_CLIENT));
                    LogClient.write("rpc init failed or not init", e);
                    Logger.e("rpc init failed or not init", e);
                } catch (Throwable e) {
                    setResult(callId, new ReportResultWrap(ServerStatus.RPC_SEND));
                    LogClient.write(errMsg, e);
                    Logger.e(errMsg, e);
                }
            }
        }).start();
    }

    /**
     * Follows the same flow as uploadIoT, but for the open service and its reply type.
     */
    private void uploadOpen(final ReportServiceOpen service, final ReportRequest reportRequest) {
        final int callId = mCallId;
        new RpcServiceThread(new Runnable() {
            @Override
            public void run() {
                final String errMsg = "rpc sand failed";
                try {
                    setResult(callId, new ReportResultWrap(service.reportData(reportRequest)));
                } catch (UnsatisfiedLinkError e) {
                    setResult(callId, new ReportResultWrap(ServerStatus.RPC_CLIENT));
                    LogClient.write("rpc init failed or not init", e);
                    Logger.e("rpc init failed or not init", e);
                } catch (Throwable e) {
                    setResult(callId, new ReportResultWrap(ServerStatus.RPC_SEND));
                    LogClient.write(errMsg, e);
                    Logger.e(errMsg, e);
                }
            }
        }).start();
    }

    /**
     * The compare and the store happen under mResultLock, so they cannot interleave with
     * uploadDeviceData raising the id and clearing the result.
     */
    private static void setResult(int callId, ReportResultWrap wrap) {
        synchronized (mResultLock) {
            if (callId == mCallId) {
                mReportResultWrap = wrap;
            }
        }
    }

    /**
     * Above Android 7.1 (API 25) the serial comes from Build.getSerial, which throws
     * SecurityException when the permission is missing. In that case the older Build.SERIAL is
     * returned instead.
     */
    private static String getSerial() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                Logger.e(e);
            }
        }
        return Build.SERIAL;
    }

    /**
     * Should run before initMdap and initRpc, since both read these fields. A blank device id
     * falls back to the device serial, and a blank version falls back to the app's version.
     */
    public void init(String appId, String key, String did, String ver) {
        mAppId = appId;
        mAppKey = key;
        mDeviceId = StringTool.isBlank(did) ? getSerial() : did;
        mClientVersion = StringTool.isBlank(ver) ? AppInfo.getInstance().getAppVersion(mContext) : ver;
    }

    /**
     * Loads the Bifrost native library and configures the collection service with the client
     * version, a name, the serial, the app id and the app files directory. Any throwable,
     * including a SecurityException from getSerial, is only logged, and the collection service
     * then stays unconfigured.
     */
    public void initMdap(String name, String content) {
        try {
            BifrostLoadLibraryFactory.getInstance().loadLibrary();

            String serial = Build.SERIAL;
            int sdk = Build.VERSION.SDK_INT;
            if (sdk > Build.VERSION_CODES.N_MR1) {
                serial = Build.getSerial();
            }
            // The default name joins app id and serial with an underscore: app id "A1" and serial
            // "S9" give "A1_S9".
            if (StringTool.isBlank(name)) {
                name = mAppId + '_' + serial;
            }

            BifrostLoadLibraryFactory.getInstance().loadLibrary();
            CollCfg collCfg = new CollCfg(CollCfg.CollPlatform.Android, mClientVersion, name, serial, mAppId, mContext.getFilesDir().getAbsolutePath(), content);
            CollServiceFactory.getInstance().init(collCfg);
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    /**
     * Activates the Bifrost transport for the given host, certificate and SSL setting. It uses the
     * cache directory as the apps path, and the singleton callbacks below supply app identity and
     * log output. Failures are only logged.
     */
    public void initRpc(RpcConf.RpcHost rpcHost) {
        try {
            BifrostLoadLibraryFactory.getInstance().loadLibrary();
            BifrostActivateInfo rpcInfo = new BifrostActivateInfo();
            rpcInfo.setAppsDirPath(mContext.getCacheDir().getAbsolutePath());
            BifrostHostInfo info = new BifrostHostInfo(rpcHost.host, rpcHost.cert, rpcHost.ssl);
            rpcInfo.setBifrostHostInfo(info);
            rpcInfo.setBifrostAppInfoCallback(AppInfoImpl.getInstance());
            rpcInfo.setBifrostLogCatCallback(LogCatImpl.getInstance());
            Logger.i("rpc service activated: " + BifrostActivateServiceFactory.getInstance().activate(rpcInfo));
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    /**
     * Synchronized so that only one report is in flight per instance. The caller blocks until a
     * result arrives or the timeout passes. A null return means request conversion or proxy lookup
     * failed, and an interrupt during the wait propagates as InterruptedException.
     */
    public synchronized ResponseModel uploadDeviceData(RequestModel requestModel, ConvertTool.ConvertCB cb) throws InterruptedException {
        ReportRequest reportRequest = ConvertTool.convertFromModel(requestModel, cb);
        if (reportRequest == null) {
            Logger.e("convert report request failed");
            return null;
        }

        MpaasRpcService service = MpaasRpcServiceFactory.getInstance();

        // The new call id and the cleared result must be set together before the worker starts.
        // Otherwise the poll below could pick up an earlier call's result.
        synchronized (mResultLock) {
            mCallId++;
            mReportResultWrap = null;
        }

        // this build always uses the IoT report service
        if ("niot".contains("iot")) {
            ReportServiceIoT iot = service.getRpcProxy(ReportServiceIoT.class);
            if (iot == null) {
                Logger.e("get iot rpc service failed");
                return null;
            }
            uploadIoT(iot, reportRequest);
        } else {
            ReportServiceOpen open = service.getRpcProxy(ReportServiceOpen.class);
            if (open == null) {
                Logger.e("get open rpc service failed");
                return null;
            }
            uploadOpen(open, reportRequest);
        }

        // poll until the upload thread stores a result or the timeout runs out
        int timeout = UPDATE_TIMEOUT;
        // The loop runs for timeout values 300000, 299950, … 0, so it makes at most 6001 sleeps of
        // 50 ms. If nothing arrives, the null wrap is passed to convertFromReport.
        while (mReportResultWrap == null && timeout >= 0) {
            Thread.sleep(50L);
            timeout -= 50;
        }

        return ConvertTool.convertFromReport(mReportResultWrap);
    }

    /**
     * Returns false for a blank log, a missing proxy, a failed call or a blank reply. Otherwise
     * the log is compressed before sending, and the result is the reply's "success" field. A reply
     * that is not valid JSON surfaces as JSONException.
     */
    public boolean uploadStackLog(String log) throws JSONException {
        boolean result = false;
        StackLogService service = MpaasRpcServiceFactory.getInstance().getRpcProxy(StackLogService.class);
        if (StringTool.isBlank(log) || service == null) {
            return result;
        }

        String json = null;
        try {
            json = service.logCollect(StringTool.compress(log));
        } catch (Exception e) {
            Logger.e(e);
        }

        if (!StringTool.isBlank(json)) {
            JSONObject reply = new JSONObject(json);
            result = (boolean) reply.get("success");
        }

        return result;
    }

    /**
     * Hands Bifrost the identity that init set. Each getter reads the static field at call time,
     * so a later init changes what Bifrost sees. The instance is created once, on first use.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
    static class AppInfoImpl implements BifrostAppInfoCallback {
        public static AppInfoImpl single = null;
        public static final BifrostAppInfoCallback getInstance() {
            if (single != null) {
                return single;
            }

            synchronized (AppInfoImpl.class) {
                if (single != null) {
                    return single;
                }

                single = new AppInfoImpl();
            }

            return single;
        }

        @Override
        public String getAppId() {
            return mAppId;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getDeviceId() {
            return mDeviceId;
        }

        @Override
        public String getClientVersion() {
            return mClientVersion;
        }
    }

    /**
     * Forwards Bifrost log output to LogUtil level by level. Fatal has no matching level there and
     * goes to error.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
    static class LogCatImpl implements BifrostLogCatCallback {
        public static LogCatImpl single = null;
        public static final BifrostLogCatCallback getInstance() {
            if (single != null) {
                return single;
            }

            synchronized (LogCatImpl.class) {
                if (single != null) {
                    return single;
                }

                single = new LogCatImpl();
            }

            return single;
        }

        @Override
        public void verbose(String tag, String msg) {
            LogUtil.verbose(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            LogUtil.debug(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            LogUtil.info(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            LogUtil.warn(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            LogUtil.error(tag, msg);
        }

        @Override
        public void fatal(String tag, String msg) {
            LogUtil.error(tag, msg);
        }
    }
}
