/*
 * Keeps a local store of offline barcodes and refills it from the server while the device is idle.
 * requestBarcodes turns consumed rows, each holding a serialised request, into single or batched
 * requests. It sends them one round at a time and waits up to 30 seconds per round on a latch that
 * the response callback releases. Idle and time-up notifications start that loop, and
 * requestingBarcode keeps only one run going at a time. A separate pre-query path looks up one
 * user's row ahead of use, runs its barcode through the key manager, and publishes the result in
 * the preQuery fields under the instance lock.
 */
package app.barcode;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alipay.dtx.dtxkeymanager.DtxKeyManagerProxy;
import com.alipay.dtx.dtxkeymanager.IDtxKeyManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleCallback;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeBatchRequest;
import com.alipay.zoloz.barcode.BarcodeItem;
import com.alipay.zoloz.barcode.BarcodeRequest;
import com.alipay.zoloz.common.utils.DateUtil;
import com.alipay.zoloz.common.utils.ThreadUtils;

import app.text.LogHelper2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OfflineBarcodeManager extends IdleCallback {
    public static final String TAG = "OfflineBarcode";
    /**
     * Lazily created singleton; it is volatile so that the double-checked lock in getInstance
     * publishes a fully constructed object.
     */
    public static volatile OfflineBarcodeManager instance;
    public volatile boolean initialized;
    /**
     * Starts false. While it is false, the store-touching entry points return early,
     * getBarcodeVersion reports "0", and a pre-query finishes with empty results.
     */
    public volatile boolean available;
    /**
     * Cached copy of the stored version, refreshed after a complete bulk insert and reported in
     * pre-query debug info.
     */
    public String barcodeVersion;
    /**
     * Set by onIdle or onTimeUp before a request loop starts and cleared at the end of
     * requestBarcodes, so a second trigger during a run is only logged.
     */
    public final AtomicBoolean requestingBarcode = new AtomicBoolean(false);
    /**
     * Starts true. onIdle updates it, and the request loop checks it around each round so that it
     * stops soon after the device becomes busy.
     */
    public final AtomicBoolean idle = new AtomicBoolean(true);

    public BarcodeItemStore barcodeStore;
    public BarcodeMiscStore miscStore;

    /**
     * Used by the pre-query to turn the stored barcode into the 18-byte value it publishes.
     */
    public final IDtxKeyManager dtxKeyManager = new DtxKeyManagerProxy();

    //预解析得到的二维码
    public String preQueryUid;
    //预解析得到的ftoken
    public String preQueryFtoken;
    //预解析所用的uid
    public String preQueryBarcode;

    /**
     * Timing and result details of the latest pre-query. They are cleared at the start of each
     * pre-query and by clearPreQueryInfo, both under the instance lock.
     */
    public Map<String,String> debugInfo = new HashMap<>();

    //1：不能开始预解析;  2：可以开始，但还在代理预解析;  3：预解析己结束，可以开始解析
    public final AtomicInteger preQueryStatus = new AtomicInteger(1);

    /**
     * Thread group for the serial request runs started by onIdle; volatile so that a change is
     * seen by the next onIdle call.
     */
    public volatile String threadGroupName = "barcodeThreadGroup";

    /** The serial key of the current ordain task. */
    public String ordainTaskKey;

    /**
     * Initialisation is queued on the serial barcodeInit group and runs later, so the constructor
     * returns before that task has run.
     */
    public OfflineBarcodeManager(final Context context) {
        ThreadUtils.executeSerially(new OfflineBarcodeInitTask(this, context),
                "barcodeInit", "barcodeInit");
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static OfflineBarcodeManager getInstance(Context context) {
        if (null == instance) {
            synchronized (OfflineBarcodeManager.class) {
                if (null == instance) {
                    instance = new OfflineBarcodeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resets the published pre-query result to empty strings and the status to 1. Because it holds
     * the instance lock, it cannot interleave with a running pre-query.
     */
    public synchronized void clearPreQueryInfo(){
        BioLog.i(TAG, "clearPreQueryInfo enter");
        preQueryUid = "";
        preQueryFtoken = "";
        preQueryBarcode = "";
        debugInfo.clear();
        preQueryStatus.set(1);
    }

    public void deleteNotConsumedAndExpired() {
        if (!available) {
            return;
        }
        long st = System.currentTimeMillis();
        int deleteCount;
        try {
            DeleteBuilder builder = barcodeStore.getDao2().deleteBuilder();
            // le includes equality, so a row expiring exactly at st is deleted here. The pre-query
            // still treats such a row as valid because it checks now > expireTime.
            builder.where().ne("consumed", Boolean.TRUE).and().le("expireTime", st);
            deleteCount = builder.delete();
        } catch (Throwable e) {
            BioLog.w(TAG, e);
            deleteCount = 0;
        }
        BioLog.i(TAG, LogHelper2.create("deleteNotConsumedAndExpired cost ")
                .append(System.currentTimeMillis() - st).append("ms, deleteCount = ").append(deleteCount)
                .toString());
    }

    public String getBarcodeVersion() {
        if (!available) {
            // While unavailable the version is reported as "0", so a batch built then carries "0".
            return "0";
        }
        String barcodeVersion = miscStore.getVersion();
        BioLog.d(TAG, "barcodeVersion = " + barcodeVersion);
        return barcodeVersion;
    }

    /**
     * Collects up to batchSize parsed requests from the rows returned by queryConsumed2(true),
     * deleting any row whose extInfo does not parse. It wraps them with the current version and
     * returns null when nothing parsed.
     */
    public final BarcodeBatchRequest buildBatchRequest() {
        int batchSize = 10;
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            // The batch size comes from config, with 10 as the default.
            batchSize = configService.getConfig("business", "barcodeBatchSize", 10, true);
        }
        BarcodeItem barcodeItem;
        BarcodeRequest request = null;
        List<BarcodeItem> barcodeList = barcodeStore.queryConsumed2(true);
        List<BarcodeRequest> requestList = new ArrayList<BarcodeRequest>();
        for (Iterator<BarcodeItem> itd = barcodeList.iterator(); itd.hasNext(); ) {
            barcodeItem = (BarcodeItem) itd.next();
            request = BarcodeRequest.fromJsonString(barcodeItem.extInfo);
            if (request == null) {
                barcodeStore.deleteItem(barcodeItem.uid);
            } else {
                requestList.add(request);
            }

            // The size check runs after every row, so reading stops as soon as the list is full.
            // With a configured size of 0 or less it stops after the first row, valid or not.
            if (requestList.size() >= batchSize) {
                break;
            }
        }
        BarcodeBatchRequest barcodeBatchRequest = null;
        if (!requestList.isEmpty()) {
            barcodeBatchRequest = new BarcodeBatchRequest(requestList, getBarcodeVersion());
        }
        return barcodeBatchRequest;
    }

    /**
     * Returns the first parsable request among the rows from queryConsumed2(true), deleting the
     * unparsable rows it meets before that. Returns null when none parse, which ends the
     * single-request loop.
     */
    public final BarcodeRequest nextBarcodeRequest() {
        List<BarcodeItem> barcodes = barcodeStore.queryConsumed2(true);
        BarcodeRequest request = null;
        for (Iterator<BarcodeItem> it = barcodes.iterator(); it.hasNext(); ) {
            BarcodeItem barcodeItem = it.next();
            request = BarcodeRequest.fromJsonString(barcodeItem.extInfo);
            if (request != null) {
                break;
            } else {
                barcodeStore.deleteItem(barcodeItem.uid);
            }
        }
        return request;
    }

    /**
     * Replaces a barcode row. The row under oldUid is deleted first, then a row under newUid is
     * written from the JSON fields with clintTime set to now. consumed is not assigned.
     */
    public final void updateBarcode(JSONObject object) {
        String oldUid = object.getString("oldUid");
        barcodeStore.deleteItem(oldUid);

        BarcodeItem item = new BarcodeItem();
        item.uid = object.getString("newUid");
        item.expireTime = object.getLong("barCodeExpireTime");
        item.startTime = object.getLong("barCodeStartTime");
        item.barcode = object.getString("newBarcode");
        item.clintTime = System.currentTimeMillis();
        item.ftoken = object.getString("newFtoken");
        barcodeStore.insertOrUpdate2(item);

        AlipayLoggerFactory.getBehaviorLogger().add("vdBarcodeSuccessfullyUpdate")
                .submit();
    }

    /**
     * Reads an Android system property by calling android.os.SystemProperties.get(String) through
     * reflection; returns null if the lookup throws.
     */
    public final String getSystemProperty(String key) {
        String ret = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            ret = (String) get.invoke(null, key);
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return ret;
    }

    /**
     * Writes the list through one batch task and saves barcodeVersion only when the task's return
     * value equals the list size. ret starts at 0, so an empty list always counts as complete.
     */
    public void bulkInsertOrUpdate2(List<BarcodeItem> barcodeList, List<String> consumedUids, String barcodeVersion) {
        if (!available) {
            return;
        }
        int ret = 0;
        long st = System.currentTimeMillis();
        try {
            ret = (Integer) barcodeStore.getDao2().callBatchTasks(
                    new BarcodeBulkInsertTask(barcodeStore, barcodeList.size(), barcodeList, consumedUids));
            BioLog.d(TAG, "bulkInsertOrUpdate() : ret=" + ret + ", bulkCount=" + barcodeList.size() +
                    ", cost " + (System.currentTimeMillis() - st) + "ms");
        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }

        boolean bFullComplete = false;
        // Example: with 10 items and a return of 9, the stored version is left unchanged, so
        // getBarcodeVersion keeps returning the old value.
        if (ret == barcodeList.size()) {
            bFullComplete = true;
        }

        if (bFullComplete) {
            // The version is kept in the misc store as the row keyed barcode_version, and
            // createOrUpdate replaces its value.
            final String key = "barcode_version";
            BarcodeMisc barcodeMisc = new BarcodeMisc();
            barcodeMisc.key = key;
            barcodeMisc.value = barcodeVersion;
            st = System.currentTimeMillis();
            Dao.CreateOrUpdateStatus status = null;
            try {
                status = miscStore.getDao3().createOrUpdate(barcodeMisc);
            } catch (Throwable e) {
                BioLog.w(TAG, e);
            }
            LogHelper2.logElapsed(st, new StringBuilder().append("insertOrUpdate() : ret=").append(status).append(", barcodeMisc=")
                    .append(barcodeMisc).append(", cost "), "ms", TAG);

            if (null != status) {
                status.getNumLinesChanged();
            }

            // Re-reads the version from the store instead of using the argument, so the cache
            // matches what the store holds even if the write above failed.
            this.barcodeVersion = getBarcodeVersion();
        }
    }

    /**
     * Starts a pre-query for uid. The status becomes 2 at once under the instance lock, and the
     * lookup runs on a worker thread that takes the same lock, so it waits for any clear or
     * pre-query already holding it.
     */
    public synchronized void preQueryBarcodeFtoken2(final String uid) {
        BioLog.w(TAG, "preQueryBarcodeFtoken enter");
        preQueryStatus.set(2);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (OfflineBarcodeManager.this) {
                    BioLog.w(TAG, "preQueryBarcodeFtokenExcute enter");
                    int ret;
                    long ct = System.currentTimeMillis();
                    long st = ct;
                    long et = ct;
                    debugInfo.clear();
                    String barcode = "";
                    String ftoken = "";
                    // Result code kept in debugInfo: 0 success, 1 for no row or a consumed row
                    // without an fp4 ftoken, 3 key manager failure, 4 empty ftoken, 5 consumed fp4
                    // ftoken. It stays 2 when the row has expired.
                    int queryBarcodeRet = 2;
                    int preStatus = preQueryStatus.get();
                    // Any status other than 2 ends the task without writing. After
                    // clearPreQueryInfo the status is 1, and if an earlier queued pre-query has
                    // already finished it is 3.
                    if(preStatus != 2){
                        BioLog.e(TAG, "preQueryStatus is:" + preStatus + ",return");
                    }else {
                        if (available) {
                            BarcodeItem barcodeItem = barcodeStore.findItem(uid);
                            et = System.currentTimeMillis();
                            if(debugInfo != null){
                                debugInfo.put("barcodeDaoQueryCostTime",String.valueOf(et - st));
                            }
                            BioLog.d(TAG, "preQueryBarcodeFtoken() : query(uid=" + uid + ") : " + barcodeItem + ", barcodeDaoQueryCostTime = " + (et - st));
                            if (null != barcodeItem) {
                                st = System.currentTimeMillis();
                                long now = st;
                                // The do-while(false) block lets each failed check break straight
                                // to the shared result recording below it.
                                do {
                                    if (!barcodeItem.consumed) {
                                        // Expiry is strict: a row whose expireTime equals now is
                                        // still used.
                                        if (now > barcodeItem.expireTime) {
                                            BioLog.w(TAG, "now=" + DateUtil.getDetailDateFormat(now) +
                                                    " > expireTime=" + DateUtil.getDetailDateFormat(barcodeItem.expireTime));
                                            break;
                                        } else {
                                            if (TextUtils.isEmpty(barcodeItem.ftoken)) {
                                                BioLog.w(TAG, "ftoken is empty");
                                                queryBarcodeRet = 4;
                                                break;
                                            }
                                        }
                                        String originalBarcode = barcodeItem.barcode;
                                        // The key manager writes into this 18-byte buffer; outLen
                                        // is only logged.
                                        byte[] encryptedBarcode = new byte[18];
                                        int[] outLen = new int[2];
                                        ret = -1;
                                        try {
                                            ret = dtxKeyManager.key_manager("0103ff0f",
                                                    originalBarcode, encryptedBarcode, outLen);
                                        } catch (Throwable e) {
                                            BioLog.w(TAG, e);
                                        } finally {
                                            et = System.currentTimeMillis();
                                            BioLog.d(TAG, "preQueryBarcodeFtoken dtxKeyManager.key_manager" +
                                                    "(CMD_DECODE_BARCODE, " +
                                                    originalBarcode + ") : ret=" + ret +
                                                    ", outLen[0]=" + outLen[0] +
                                                    ", cost " + (et - st) + "ms.");
                                            if(debugInfo != null){
                                                debugInfo.put("dtxCostTime",String.valueOf(et - st));
                                            }
                                        }

                                        if (ret != 0) {
                                            if(debugInfo != null){
                                                debugInfo.put("dtxRet",String.valueOf(ret));
                                                debugInfo.put("encryptBarcode",originalBarcode);
                                                debugInfo.put("outLen[0]",String.valueOf(outLen[0]));
                                            }
                                            queryBarcodeRet = 3;
                                            break;
                                        }
                                        // The whole buffer becomes the string, decoded with the
                                        // platform default charset.
                                        barcode = new String(encryptedBarcode);
                                        ftoken = barcodeItem.ftoken;
                                        queryBarcodeRet = 0;
                                    } else {
                                        // A consumed row whose ftoken starts with fp4 is reported
                                        // as 5; any other consumed row is reported as 1.
                                        if (!TextUtils.isEmpty(barcodeItem.ftoken) && barcodeItem.ftoken.startsWith("fp4")) {
                                            BioLog.w(TAG, "barcode is consumed");
                                            queryBarcodeRet = 5;
                                            break;
                                        }
                                        BioLog.w(TAG, "barcode needs obtain");
                                        queryBarcodeRet = 1;
                                        break;
                                    }
                                } while (false);
                            } else {
                                BioLog.w(TAG, "null == barcodeItem");
                                queryBarcodeRet = 1;
                            }
                            if(debugInfo != null){
                                debugInfo.put("queryBarcodeRet",String.valueOf(queryBarcodeRet));
                                debugInfo.put("barcodeVersion",barcodeVersion);
                            }
                        } else {
                            BioLog.w(TAG, "preQueryBarcodeFtoken(uid=" + uid + ") : but available=false.");
                        }
                        // Results are published here, and they stay empty on every path except
                        // success. Status 3 tells readers that the pre-query has finished.
                        preQueryUid = barcode;
                        preQueryFtoken = ftoken;
                        preQueryBarcode = uid;
                        preQueryStatus.set(3);
                        BioLog.d(TAG, "preQueryBarcodeFtoken() : query(uid=" + uid + ") : " +
                                "barcode.length=" + barcode.length() +
                                ", ftoken.length=" + ftoken.length());
                    }
                }
            }
        });
    }

    /**
     * compareAndSet(!bIdle, bIdle) stores the new idle state, and its result only reports whether
     * the state changed. When idle, a request run is queued on the serial thread group unless one
     * is already in progress. When busy, a running loop sees idle as false and stops after its
     * current round.
     */
    @Override
    public void onIdle(boolean bIdle) {
        if (!available) {
            return;
        }

        boolean bIdleChanged = idle.compareAndSet(!bIdle, bIdle);
        BioLog.d(TAG, "OfflineBarcodeManager.onIdle(idle=" + bIdle +
                ") : ret=" + bIdleChanged );
        if (idle.get()) {
            if (requestingBarcode.compareAndSet(false, true)) {
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        requestBarcodes();
                    }
                }, "barcodeIdle", threadGroupName);
            } else {
                BioLog.w(TAG, "OfflineBarcodeManager.onIdle(true) : " +
                        "but requestBarcodeIng.set(true) failed.");
            }
        } else {
            BioLog.w(TAG, "OfflineBarcodeManager.onIdle(false)");
        }
    }

    /**
     * Unlike onIdle, this runs requestBarcodes on the calling thread, and only when the device is
     * idle and no run is in progress.
     */
    @Override
    public void onTimeUp() {
        if (!available) {
            return;
        }
        if (idle.get()) {
            if (requestingBarcode.compareAndSet(false, true)) {
                requestBarcodes();
            } else {
                BioLog.w(TAG, "OfflineBarcodeManager.onTimeUp() : " +
                        "but requestBarcodeIng.set(true) failed.");
            }
        } else {
            BioLog.w(TAG, "OfflineBarcodeManager.onTimeUp() : " +
                        "idle=false");
        }
    }

    /**
     * Chooses batch or single mode from config (single by default), then sends one round at a time
     * while idle, each on a new latch that its callback releases.
     */
    public final void requestBarcodes() {
        BarcodeRequest request = null;
        BarcodeBatchRequest barcodeBatchRequest = null;
        boolean bBatchRequest = false;
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            bBatchRequest = configService.getConfig("business", "barcodeBatchRequest", false, true);
        }
        if (bBatchRequest) {
            barcodeBatchRequest = buildBatchRequest();
        } else {
            request = nextBarcodeRequest();
        }
        AtomicInteger failCount = new AtomicInteger(0);
        CountDownLatch mCountDownLatch = null;
        if(bBatchRequest){
            while (barcodeBatchRequest != null && idle.get()) {
                mCountDownLatch = new CountDownLatch(1);
                BaseRequest.ResponseCallback callback = new BatchResponseCallback(this, barcodeBatchRequest, failCount, mCountDownLatch);
                barcodeBatchRequest.request(callback);
                try {
                    // An interrupted or timed-out wait is not retried; the latch count checked
                    // next decides whether the round counts as failed.
                    mCountDownLatch.await(30, TimeUnit.SECONDS);
                } catch (Throwable e) {
                    BioLog.w(TAG, e);
                }
                if (mCountDownLatch.getCount() == 1) { //countDown 没被调用
                    failCount.addAndGet(1);
                }

                if (!idle.get()) {
                    BioLog.d(TAG, "requestBarcodeBatch() : not idle any more, break;");
                    break;
                }

                // failCount spans the whole run and is never reset, so the third failure in any
                // order ends the run after deleteConsumed. For example, a timeout, an empty reply
                // and an error reply would do it.
                if (failCount.get() > 2) {
                    // 失败超过2次：删除已消费的barcode并停止请求
                    barcodeStore.deleteConsumed();
                    BioLog.d(TAG, "requestBarcodeBatch() : fail count = " + failCount.get());
                    break;
                }
                // Each round builds a fresh batch from the store, so the loop ends when no
                // consumed row parses into a request.
                barcodeBatchRequest = buildBatchRequest();
                BioLog.d(TAG, "loop requestBarcodeBatch() : barcodeBatchRequest=" + barcodeBatchRequest);
            }
        }else {
            while (request != null && idle.get()) {
                mCountDownLatch = new CountDownLatch(1);
                BaseRequest.ResponseCallback callback = new OfflineBarcodeCallback(this, request, failCount, mCountDownLatch);
                request.request(callback);
                try {
                    mCountDownLatch.await(30, TimeUnit.SECONDS);
                } catch (Throwable e) {
                    BioLog.w(TAG, e);
                }
                if (mCountDownLatch.getCount() == 1) { //countDown 没被调用
                    failCount.addAndGet(1);
                }

                if (!idle.get()) {
                    BioLog.d(TAG, "requestBarcode() : not idle any more, break;");
                    break;
                }

                if (failCount.get() > 2) {
                    // 失败超过2次：删除已消费的barcode并停止请求
                    barcodeStore.deleteConsumed();
                    BioLog.d(TAG, "requestBarcode() : fail count = " + failCount.get());
                    break;
                }
                request = nextBarcodeRequest();
                BioLog.d(TAG, "loop requestBarcode() : barcodeRequest=" + request);
            }
        }
        // Cleared after either loop ends, including after the breaks, so a later onIdle or
        // onTimeUp can start a new run.
        requestingBarcode.set(false);
    }
}
