/*
 * Queues serialized upload requests and sends them to a gateway over RPC on background threads.
 * Realtime items are sent at once. Other items are stored in an encrypted database, indexed by id
 * in uploadItems, and sent only while the device is judged idle. IdleEvaluation callbacks drain
 * the whole queue through DoAllUpload, and a one-minute periodic DoAllForceUpload sends overdue
 * NORMAL-tagged items when the device is not idle. Each single upload picks uploadIoTFace or
 * uploadZim by operation type, posts its BioUploadResult to the item's callback on the main
 * thread, and removes stored items once the RPC returns. Map and database changes happen under the
 * UploadCenter class lock, and createInstance must run before getInstance.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.upload;

import app.quavorio.result.QuavoRioHelper;
import app.renrazo.api.GroupCheckService;
import app.upload.db.UploadDao;
import app.upload.db.UploadSqliteOpenHelper;
import app.upload.trim.SizeLimitTrimmer;
import app.upload.trim.UploadTrimPolicy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidateGwResponsePB;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidatePbGwRequestPB;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.middleware.network.utils.RpcUtil;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleCallback;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleEvaluation;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioAppManager;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadCallBack;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iotface.endpoint.gwfacade.request.UploadPbGwRequestPB;
import com.alipay.iotface.endpoint.gwfacade.response.UploadPbGwResponsePB;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传队列, 在后台执行上传任务.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class UploadCenter extends IdleCallback {

    /**
     * Operation type for verification uploads; it is routed through uploadZim like every type
     * other than the iotface one.
     */
    public static final String RPC_OPER_TYPE_VERIFY = "com.zoloz.zhub.zim.verify.pb";

    /**
     * <p>local match</p>
     */
    public static final String RPC_OPER_TYPE_LOCAL_COMPARE = "com.zoloz.zhub.localcompare.upload.pb";

    /**
     * Items whose operationType equals this, ignoring case, are decoded as UploadPbGwRequestPB and
     * sent by uploadIoTFace; every other type goes to uploadZim.
     */
    public static final String RPC_OPER_TYPE_IOTFACE_VERIFY = "com.alipay.iotface.upload.pb";

    public static final String TAG = "upload";

    /**
     * Expiry applied by submit to items whose tag is not NORMAL and whose expiredTime is unset: 3
     * days, or 259,200,000 ms.
     */
    public static final long DEFAULT_EXPIRED_INTERVAL = TimeUnit.DAYS.toMillis(3);
    /**
     * Expiry applied by submit to NORMAL-tagged items without an expiredTime: 30 minutes, or
     * 1,800,000 ms.
     */
    public static final long NORMAL_EXPIRED_INTERVAL = TimeUnit.MINUTES.toMillis(30);

    /**
     * Set once by createInstance and returned by getInstance.
     */
    public static UploadCenter instance;

    /**
     * Fetched from ServiceManager in the constructor; both upload methods ask it for the "dual"
     * RPC proxy context.
     */
    public final BioRPCService rpcService;
    /**
     * Built with the ZimValidatePbGwRequestPB class, but its parseFrom is given the target class
     * explicitly, so it decodes both request types.
     */
    public final Wire wire;
    public Context appContext;

    /**
     * Bound to the main looper, so upload callbacks always run on the main thread.
     */
    public final Handler mainHandler;

    /**
     * Starts true and is changed only in onIdle; every upload path reads it to decide whether to
     * send or stop.
     */
    public final AtomicBoolean idle = new AtomicBoolean(true);
    /**
     * Pending non-realtime items keyed by id, filled from database summaries at startup and by
     * submit. Read and written under the UploadCenter class lock; submit never adds realtime items
     * here.
     */
    public final LongSparseArray<UploadItem> uploadItems = new LongSparseArray<>();
    /**
     * Assigned by the background task started in the constructor, so it is null until that task
     * has run.
     */
    public UploadDao uploadDatabase;
    /**
     * Created lazily by submit's persistence task as a SizeLimitTrimmer, and then kept for the
     * life of this object.
     */
    public UploadTrimPolicy abandonStrategy;

    /**
     * The unlocked null check skips locking once the instance exists; the second check under the
     * lock stops two threads from both constructing it.
     */
    public static void createInstance(Context context) {
        if (null != instance) {
            return;
        }

        synchronized (UploadCenter.class) {
            if (null == instance) {
                instance = new UploadCenter(context);
            }
        }
    }

    /**
     * Throws rather than creating the instance here, because construction needs a Context.
     */
    public static UploadCenter getInstance() {
        if (null == instance) {
            throw new RuntimeException("Should call UploadCenter.createInstance(Application) firstly.");
        }
        return instance;
    }

    /**
     * The constructor starts the database load on a worker thread, registers for idle callbacks,
     * looks up the RPC service, and schedules the force-upload check every 60,000 ms after a
     * 60,000 ms initial delay.
     */
    public UploadCenter(final Context context) {
        BioLog.d(TAG, "new UploadCenter() : new IdleEvaluation()");
        appContext = context;
        wire = new Wire(ZimValidatePbGwRequestPB.class);
        mainHandler = new Handler(Looper.getMainLooper());

        // Loading runs on a worker thread and holds the class lock, so submit's persistence task,
        // which takes the same lock, cannot interleave with filling the map.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BioLog.d(TAG, "new UploadCenter(), queryAll begin");
                synchronized (UploadCenter.class) {
                    uploadDatabase = getDatabase(context);
                    // Only summaries are loaded; each item's payload bytes are fetched later with
                    // query3 when it is about to be sent.
                    List<UploadItem> uploadItemList = uploadDatabase.listSummaries();
                    if (uploadItemList != null) {
                        BioLog.d(TAG, "new UploadCenter(), item size:" + uploadItemList.size());
                        for (UploadItem item : uploadItemList) {
                            // Items are keyed by id, so a repeated id keeps the last summary
                            // listed.
                            uploadItems.put(item.id, item);
                        }
                    }
                }
                BioLog.d(TAG, "new UploadCenter(), queryAll end");
            }
        }, "upload_center_init", "Zim-UploadCenter", 1);

        // Registering this callback is what makes onIdle and onTimeUp fire; without it only submit
        // and the periodic force check would send anything.
        idleEvaluation = IdleEvaluation.getInstance(context);
        idleEvaluation.registerIdleCallback(this);

        rpcService = (BioRPCService) ServiceManager.getInstance().getService(BioRPCService.class);

        // 每隔1分钟检查是否需要强制上传
        ThreadUtils.scheduleAtFixedRate(new DoAllForceUpload(), "upload_center_force_upload_check",
                60 * 1000, 60 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Declared after the constructor but assigned in it, before the callback registration that
     * uses it.
     */
    public final IdleEvaluation idleEvaluation;

    /**
     * The compareAndSet that flips idle from !isIdle to isIdle sits inside the log message, so
     * building that string is what changes the state; moving or removing the log call would stop
     * idle from ever changing. If idle already equals isIdle the swap fails, but the value is
     * already right.
     */
    @Override
    public void onIdle(boolean isIdle) {
        BioLog.d(TAG, "UploadCenter.onIdle() : idle=" + isIdle + ", ret=" + idle.compareAndSet(!isIdle, isIdle));
        // Reads the flag after the swap, so a report of idle always starts a full drain of the
        // queue.
        if (idle.get()) {
            ThreadUtils.execute(new DoAllUpload(), "upload_center_idle",
                    "Zim-UploadCenter", 1);
        }
    }

    @Override
    public void onTimeUp() {
        // Periodic trigger from IdleEvaluation; it drains the queue only while still idle and
        // otherwise only logs.
        if (idle.get()) {
            ThreadUtils.execute(new DoAllUpload(), "upload_center_timeUp",
                    "Zim-UploadCenter", 1);
        } else {
            BioLog.w(TAG, "UploadCenter.onTimeUp() : idle=false");
        }
    }

    /**
     * 修改业务主动设置的相关时间
     */
    public void setBizIdleTime(long reportCommandStatusTime, long waitTime, long period) {
        // Passes the three values unchanged to IdleEvaluation, which decides when onIdle and
        // onTimeUp fire.
        idleEvaluation.setBizIdleTime(reportCommandStatusTime, waitTime, period);
    }

    /**
     * @param data 上传任务
     * @return UploadFuture
     * @see UploadCenter#submit(UploadItem, BioUploadCallBack)
     */
    public UploadFuture submit(UploadItem data) {
        // A null callback leaves any callback already set on the item in place, because submit
        // only overwrites it when the argument is non-null.
        return submit(data, null);
    }

    /**
     * Sends one item, used both by submit and by DoAllUpload. Realtime items are packed and sent
     * regardless of idle state or expiry. Queued items are sent only while idle and not abandoned;
     * they are abandoned when their payload cannot be loaded or, under a non-maxSize strategy,
     * when they have expired.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class DoSingleUpload implements Callable<BioUploadResult> {
        public final UploadItem item;

        public DoSingleUpload(UploadItem item) {
            this.item = item;
        }

        /**
         * must not throw Exception
         *
         * @return 上传结果
         * @see UploadCenter.DoAllUpload#run()
         * @see UploadCenter#submit(UploadItem, BioUploadCallBack)
         */
        @Override
        public BioUploadResult call() {
            // productRetCode keeps its default unless one of the branches below or an upload
            // method sets it.
            final BioUploadResult uploadResult = new BioUploadResult();

            boolean execute = false;

            try {
                if (item.realtime) {
                    // 实时上传任务，不管网络状态，先补充zimId/bisToken参数
                    if (null == item.data) {
                        // Runs only on the first call for a realtime item: after packing, data is
                        // set and the shadow is cleared, so a later call skips straight to
                        // sending.
                        BioAppDescription bioAppDescription = (BioServiceManager.getInstance().
                                getBioService(BioAppManager.class)).getBioAppDescription();

                        // iotface requests take the app's bizId only when their own bizId is
                        // empty; a bizId set by the caller is kept.
                        if (RPC_OPER_TYPE_IOTFACE_VERIFY.equalsIgnoreCase(item.operationType)) {
                            if (TextUtils.isEmpty(item.uploadDataShadow.data.bizId)) {
                                String bizId = bioAppDescription.getBizId();
                                if (!TextUtils.isEmpty(bizId)) {
                                    item.uploadDataShadow.data.bizId = bizId;
                                }
                            }
                            // pack serializes the shadow into bytes; the shadow is dropped
                            // afterwards so the item carries only the bytes.
                            item.data = item.uploadDataShadow.pack();
                            item.uploadDataShadow = null;
                        } else {
                            /*
                             * 将已有的zimId/bisToken参数补充到请求里
                             */
                            String zimId = bioAppDescription.getZimId();
                            // Both values must be non-empty before they are copied in; when they
                            // are, bizData is cleared from the request. Otherwise the shadow is
                            // packed as it is.
                            String bistoken = bioAppDescription.getBistoken();
                            if (!TextUtils.isEmpty(zimId) && !TextUtils.isEmpty(bistoken)) {
                                UploadItem.DataShadow dataShadow = item.dataShadow;
                                ZimValidatePbGwRequestPB request = dataShadow.data;
                                request.zimId = zimId;
                                request.bizData = null;
                                dataShadow.zimData.bisToken = bistoken;
                                BioLog.w(TAG, "BioAppDescription.recover: zimId=" + bioAppDescription.getZimId());
                            }
                            item.data = item.dataShadow.pack();
                            item.dataShadow = null;
                        }
                    }

                    execute = true;
                } else {
                    // Queued (non-realtime) item: decide between keeping it for later, abandoning
                    // it, or sending it now.
                    final long currentTime = System.currentTimeMillis();
                    boolean abandon = false;
                    // Expiry is checked only when the strategy is not maxSize. Under maxSize an
                    // expired item is still sent, and queue size is bounded by the trimmer in
                    // submit instead.
                    if (!isMaxSizeAbandonStrategy()) {
                        abandon = currentTime > item.expiredTime;
                    }
                    boolean isIdle = false;
                    if (!abandon) {
                        isIdle = idle.get();
                        if (!isIdle) {
                            // Not idle: the item stays in the map and the database for the next
                            // drain, and no RPC is made.
                            uploadResult.productRetCode = 4002;
                        } else {
                            if (null == item.data) {
                                // submit clears data after persisting, and startup loads only
                                // summaries, so the payload is usually reloaded here.
                                item.data = uploadDatabase.query3(item.id).data;
                            }
                            // A payload that is still null turns into an abandon. isIdle is reset
                            // so the item is not sent.
                            if (null == item.data) {
                                BioLog.w(TAG, "uploadItem.data is still null");
                                abandon = true;
                                isIdle = false;
                            }
                        }
                    }

                    if (abandon) {
                        uploadResult.productRetCode = 4003;

                        // Map and database removal happen together under the class lock, and the
                        // abandon report counts one item against the size left afterwards.
                        synchronized (UploadCenter.class) {
                            uploadItems.remove(item.id);
                            uploadDatabase.delete2(item.id);
                            BioLog.d(TAG, "abandon uploadItem = " + item);
                            reportAbandon(1, uploadItems.size(), item.tag);
                        }
                    }
                    // True only when idle and the payload loaded; an exception in this block
                    // leaves execute at its last value, so a failed query3 means no upload and the
                    // item is kept.
                    execute = isIdle;
                }
            } catch (Throwable e) {
                // Errors while preparing the item are only logged, so call() still builds and
                // delivers a result.
                BioLog.w(TAG, e);
            }

            BioLog.w(TAG, "uploadItem = " + item + ", idle=" + idle + ", execute=" + execute);

            // Dispatch by operation type; the chosen upload method fills uploadResult and removes
            // the item after a successful RPC.
            if (execute) {
                if (RPC_OPER_TYPE_IOTFACE_VERIFY.equalsIgnoreCase(item.operationType)) {
                    uploadIoTFace(UploadCenter.this, item, uploadResult);
                } else {
                    uploadZim(UploadCenter.this, item, uploadResult);
                }
            }

            // sessionId is copied even when nothing was sent, so callers can match results to
            // requests.
            uploadResult.sessionId = item.sessionId;
            // A callbackExpiredTime of -1 means no time limit. Otherwise the callback fires only
            // while the time since startTime is below the limit: with startTime 10,000, limit
            // 5,000 and now 16,000, the elapsed 6,000 is not below 5,000, so no callback.
            if (item.callback != null && (-1 == item.callbackExpiredTime ||
                    (System.currentTimeMillis() - item.startTime) < item.callbackExpiredTime)) {
                // The post is asynchronous, so cancel may clear the callback between the check
                // above and this run; hence the second null check inside.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 回调可能已被取消，再检查一次
                        if (null != item.callback) {
                            item.callback.onResponse(uploadResult);
                        }
                    }
                });
            }
            // A product code of 1001 records the current time under lastValidRpcTimestamp in
            // shared preferences.
            if (1001 == uploadResult.productRetCode) {
                SharedPreferenceUtils.put(appContext, "lastValidRpcTimestamp", System.currentTimeMillis());
            }
            BioLog.d(TAG, "uploadResult=" + uploadResult);
            return uploadResult;
        }
    }

    /**
     * @see UploadCenter#onTimeUp()
     * @see UploadCenter#onIdle(boolean)
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class DoAllUpload implements Runnable {
        /**
         * Copies the keys under the lock, then sends items one by one outside it, so submit and
         * cancel can change the map meanwhile.
         */
        @Override
        public void run() {
            // 非空闲时不上传，等空闲再上传
            if (!idle.get()) {
                // Leaves queued items untouched; the next onIdle(true) or onTimeUp starts a new
                // drain.
                BioLog.w(TAG, "DoAllUpload.run() : return;");
                return;
            }

            List<Long> keys;
            synchronized (UploadCenter.class) {
                if (uploadItems.size() == 0) {
                    BioLog.w(TAG, "UploadCenter#DoAllUpload : but uploadItems.isEmpty()");
                    return;
                }
                // Iterating over a copy of the keys keeps the loop valid while items are removed
                // during sending.
                keys = new ArrayList<>(uploadItems.size());
                for (int i = 0; i < uploadItems.size(); i++) {
                    keys.add(uploadItems.keyAt(i));
                }
            }

            for (Long key : keys) {
                // Looked up again at send time, since another thread may have sent or cancelled
                // the item after the snapshot.
                UploadItem item = uploadItems.get(key);
                DoSingleUpload task = new DoSingleUpload(item);
                // This catch also absorbs anything thrown by call() outside its own try block, so
                // one bad item does not end the loop.
                try {
                    task.call();
                } catch (Throwable e) {
                    BioLog.w(TAG, e);
                }

                // Checked after each item, so the first item is always attempted and the loop
                // stops as soon as idle turns false.
                if (!idle.get()) {
                    BioLog.w(TAG, "DoAllUpload.run() : break;");
                    break;
                }
            }
        }
    }

    /**
     * 网络繁忙，但是限时到了，需要强制发包
     * @see UploadCenter#DoAllForceUpload
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class DoSingleForceUpload implements Callable<BioUploadResult> {
        public final UploadItem item;

        public DoSingleForceUpload(UploadItem item) {
            this.item = item;
        }

        /**
         * must not throw Exception
         *
         * @return 上传结果
         * @see UploadCenter.DoAllForceUpload#run()
         */
        @Override
        public BioUploadResult call() {
            // Unlike DoSingleUpload, this ignores idle state and realtime packing and always
            // checks expiry, whatever the abandon strategy; DoAllForceUpload calls it only for
            // queued NORMAL items.
            final BioUploadResult uploadResult = new BioUploadResult();

            boolean execute = false;

            try {
                // An item whose expiredTime equals the current time counts as expired.
                final boolean notExpired = System.currentTimeMillis() < item.expiredTime;
                if (notExpired) {
                    if (null == item.data) {
                        // Reloads the payload that submit cleared after persisting it.
                        item.data = uploadDatabase.query3(item.id).data;
                    }
                } else {
                    // Expired items are dropped from map and database under the lock and reported
                    // as one abandon.
                    uploadResult.productRetCode = 4003;

                    synchronized (UploadCenter.class) {
                        uploadItems.remove(item.id);
                        uploadDatabase.delete2(item.id);
                        BioLog.d(TAG, "abandon uploadItem = " + item);
                        reportAbandon(1, uploadItems.size(), item.tag);
                    }
                }
                // Sending depends only on expiry here, not on the idle flag.
                execute = notExpired;
            } catch (Throwable e) {
                BioLog.w(TAG, e);
            }

            BioLog.w(TAG, "uploadItem = " + item + ", idle=" + idle + ", execute=" + execute);

            if (execute) {
                if (RPC_OPER_TYPE_IOTFACE_VERIFY.equalsIgnoreCase(item.operationType)) {
                    uploadIoTFace(UploadCenter.this, item, uploadResult);
                } else {
                    uploadZim(UploadCenter.this, item, uploadResult);
                }
            }

            uploadResult.sessionId = item.sessionId;
            if (item.callback != null && (-1 == item.callbackExpiredTime ||
                    (System.currentTimeMillis() - item.startTime) < item.callbackExpiredTime)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 回调可能已被取消，再检查一次
                        if (null != item.callback) {
                            item.callback.onResponse(uploadResult);
                        }
                    }
                });
            }
            if (1001 == uploadResult.productRetCode) {
                SharedPreferenceUtils.put(appContext, "lastValidRpcTimestamp", System.currentTimeMillis());
            }
            BioLog.d(TAG, "uploadResult=" + uploadResult);
            return uploadResult;
        }
    }

    /**
     * 网络繁忙，但是限时到了，需要强制发包
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class DoAllForceUpload implements Runnable {
        /**
         * Runs every minute but acts only while not idle; in idle periods DoAllUpload already
         * sends everything.
         */
        @Override
        public void run() {
            // 当网络较繁忙时，对于普通任务 时限后也需要发出去
            if (idle.get()) {
                BioLog.d(TAG, "DoAllForceUpload check, idle time");
                return;
            }

            // Filled under the lock with only the overdue NORMAL items, then processed outside it.
            final List<Long> keys;
            synchronized (UploadCenter.class) {
                if (uploadItems.size() == 0) {
                    BioLog.w(TAG, "UploadCenter#DoAllForceUpload : but uploadItems.isEmpty()");
                    return;
                }
                // 任务最大保活时长
                BioServiceManager bioServiceManager = BioServiceManager.getInstance();
                // The maximum queue age comes from config key maxPersistSecsForUploadTask in
                // seconds, defaulting to 1,200 s, or 1,200,000 ms.
                ConfigService configService = bioServiceManager != null
                        ? bioServiceManager.getBioService(ConfigService.class) : null;
                final long maxPersistMSecondsTime = TimeUnit.SECONDS.toMillis(configService != null
                        ? configService.getConfig("business", "maxPersistSecsForUploadTask", 20 * 60) : 20 * 60);
                keys = new ArrayList<>();
                for (int i = 0; i < uploadItems.size(); i++) {
                    final long key = uploadItems.keyAt(i);
                    final UploadItem item = uploadItems.get(key);
                    // Picks NORMAL items older than the limit: startTime 0 and now 1,300,000 gives
                    // 1,300,000 > 1,200,000, so it is selected. Because NORMAL items default to a
                    // 30-minute expiry, with the default limit they are force-sent between 20 and
                    // 30 minutes of age, and past 30 minutes DoSingleForceUpload drops them.
                    if (TextUtils.equals(item.tag, InvokeType.NORMAL.value)
                            && (System.currentTimeMillis() - item.startTime) > maxPersistMSecondsTime) {
                        keys.add(key);
                    }
                }
            }

            BioLog.d(TAG, "force reflow, size:" + keys.size());
            for (Long key : keys) {
                // Checked before each item, so once the device becomes idle the rest are left for
                // DoAllUpload.
                if (idle.get()) {
                    BioLog.d(TAG, "idle time, break, left:" + keys.size());
                    break;
                }

                // Looked up again, since the item may have been sent or cancelled after the key
                // list was built.
                UploadItem item = uploadItems.get(key);
                DoSingleForceUpload task = new DoSingleForceUpload(item);
                try {
                    task.call();
                } catch (Throwable e) {
                    BioLog.w(TAG, e);
                }
            }
        }
    }

    /**
     * @param data 上传任务
     * @param bioUploadCallBack Upload RPC 回调
     * @return UploadFuture
     */
    public UploadFuture submit(final UploadItem data, BioUploadCallBack bioUploadCallBack) {
        // Realtime items run on a worker thread at once and are never stored. Queued items get
        // default times, are persisted by one task and sent by another, now or after a delay.
        BioLog.d(TAG, "submit uploadItem:" + data + ", callback:" + bioUploadCallBack);
        // Only a non-null callback replaces one already on the item.
        if (bioUploadCallBack != null) {
            data.callback = bioUploadCallBack;
        }
        DoSingleUpload task = new DoSingleUpload(data);

        Future future;
        if (data.realtime) {
            // An unset startTime becomes now, which is the base for callback expiry and the
            // reported delayTime.
            if (0L == data.startTime) {
                data.startTime = System.currentTimeMillis();
            }
            future = ThreadUtils.submit(task, "upload_center_realtime",
                    "Zim-UploadCenter", 1);
        } else {
            // currentTime is read once and reused, so the startTime comparison further down can
            // detect an unset startTime.
            long currentTime = System.currentTimeMillis();

            if (0L == data.startTime) {
                data.startTime = currentTime;
            }
            /*
             * 常规任务，未指定过期时间时按当前时间计算过期时间
             * @see DoSingleUpload#call()
             * @see UploadItem#expiredTime
             */
            if (0L == data.expiredTime) {
                // Example: a NORMAL item submitted at t expires at t + 1,800,000 ms; any other tag
                // expires at t + 259,200,000 ms.
                long expiredTimeInterval = NORMAL_EXPIRED_INTERVAL;
                if (!TextUtils.equals(data.tag, InvokeType.NORMAL.value)) {
                    expiredTimeInterval = DEFAULT_EXPIRED_INTERVAL;
                }
                data.expiredTime = currentTime + expiredTimeInterval;
            }

            // Persistence runs as a separate task from sending, under the class lock, so trimming,
            // insert and the map update happen as one step relative to other locked sections.
            ThreadUtils.submit(new Callable<Void>() {
                public Void call() {
                    try {
                        synchronized (UploadCenter.class) {
                            int abandonSize = 0;
                            int itemsSize = 0;
                            executeAbandonStrategy();
                            // Under the maxSize strategy the queue is trimmed before each insert,
                            // and the trimmer reports which items it removed.
                            if (isMaxSizeAbandonStrategy()) {
                                BioLog.d(TAG, "checkAndAbandonItems()...");
                                // abandonMaxSize is read from config only when the trimmer is
                                // first built (default 2000); later config changes do not resize
                                // it.
                                if (abandonStrategy == null) {
                                    BioServiceManager bioServiceManager = BioServiceManager.getInstance();
                                    ConfigService configService = bioServiceManager != null
                                            ? bioServiceManager.getBioService(ConfigService.class) : null;
                                    int abandonMaxSize = configService != null
                                            ? configService.getConfig("business", "abandonMaxSize", 2000) : 2000;
                                    abandonStrategy = new SizeLimitTrimmer(abandonMaxSize);
                                }
                                itemsSize = uploadItems.size();
                                final List<UploadItem> abandon = ((SizeLimitTrimmer) abandonStrategy)
                                        .trim(uploadItems, uploadDatabase);
                                // A null list from trim counts as zero removals, and only a
                                // positive count is reported.
                                abandonSize = abandon != null ? abandon.size() : 0;
                                if (abandonSize > 0) {
                                    // Bulk trims are reported with the literal text "null" as the
                                    // tag, unlike single abandons, which use the item's tag.
                                    reportAbandon(abandonSize, itemsSize, "null");
                                }
                                BioLog.d(TAG, "checkAndAbandonItems()...size:" + abandonSize + " itemsSize:" + itemsSize);
                            }
                            // Inserted into the database before the map, so an id visible in the
                            // map already has a stored row.
                            uploadDatabase.insert2(data);
                            uploadItems.put(data.id, data);
                            BioLog.d(TAG, "uploadItem id:" + data.id + ", size:" + uploadItems.size());
                        }

                        // 非实时任务的数据已保存到数据库，释放内存
                        if (!data.realtime) {
                            // Cleared only after the insert has stored the bytes; the sending task
                            // reloads them with query3 when it finds data null.
                            data.data = null;
                        }
                    } catch (Throwable e) {
                        BioLog.w(TAG, e);
                    }
                    return null;
                }
            }, "upload_center_dao", "Zim-UploadCenter", 1);

            // Equal only when startTime was unset or set to exactly now; a later startTime delays
            // the task by the difference, so startTime = currentTime + 5,000 gives a 5,000 ms
            // delay.
            if (data.startTime == currentTime) {
                /*
                 * 任务立即开启
                 */
                future = ThreadUtils.submit(task, "upload_center_startTime",
                        "Zim-UploadCenter", 1);
            } else {
                /*
                 * 任务将来的某个时间开启
                 */
                future = ThreadUtils.submitDelayed(task, "upload_center_delay",
                        "Zim-UploadCenter", 1, data.startTime - currentTime);
            }
        }

        // The returned future covers only the sending task, not the persistence task.
        return new UploadFuture(future, data);
    }

    /**
     * Shares one UploadDao through its static instance, created under a double-checked lock on
     * UploadSqliteOpenHelper.class. The key is read or generated on every call, even when the dao
     * already exists.
     */
    private static UploadDao getDatabase(Context context) {
        String uploadCenterDatabaseEncrypt = getUploadCenterDatabaseEncrypt(context);
        if (UploadDao.instance == null) {
            synchronized (UploadSqliteOpenHelper.class) {
                if (UploadDao.instance == null) {
                    UploadDao.instance = new UploadDao(context, uploadCenterDatabaseEncrypt);
                }
            }
        }
        return UploadDao.instance;
    }

    /**
     * Preferences key under which the database key string is stored.
     */
    private static final String CONFIG_KEY_UPLOAD_CENTER_ENCRYPT = "upload_center_encrypt";
    /**
     * Name of the private preferences file that holds the database key string.
     */
    private static final String PREMISSION_FEATURE_MANAGER = "feature_manager";

    /**
     * Returns the stored database key string. On first use it encrypts a random UUID with
     * dynamicEncrypt and stores the result, so every later call returns the same value.
     */
    @SuppressLint("ApplySharedPref")
    public static String getUploadCenterDatabaseEncrypt(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREMISSION_FEATURE_MANAGER, Context.MODE_PRIVATE);
        String uploadCenterDatabaseEncrypt = sharedPreferences.getString(CONFIG_KEY_UPLOAD_CENTER_ENCRYPT, null);
        // A null value means the key has never been generated on this install.
        if (uploadCenterDatabaseEncrypt == null) {
            String key = UUID.randomUUID().toString();
            ContextWrapper contextWrapper = new ContextWrapper(context);
            uploadCenterDatabaseEncrypt = TaobaoSecurityEncryptor.dynamicEncrypt(contextWrapper, key);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(CONFIG_KEY_UPLOAD_CENTER_ENCRYPT, uploadCenterDatabaseEncrypt);
            // commit writes synchronously, which the lint suppression above allows, so the key is
            // stored before the database can be opened with it.
            editor.commit();
        }
        // The debug log masks the value instead of printing it.
        if (AppInfo.getInstance().isDebuggable()) {
            BioLog.d(TAG, "getUploadCenterDatabaseEncrypt() : ***");
        }
        return uploadCenterDatabaseEncrypt;
    }

    /**
     * Reads the abandonStrategy config on every call, defaulting to "maxSize" when the config
     * service or value is absent. Any other value enables expiry checks in DoSingleUpload and
     * turns off trimming in submit.
     */
    public final boolean isMaxSizeAbandonStrategy() {
        String abandonStrategy = "maxSize";
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        ConfigService configService = bioServiceManager != null
                ? bioServiceManager.getBioService(ConfigService.class) : null;
        if (configService != null) {
            // The default passed to getConfig keeps "maxSize" when the key is not configured.
            abandonStrategy = configService.getConfig("business", "abandonStrategy", abandonStrategy);
        }
        return "maxSize".equalsIgnoreCase(abandonStrategy);
    }

    private void executeAbandonStrategy() {
        BioLog.d(TAG, "executeAbandonStrategy()...");
    }

    /**
     * Emits an "abandon" behavior event with the counts as strings; it does nothing when the
     * monitor service is not registered.
     */
    public final void reportAbandon(int abandonSize, int itemsSize, String tag) {
        final MonitorLogService monitorLogService = (MonitorLogService) ServiceManager.getInstance()
                .getService(MonitorLogService.class);
        if (monitorLogService != null) {
            Map<String, String> params = new HashMap<>(3);
            params.put("itemCount", String.valueOf(itemsSize));
            params.put("abandonCount", String.valueOf(abandonSize));
            params.put("tag", tag);
            monitorLogService.behavior("abandon", params);
        }
    }

    /**
     * Clears the callback first, so a result already posted to the main thread finds null and is
     * skipped. The item is then removed from map and database under the class lock. An unknown or
     * already removed id only logs.
     */
    public void cancel(long id) {
        UploadItem uploadItem;
        synchronized (UploadCenter.class) {
            uploadItem = uploadItems.get(id);
            if (uploadItem != null) {
                uploadItem.callback = null;
                uploadItems.remove(id);
                uploadDatabase.delete2(id);
            }
        }
        // 可能id已取消
        BioLog.d(TAG, "cancel : id=" + id + ", uploadItem=" + uploadItem);
    }

    /**
     * Builds the "validateRequest" event from the item. delayTime is now minus startTime, so
     * startTime 1,000 and now 4,500 give "3500"; picIndex is added only when non-empty.
     */
    public final void reportValidateRequest(UploadItem uploadItem, String gatewayType) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(uploadItem.picIndex)) {
            params.put("picIndex", uploadItem.picIndex);
        }

        // 当前选取的网关
        params.put("gateway", gatewayType);
        params.put("tag", uploadItem.tag);
        params.put("sessionId", uploadItem.sessionId);
        params.put("realtime", uploadItem.realtime + "");
        params.put("delayTime", (System.currentTimeMillis() - uploadItem.startTime) + "");

        final SequenceMonitorLogService monitorLogService = (SequenceMonitorLogService) ServiceManager.getInstance()
                .getService(SequenceMonitorLogService.class);
        if (monitorLogService != null) {
            monitorLogService.behavior("validateRequest", params);
        }
    }

    /**
     * result is "true" only when validationRetCode is 1000. Non-empty extParams values are copied
     * last, so they can overwrite the standard keys. A null result produces fixed placeholder
     * values.
     */
    public final void reportValidateResponse(BioUploadResult result) {
        Map<String, String> params = new HashMap<>();
        if (result != null) {
            if (result.validationRetCode == 1000) {
                params.put("result", "true");
            } else {
                params.put("result", "false");
            }
            params.put("sessionId", result.sessionId);
            params.put("message", "");
            params.put("retCode", "" + result.productRetCode);
            params.put("subCode", result.subCode);
            params.put("subMsg", result.subMsg);
            if (result.extParams != null && !result.extParams.isEmpty()) {
                for (String key : result.extParams.keySet()) {
                    String value = result.extParams.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
            }
        } else {
            params.put("result", "false");
            params.put("message", "0");
            params.put("retCode", "0");
            params.put("subCode", "");
            params.put("subMsg", "");
        }

        final SequenceMonitorLogService monitorLogService = (SequenceMonitorLogService) ServiceManager.getInstance()
                .getService(SequenceMonitorLogService.class);
        if (monitorLogService != null) {
            monitorLogService.behavior("validateResponse", params);
        }
    }

    /**
     * Decodes the stored bytes, sends them through validate or uploadLocalCompare, and copies the
     * response into uploadResult. In lite mode it may adopt a zimId and bistoken from the
     * response; any failure is turned into a network-error result.
     */
    private static void uploadZim(final UploadCenter uploadCenter, final UploadItem uploadItem, BioUploadResult uploadResult) {
        ZimValidateGwResponsePB response = null;
        try {
            // The "dual" context supplies both the proxy and the gatewayType reported with the
            // request.
            final RpcProxyContext proxyContext = uploadCenter.rpcService
                    .getRpcProxyContext("dual", GroupCheckService.class);
            // postMultiplex is passed on through QuavoRioHelper.setRpcLdcContext before the call.
            QuavoRioHelper.setRpcLdcContext(proxyContext, uploadItem.postMultiplex);
            // Compression is turned off for this call's invoke context before the request is sent.
            proxyContext.rpcInvokeContext.setCompress(false);
            GroupCheckService gateway = (GroupCheckService) proxyContext.rpcProxy;

            // The payload must be set by this point; realtime items were packed in DoSingleUpload
            // and queued items reloaded with query3.
            ZimValidatePbGwRequestPB request = uploadCenter.wire.parseFrom(uploadItem.data, ZimValidatePbGwRequestPB.class);

            // Items with a callback are logged at warn level and also reported to sequence
            // monitoring; items without one are only logged at debug level.
            if (uploadItem.callback == null) {
                BioLog.d(TAG, "request = " + request);
            } else {
                BioLog.w(TAG, "request = " + request);
                uploadCenter.reportValidateRequest(uploadItem, proxyContext.gatewayType);
            }

            // Exact, case-sensitive match selects the local-compare endpoint; every other
            // operation type uses validate.
            if (TextUtils.equals(uploadItem.operationType, RPC_OPER_TYPE_LOCAL_COMPARE)) {
                response = gateway.uploadLocalCompare(request);
            } else {
                response = gateway.validate(request);
            }

            // Removal happens only after the RPC returns without throwing, so a failed send leaves
            // the queued item stored for a later retry.
            if (!uploadItem.realtime) {
                synchronized (UploadCenter.class) {
                    uploadCenter.uploadItems.remove(uploadItem.id);
                    uploadCenter.uploadDatabase.delete2(uploadItem.id);
                }
            }

            // The response fields are copied one to one; the subcode and submessage come from
            // retCodeSub and retMessageSub.
            uploadResult.productRetCode = response.productRetCode;
            uploadResult.validationRetCode = response.validationRetCode;
            uploadResult.hasNext = response.hasNext;
            uploadResult.nextProtocol = response.nextProtocol;
            uploadResult.subCode = response.retCodeSub;
            uploadResult.subMsg = response.retMessageSub;
            // extParams is created only when the response carries entries, so it stays null for an
            // empty response map.
            if (response.extParams != null && response.extParams.entries != null
                    && !response.extParams.entries.isEmpty()) {
                uploadResult.extParams = new HashMap<String, String>(response.extParams.entries.size());
                for (EntryStringString each : response.extParams.entries) {
                    uploadResult.extParams.put(each.key, each.value);
                }
            }

            // Getting the description through the service manager and BioAppManager assumes both
            // are registered; if either is absent the resulting exception is caught below.
            BioAppDescription bioAppDescription = (BioServiceManager.getInstance().
                    getBioService(BioAppManager.class)).getBioAppDescription();

            // Applies only in lite mode, when no zimId is known yet. The "" + concatenation turns
            // an absent zimMode into the text null, which does not match "lite".
            if (bioAppDescription != null
                    && TextUtils.equals("lite", "" + bioAppDescription.getExtProperty().get("zimMode"))
                    && TextUtils.isEmpty(bioAppDescription.getZimId())) {
                if (uploadResult.extParams != null && !uploadResult.extParams.isEmpty()) {
                    String zimId = uploadResult.extParams.get("zimId");
                    String bisToken = uploadResult.extParams.get("bistoken");
                    // 更新了zimId，清空当前状态
                    if (!TextUtils.isEmpty(zimId)) {
                        // A non-empty zimId from the response becomes the app's zimId, along with
                        // its bistoken, and bizData is dropped from the extended properties.
                        BioLog.w(TAG, "BioAppDescription.update: zimId=" + zimId + ", bisToken=" + bisToken);

                        // 更新zimId/bisToken
                        bioAppDescription.setZimId(zimId);
                        bioAppDescription.setBistoken(bisToken);
                        bioAppDescription.getExtProperty().remove("bizData");
                    }
                }
            }

        } catch (Throwable e) {
            // Any failure, including decoding or the RPC itself, ends here and overwrites the
            // result fields with a network error.
            BioLog.w(TAG, e);
            // An RPC code other than Integer.MIN_VALUE is added to extParams together with its
            // message.
            int rpcExceptionCode = RpcUtil.getCode(e);
            if (rpcExceptionCode != Integer.MIN_VALUE) {
                if (uploadResult.extParams == null) {
                    uploadResult.extParams = new HashMap<String, String>();
                }
                uploadResult.extParams.put("rpcExceptionCode", "" + rpcExceptionCode);
                uploadResult.extParams.put("rpcExceptionMsg", RpcUtil.getMsg(e));
            }
            // Fixed failure values: product code 3001, validation code 1001 and the network-error
            // subcode with its message.
            uploadResult.productRetCode = 3001;
            uploadResult.validationRetCode = 1001;
            uploadResult.subCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
            uploadResult.subMsg = ZcodeConstants.getMessage(uploadResult.subCode);
        } finally {
            // The response report runs in finally, so callers with a callback get a
            // validateResponse event even after a failure, with response logged as null.
            if (uploadItem.callback == null) {
                BioLog.d(TAG, "response = " + response);
            } else {
                BioLog.w(TAG, "response = " + response);
                uploadCenter.reportValidateResponse(uploadResult);
            }
        }
    }

    /**
     * Same flow as uploadZim for UploadPbGwRequestPB, with three differences. It records the RPC
     * trace id, translates the response through convertUploadResponse2, and treats RPC code 1007
     * as a gateway limit. In lite mode an authToken becomes the zimId only when the request's
     * bizId matches the app's bizId.
     */
    private static void uploadIoTFace(final UploadCenter uploadCenter, final UploadItem uploadItem, BioUploadResult uploadResult) {
        UploadPbGwResponsePB response = null;
        // Stays null when the call fails before returning, and the final log prints it that way.
        String traceId = null;
        UploadPbGwRequestPB request = null;
        try {
            final RpcProxyContext proxyContext = uploadCenter.rpcService
                    .getRpcProxyContext("dual", GroupCheckService.class);
            QuavoRioHelper.setRpcLdcContext(proxyContext, uploadItem.postMultiplex);
            proxyContext.rpcInvokeContext.setCompress(false);
            GroupCheckService gateway = (GroupCheckService) proxyContext.rpcProxy;

            // Kept outside the try block's scope because the bizId check below reads the decoded
            // request.
            request = uploadCenter.wire.parseFrom(uploadItem.data, UploadPbGwRequestPB.class);

            if (uploadItem.callback == null) {
                BioLog.d(TAG, "request = " + request);
            } else {
                BioLog.w(TAG, "request = " + request);
                uploadCenter.reportValidateRequest(uploadItem, proxyContext.gatewayType);
            }

            // A single upload endpoint serves every iotface request; there is no local-compare
            // branch here.
            response = gateway.upload(request);
            // Read after the call returns, from the same invoke context used for the request.
            traceId = RpcUtil.getTraceId(proxyContext.rpcInvokeContext);
            // Stored items are removed only after a successful return, as in uploadZim.
            if (!uploadItem.realtime) {
                synchronized (UploadCenter.class) {
                    uploadCenter.uploadItems.remove(uploadItem.id);
                    uploadCenter.uploadDatabase.delete2(uploadItem.id);
                }
            }

            // 内部错误码转化
            QuavoRioHelper.convertUploadResponse2(response, uploadResult);
            // Getting the description this way assumes the service manager and BioAppManager are
            // present; if either is absent the exception falls into the network-error handling
            // below.
            BioAppDescription bioAppDescription = BioServiceManager.getInstance()
                    .getBioService(BioAppManager.class).getBioAppDescription();
            // All conditions must hold: lite mode, no zimId yet, a non-empty request bizId equal
            // to the app's bizId, and non-empty result extParams.
            if (bioAppDescription != null
                    && TextUtils.equals("lite", "" + bioAppDescription.getExtProperty().get("zimMode"))
                    && TextUtils.isEmpty(bioAppDescription.getZimId())
                    && !TextUtils.isEmpty(request.bizId)
                    && request.bizId.equals(bioAppDescription.getBizId())
                    && uploadResult.extParams != null
                    && !uploadResult.extParams.isEmpty()) {
                // authToken becomes the zimId; unlike uploadZim, no bistoken is set here, and
                // bizData is removed.
                String authToken = uploadResult.extParams.get("authToken");
                if (!TextUtils.isEmpty(authToken)) {
                    BioLog.w(TAG, "BioAppDescription.update: zimId=" + authToken);
                    bioAppDescription.setZimId(authToken);
                    bioAppDescription.getExtProperty().remove("bizData");
                }
            }
        } catch (Throwable e) {
            // Failure handling matches uploadZim apart from the extra branch for RPC code 1007.
            BioLog.w(TAG, e);
            int rpcExceptionCode = RpcUtil.getCode(e);
            if (rpcExceptionCode != Integer.MIN_VALUE) {
                if (uploadResult.extParams == null) {
                    uploadResult.extParams = new HashMap<String, String>();
                }
                uploadResult.extParams.put("rpcExceptionCode", "" + rpcExceptionCode);
                uploadResult.extParams.put("rpcExceptionMsg", RpcUtil.getMsg(e));
            }
            // Code 1007 is kept as the product code and mapped to the gateway-limitation subcode;
            // every other failure gets 3001 and the network-error subcode.
            if (rpcExceptionCode == 1007) {
                uploadResult.productRetCode = 1007;
                uploadResult.validationRetCode = 1001;
                uploadResult.subCode = ZcodeConstants.ZCODE_NETWORK_GATEWAY_LIMITATION;
                uploadResult.subMsg = ZcodeConstants.getMessage(uploadResult.subCode);
            } else {
                uploadResult.productRetCode = 3001;
                uploadResult.validationRetCode = 1001;
                uploadResult.subCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
                uploadResult.subMsg = ZcodeConstants.getMessage(uploadResult.subCode);
            }
        } finally {
            // Always logs the trace id and response, and reports to monitoring only for items with
            // a callback.
            if (uploadItem.callback == null) {
                BioLog.d(TAG, "traceId = " + traceId + "response = " + response);
            } else {
                BioLog.w(TAG, "traceId = " + traceId + "response = " + response);
                uploadCenter.reportValidateResponse(uploadResult);
            }
        }
    }

}
