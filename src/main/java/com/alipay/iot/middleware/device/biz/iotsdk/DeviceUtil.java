/*
 * Wraps the IoT SDK's APIManager in one process-wide instance that starts the SDK, sends its
 * logging, event reports and thread needs into the host's own facilities, and caches the device
 * identity values it returns. initialize installs the logger, the executor provider and the event
 * reporter before it calls APIManager.initialize. That call's callback narrows success to whether
 * a device id can be read, then starts ItemIdUtil's biz item id loading. The identity getters
 * fetch lazily and keep a non-empty result, though the apdid token expires after six hours.
 * Callers can wait for the device id in two ways: waitForInitFinish blocks for up to ten seconds
 * while a pooled thread polls, and waitAndGetDeviceId polls once a second on a dedicated
 * HandlerThread and answers through a callback.
 */
package com.alipay.iot.middleware.device.biz.iotsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.iot.middleware.device.api.DeviceIdCallback;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.biz.RecordManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.event.ISDKEventReporter;
import com.alipay.iot.sdk.executor.ISDKThreadExecutor;
import com.alipay.iot.sdk.executor.SDKThreadConfig;
import com.alipay.iot.sdk.log.ICLogger;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ExecutorsProxy;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz",
        Level = "framework", Product = "基础组件")
public class DeviceUtil {
    private static final String TAG=DeviceUtil.class.getSimpleName();

    /**
     * Created eagerly, and mContext is only assigned by initialize. The ItemIdUtil getters below
     * therefore pass whatever mContext holds, which is null until initialize has run.
     */
    private static final DeviceUtil sInstance = new DeviceUtil();
    private Context mContext;

    private Handler mWorkHandler;
    private HandlerThread mHandlerThread;
    /**
     * At one retry per second, this limits waitAndGetDeviceId to about a minute of polling after
     * its first immediate check.
     */
    private static final int MAX_COUNT_FOR_DEVICEID = 60;
    /**
     * Shared between waitAndGetDeviceId, which resets it to zero, and mAuthourizedRunnalbe, which
     * increments it once per attempt.
     */
    private int mWaitCount = 0;
    /**
     * Only the latest caller's callback is kept, so a second waitAndGetDeviceId call while one is
     * pending replaces the first caller's callback.
     */
    private DeviceIdCallback mDeviceIdCallback;
    /**
     * Used both as the polling attempt limit and as the latch timeout in seconds in
     * waitForInitFinish.
     */
    private static final int MAX_COUNT_FOR_INITIALIZE = 10;

    private CountDownLatch mCountDownLatch;

    private String mDeviceId;
    private String mDeviceSn;
    private String mSupplierId;

    private String mProductKey;
    private String mApdidToken;
    /**
     * Time of the last apdid token fetch that did not throw, in epoch milliseconds, compared
     * against a six-hour window.
     */
    private long lastUpdateTime;

    private DeviceUtil(){

    }

    public static DeviceUtil getInstance(){
        return sInstance;
    }

    /**
     * Synchronized so that concurrent callers cannot replace each other's mCountDownLatch. When
     * the SDK environment is not ready it returns true without reading any id. Otherwise the
     * result depends only on the final getDeviceId call, so an id that appears just after the
     * latch times out still counts as success.
     */
    public synchronized boolean waitForInitFinish(Context context) {
        BioLog.d(TAG, "initialize()...");
        boolean initResult;
        if(!DeviceInfo.ifIoTSdkEnvIsReady(context)) {
            initResult = true;
        } else {
            String deviceId = getDeviceId();
            if(TextUtils.isEmpty(deviceId)){
                mCountDownLatch = new CountDownLatch(1);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: attempts 1 to 10 sleep one second each when the id is empty, and
                        // attempt 11 has time 11 > 10 and releases the latch. That makes at most
                        // 11 SDK reads, which can outlast the 10-second await.
                        int time = 0;
                        String deviceId = null;
                        do {
                            deviceId = getDeviceId();
                            time++;
                            if (!TextUtils.isEmpty(deviceId) || time > MAX_COUNT_FOR_INITIALIZE) {
                                mCountDownLatch.countDown();
                                return;
                            } else {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    // After an interrupt the sleep is skipped and the next read
                                    // runs at once.
                                    BioLog.e(TAG, "initialize", e);
                                }
                            }
                        } while (TextUtils.isEmpty(deviceId));
                    }
                });
                try {
                    // The boolean that await returns is ignored. Both a timeout and an early
                    // release fall through to the re-check below.
                    mCountDownLatch.await(MAX_COUNT_FOR_INITIALIZE, TimeUnit.SECONDS);
                } catch (Exception e) {
                    BioLog.e(TAG, "initialize", e);
                }
            }

            String id = getDeviceId();
            initResult = !TextUtils.isEmpty(id);
        }
        return initResult;
    }

    /**
     * Order matters: the logger, the executor provider and the event reporter are all registered
     * before iotsdk.initialize, so the SDK uses them from its first step. Any Throwable raised
     * during this setup is logged and reported to the callback as false. The application context
     * is preferred, so the singleton keeps the application-wide context rather than the one the
     * caller passed.
     */
    public void initialize(Context context, String appId, InitFinishCallback callback){
        try{
            BioLog.i(TAG, "start initialize:" + appId + "; " + callback);
            setICLogger();
            Context appContext = context.getApplicationContext();
            mContext = appContext != null ? appContext : context;

            // Run the IoT SDK's threads through cached, proxied executors.
            SDKThreadConfig.setSdkThreadExecutor(new ISDKThreadExecutor() {
                // One service per id, created on first request and reused for every later request.
                // This provider never shuts them down.
                final SparseArray<ExecutorService> executors = new SparseArray<ExecutorService>();
                final SparseArray<ScheduledExecutorService> schedules = new SparseArray<ScheduledExecutorService>();

                @Override
                public Looper getThreadLooper(String name) {
                    BioLog.d(TAG, "iotsdk getThreadLooper " + name);
                    // Every name gets the same looper, index 0 from ThreadUtils. The name is only
                    // logged.
                    return ThreadUtils.getThreadLooper(0);
                }

                @Override
                public ExecutorService getExecuteService(int id) {
                    // Locking the cache makes the check-then-create atomic, so two threads asking
                    // for the same id share one pool.
                    synchronized (executors) {
                        ExecutorService service = executors.get(id);
                        if (service == null) {
                            BioLog.d(TAG, "iotsdk getExecuteService " + id);
                            final ThreadFactoryProxy factory = new ThreadFactoryProxy("iotsdk_" + id);
                            switch (id) {
                                // Ids 1003 and 1004 get a single-thread executor, which runs their
                                // tasks one at a time in order. Every other id gets a fixed pool
                                // of 6 threads.
                                case 1003:
                                case 1004:
                                    service = ExecutorsProxy.newSingleThreadExecutor(factory);
                                    break;
                                default:
                                    service = ExecutorsProxy.newFixedThreadPool(6, factory);
                                    break;
                            }
                            executors.put(id, service);
                        }
                        return service;
                    }
                }

                @Override
                public ScheduledExecutorService getScheduledExecutorService(int id) {
                    synchronized (schedules) {
                        ScheduledExecutorService service = schedules.get(id);
                        if (service == null) {
                            BioLog.d(TAG, "iotsdk getScheduledExecutorService " + id);
                            final ThreadFactoryProxy factory = new ThreadFactoryProxy("iotsdk_schedule_" + id);
                            switch (id) {
                                case 1003:
                                case 1004:
                                    // Same split as getExecuteService: ids 1003 and 1004 get a
                                    // one-thread scheduler and all other ids get six threads.
                                    service = ExecutorsProxy.newScheduledThreadPool(1, factory);
                                    break;
                                default:
                                    service = ExecutorsProxy.newScheduledThreadPool(6, factory);
                                    break;
                            }
                            schedules.put(id, service);
                        }
                        return service;
                    }
                }
            });

            APIManager iotsdk = APIManager.getInstance();
            iotsdk.setDetectionLevel(APIManager.DetectionLevel.LOW);
            initIotSdkRecord(iotsdk);
            iotsdk.initialize(mContext, appId, new InitFinishCallback() {

                @Override
                public void initFinished(boolean b) {
                    BioLog.i(TAG, "authorize:" + b);
                    // SDK success is reported only if authorize can also read a non-empty device
                    // id. SDK failure is passed on unchanged without calling authorize.
                    if(b) {
                        b = authorize(context);
                    }
                    if(null != callback) {
                        callback.initFinished(b);
                    }

                    // Runs after every SDK init result, success or failure, and after the caller's
                    // callback has been notified.
                    ItemIdUtil.getInstance(mContext).asyncInitBizItemId(1000);

                }
            });
        } catch(Throwable e) {
            BioLog.w(e);
            if(null != callback) {
                callback.initFinished(false);
            }
        }
    }

    public void release(){
    }

    /**
     * Returns true at once when an id is already cached. Otherwise it asks the SDK only when the
     * environment is ready, unlike getDeviceId, which asks unconditionally.
     */
    public boolean authorize(Context context){
        BioLog.i(TAG, "authorize device");
        boolean ret = !TextUtils.isEmpty(mDeviceId);
        if(!ret) {
            try {
                if(DeviceInfo.ifIoTSdkEnvIsReady(context)) {
                    mDeviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
                }
                ret = !TextUtils.isEmpty(mDeviceId);
            } catch(Throwable e) {
                BioLog.w(e);
            }
            BioLog.i(TAG, "authorize:" + ret);
        }

        return ret;
    }

    /**
     * A non-empty id is cached and never fetched again. While the id is null or empty, every call
     * queries the SDK, and both polling loops rely on that.
     */
    public String getDeviceId(){
        if(TextUtils.isEmpty(mDeviceId)) {
            BioLog.d(TAG, "Need to get deviceId");
            try {
                mDeviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
            } catch(Throwable e) {
                BioLog.w(e);
            }
        }

        BioLog.d(TAG, "getDeviceId()...deviceId:" + mDeviceId);

        return mDeviceId;
    }

    public String getDeviceSn(){
        // An "unknown" serial number, in any letter case, is treated as missing, so it is fetched
        // again on the next call.
        if(TextUtils.isEmpty(mDeviceSn) || "unknown".equalsIgnoreCase(mDeviceSn)) {
            BioLog.d(TAG, "Need to get deviceSn");
            try {
                mDeviceSn = APIManager.getInstance().getDeviceAPI().getDeviceSn();
            } catch(Throwable e) {
                BioLog.w(e);
            }
            BioLog.d(TAG, "getDeviceSn()...sn:" + mDeviceSn);
        }
        return mDeviceSn;
    }

    /**
     * Like the two getters below, this delegates to the ItemIdUtil instance obtained with the
     * stored context.
     */
    public String getItemId(){
        return ItemIdUtil.getInstance(mContext).getItemId();
    }


    public String getBizItemId(){
        return ItemIdUtil.getInstance(mContext).getBizItemId();
    }

    public String getAdid(){
        return ItemIdUtil.getInstance(mContext).getAdid();
    }


    public String getSupplierId(){
        if(TextUtils.isEmpty(mSupplierId)) {
            BioLog.d(TAG, "Need to get supplierId");
            try {
                mSupplierId = APIManager.getInstance().getDeviceAPI().getSupplierId();
            } catch(Throwable e) {
                BioLog.w(e);
            }
        }

        BioLog.d(TAG, "getSupplierId()...supplierId:" + mSupplierId);

        return mSupplierId;
    }

    /**
     * Creates the work thread if none exists, resets the attempt count and stores the callback.
     * When the id is already available, the callback runs synchronously on the caller's thread.
     * Otherwise the first retry is posted one second later, and removing any pending copy first
     * keeps a repeat call from queuing two retries.
     */
    public void waitAndGetDeviceId(DeviceIdCallback callback){
        BioLog.d(TAG, "waitAndGetDeviceId()...");
        if(mWorkHandler == null){
            initWorkThread();
        }
        mWaitCount = 0;
        mDeviceIdCallback = callback;
        try {
            String deviceId = getDeviceId();
            if(!TextUtils.isEmpty(deviceId)){
                resetAndCallback(true, deviceId);
            }else{
                mWorkHandler.removeCallbacks(mAuthourizedRunnalbe);
                mWorkHandler.postDelayed(mAuthourizedRunnalbe,1000);
            }
        } catch (Exception e){
            BioLog.w(e);
            resetAndCallback(false, "");
        }
    }

    /**
     * Trace with no id: runs 1 to 59 each re-post themselves, and run 60 fails because 60 < 60 is
     * false. The null check also ends the wait with failure if the work thread has already been
     * torn down.
     */
    private Runnable mAuthourizedRunnalbe = new Runnable() {
        @Override
        public void run() {
            mWaitCount++;
            String deviceId = getDeviceId();
            if(!TextUtils.isEmpty(deviceId)){
                resetAndCallback(true, deviceId);
            }else if(mWaitCount < MAX_COUNT_FOR_DEVICEID && null != mWorkHandler){
                mWorkHandler.removeCallbacks(this);
                mWorkHandler.postDelayed(this,1000);
            }else{
                resetAndCallback(false, "");
            }
        }
    };

    /**
     * Caches the SDK value. Unlike the Context overload, it has no ProfileUtil fallback, but both
     * overloads share mProductKey.
     */
    public String getProductKey(){
        BioLog.d(TAG, "getProductKey()...");
       if(TextUtils.isEmpty(mProductKey)){
            try {
                mProductKey = APIManager.getInstance().getDeviceAPI().getProductKey();
            } catch(Throwable e) {
                BioLog.w(e);
            }

        	BioLog.d(TAG, "getProductKey:" + mProductKey);
        }
        return mProductKey;
    }

    public String getProductKey(Context context){
        BioLog.d(TAG, "getProductKey()...");
        if(TextUtils.isEmpty(mProductKey)){
            try {
                mProductKey = APIManager.getInstance().getDeviceAPI().getProductKey();

                // The ProfileUtil value is used only when the SDK returns an empty key and
                // matchedIotSdkVersion returns zero or less for "2.5.0". That value is then cached
                // like an SDK result.
                if(TextUtils.isEmpty(mProductKey)){
                    if(ProfileUtil.matchedIotSdkVersion(context, "2.5.0") <= 0) {
                        mProductKey = ProfileUtil.getProductKey(context);
                    }
                }
            } catch(Throwable e) {
                BioLog.w(e);
            }

            BioLog.d(TAG, "getProductKey:" + mProductKey);
        }
        return mProductKey;
    }

    public String getApdidToken(){
        BioLog.d(TAG, "getApdidToken()...");
        // Example: after a fetch at time T, a call at T+5h returns the cached token and a call at
        // T+7h fetches again. An empty token is always fetched again, even inside the window.
        boolean reload = TextUtils.isEmpty(mApdidToken) ||  /*6小时*/ (System.currentTimeMillis() - lastUpdateTime) > TimeUnit.HOURS.toMillis(6);
        if(reload) {
            try {
                // If this throws, lastUpdateTime is not advanced and the old token is returned
                // unchanged.
                mApdidToken = APIManager.getInstance().getDeviceAPI().getApdidToken();
                lastUpdateTime = System.currentTimeMillis();
            } catch(Throwable e) {
                BioLog.w(e);
            }

            BioLog.d(TAG, "getApdidToken:" + mApdidToken);
        }
        return mApdidToken;
    }

    /**
     * Returns null when the SDK call throws.
     */
    public String securitySign(String signSrc){
        String ret = null;
        BioLog.d(TAG, "securitySign()...");
        try {
            ret = APIManager.getInstance().getSecurityApi().securitySign(signSrc);
        } catch(Throwable e) {
            BioLog.w(e);
        }
        return ret;
    }

    public int register(String productKey, String deviceName, String deviceSecret,
                        Bundle bundle, boolean online, String ota_extra, OTAAPI.OTAUpdateCallback callback){
        BioLog.d(TAG, "register()...");
    	int ret = -1;
        try {
            // The SDK's return code is passed back unchanged. The value -1 is returned only when
            // the call throws.
            ret = APIManager.getInstance().getAppAPI().register(productKey, deviceName, deviceSecret, bundle, online, ota_extra, callback);
        } catch(Throwable e) {
            BioLog.w(e);
        }
        BioLog.d(TAG, "register()...ret:" + ret);
        return  ret;
    }

    public int unregister(String productKey, String deviceName){
        int ret = -1;
        try {
            ret = APIManager.getInstance().getAppAPI().unregister(productKey, deviceName);
        } catch(Throwable e) {
            BioLog.w(e);
        }
        BioLog.d(TAG, "register()...ret:" + ret);
        return  ret;
    }

    /**
     * True means the event was handed to the collection API without throwing, not that it was
     * delivered. It is false when that API is null.
     */
    public boolean report(String group, String event, Map<String, String> args){
        boolean ret = false;
        try {
            CollectionAPI collectionApi = APIManager.getInstance().getCollectionAPI();
            if(collectionApi != null) {
                collectionApi.report(group, event, args);
                ret = true;
            }
        } catch(Throwable e) {
            BioLog.w(e);
        }
        BioLog.d(TAG, "success:" + ret);

        return ret;
    }

    /**
     * True only when the SDK returns 0. An empty id, a null API or a throw leaves rc at -1, so the
     * result is false.
     */
    public boolean reportBarCode(String arg_bizItemId) {
        boolean ret = false;
        int rc = -1;
        if(!TextUtils.isEmpty(arg_bizItemId)) {
            try {
                DataDriverAPI api = APIManager.getInstance().getDataDriverAPI();
                if (api != null) {
                    rc = api.dataDriverReportTransaction(DataDriverAPI.TransactionDataType.TransactionDataTypeBarCode,
                            arg_bizItemId);
                }
            } catch (Throwable e) {
                BioLog.w(e);
            }
            BioLog.d(TAG, "result:" + rc);
        }

        if(rc == 0) {
            ret = true;
        }

        return ret;
    }

    private void setICLogger(){
        // Each SDK log level goes to the BioLog method of the same level, with the tag and message
        // unchanged.
        Logger.setICLogger(new ICLogger() {
            @Override
            public void v(final String tag, final String msg) {
                BioLog.v(tag, msg);
            }

            @Override
            public void d(final String tag, final String msg) {
                BioLog.d(tag, msg);
            }

            @Override
            public void i(final String tag, final String msg) {
                BioLog.i(tag, msg);
            }

            @Override
            public void w(final String tag, final String msg) {
                BioLog.w(tag, msg);
            }

            @Override
            public void e(final String tag, final String msg) {
                BioLog.e(tag, msg);
            }
        });
    }

    private void initIotSdkRecord(APIManager iotsdk) {
        iotsdk.setSDKEventReporter(new ISDKEventReporter() {
            @Override
            public void event(String event, Map<String, String> params) {
                // Events with an empty name or no parameters are dropped, as they are in behavior
                // and performance.
                if (TextUtils.isEmpty(event) || params == null || params.isEmpty()) {
                    return;
                }
                AlipayLoggerFactory.getEventLogger().event(event, "smile", params);
            }

            @Override
            public void behavior(String event, Map<String, String> params) {
                if (TextUtils.isEmpty(event) || params == null || params.isEmpty()) {
                    return;
                }
                // Writes a seedType entry into the SDK's own params map before recording, so that
                // map must accept writes.
                params.put("seedType", "behavior");
                RecordManager.record(event, params);
            }

            @Override
            public void performance(String event, Map<String, String> params) {
                if (TextUtils.isEmpty(event) || params == null || params.isEmpty()) {
                    return;
                }
                params.put("seedType", "performance");
                RecordManager.record(event, params);
            }
        });
    }

    /**
     * The caller is notified first, and then the work thread and all of its pending retries are
     * discarded.
     */
    private void resetAndCallback(boolean result, String value){
        BioLog.d(TAG, "resetAndCallback()...");
        sendCallbackMessage(result, value);
        destroyWorkThread();
    }

    /**
     * The callback is not cleared here, so it stays referenced until the next waitAndGetDeviceId
     * call replaces it.
     */
    private void sendCallbackMessage(boolean result, String value){
        if(null != mDeviceIdCallback){
            mDeviceIdCallback.onResult(result, value);
        }
    }

    /**
     * A new thread is started whenever waitAndGetDeviceId finds no handler, which happens after
     * each completed wait because destroyWorkThread nulls it.
     */
    private void initWorkThread(){
        mHandlerThread = new HandlerThread("device_work_thread");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
    }

    private void destroyWorkThread(){
        BioLog.d(TAG, "destroyWorkThread()...");

        if(mWorkHandler!= null){
            // Removing every callback and message drops a pending retry of mAuthourizedRunnalbe
            // before the looper is quit.
            mWorkHandler.removeCallbacksAndMessages(null);
            mWorkHandler = null;
        }
        if(mHandlerThread != null){
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }
}
