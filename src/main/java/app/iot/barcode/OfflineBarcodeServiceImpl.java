/*
 * Fronts OfflineBarcodeManager for offline payment barcodes, fetching it on each call with
 * getInstance(mContext). preordainBarcode and listenToBarcodeChange queue tasks through
 * ThreadUtils.executeSerially. queryBarcodeFtoken looks up the stored BarcodeItem for a uid,
 * checks it, and decrypts its barcode through the manager's dtx key manager.
 * getPreQueryBarcodeFtoken hands out a result the manager has already prepared, under the
 * manager's lock. Neither preordaining nor querying runs unless the manager's available flag is
 * set.
 */
package app.iot.barcode;

import app.barcode.BarcodeChangeListenTask;
import app.barcode.BarcodeConsumeTask;
import app.barcode.OfflineBarcodeManager;
import app.text.LogHelper2;

import android.text.TextUtils;
import android.util.Pair;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;
import com.alipay.zoloz.common.utils.DateUtil;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

/**
 * 预定免密支付码服务
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OfflineBarcodeServiceImpl extends OfflineBarcodeService {

    private static final String TAG = "OfflineBarcode";

    public void onCreate(ServiceManager serviceManager) {

    }

    /**
     * 预定免密支付码
     *
     * @param bizId 业务场景
     */
    @Override
    public void preordainBarcode(String uid, String zid, String ftoken, String barcode, String zimId, String bizId) {
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(mContext);
        BioLog.d(TAG, "preordainBarcode() : uid=" + uid + ", zid=" + zid + ", ftoken=" + mask(ftoken) + ", barcode=" + barcode
                + ", zimId=" + zimId + ", bizId=" + bizId + ", while available=" + manager.available);
        // When the manager is unavailable the request is dropped, and only the log line above
        // records it.
        if (manager.available) {
            BarcodeConsumeTask task = new BarcodeConsumeTask(manager, uid, zid, ftoken, barcode, zimId, bizId);
            // Each ordain gets a new key built from "barcode" and the current time. The manager
            // keeps the key of the most recent one, and the task is queued under that key.
            manager.ordainTaskKey = LogHelper2.newBuilder("barcode").append(String.valueOf(System.currentTimeMillis())).toString();
            ThreadUtils.executeSerially(task, "barcodeOrdain", manager.ordainTaskKey);
        }
    }

    @Override
    public boolean isDtxAvailable() {
        return OfflineBarcodeManager.getInstance(mContext).available;
    }

    @Override
    public String getBarcodeVersion() {
        return OfflineBarcodeManager.getInstance(mContext).getBarcodeVersion();
    }

    @Override
    public void listenToBarcodeChange() {
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(mContext);
        // Queued under the fixed name and key barcodeInit, so every call uses the same key.
        ThreadUtils.executeSerially(new BarcodeChangeListenTask(manager), "barcodeInit", "barcodeInit");
    }

    /**
     * 主动查询，返回 barcode 与 ftoken
     */
    @Override
    public Pair<String, String> queryBarcodeFtoken(String aliPayUid, Map<String, String> debugMap) {
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(mContext);
        BioLog.w(TAG, "queryBarcodeFtoken enter");
        String barcodeResult;
        String ftokenResult;
        if (manager.available) {
            long queryStartTime = System.currentTimeMillis();
            BarcodeItem item = manager.barcodeStore.findItem(aliPayUid);
            // Measures only the store lookup and reports it through debugMap as
            // barcodeDaoQueryCostTime.
            long queryCostTime = System.currentTimeMillis() - queryStartTime;
            ftokenResult = "";
            if (debugMap != null) {
                debugMap.put("barcodeDaoQueryCostTime", String.valueOf(queryCostTime));
            }
            BioLog.d(TAG, "queryBarcodeFtoken() : query(uid=" + aliPayUid + ") : " + item + ", barcodeDaoQueryCostTime = " + queryCostTime);
            // The result code goes only into debugMap. Its values are 0 for success, 1 for no item
            // or a barcode that needs obtaining, 2 for expired, 3 for failed decryption, 4 for an
            // empty ftoken and 5 for consumed. The returned pair holds empty strings on every
            // failure.
            int ret;
            if (item == null) {
                BioLog.w(TAG, "null == barcodeItem");
                ret = 1;
                barcodeResult = "";
            } else {
                long now = System.currentTimeMillis();
                if (!item.consumed) {
                    // The check is strict: an item whose expireTime equals now is still valid.
                    if (now > item.expireTime) {
                        BioLog.w(TAG, LogHelper2.newBuilder("now=").append(DateUtil.getDetailDateFormat(now))
                                .append(" > expireTime=").append(DateUtil.getDetailDateFormat(item.expireTime))
                                .toString());
                        ret = 2;
                        barcodeResult = "";
                    } else if (TextUtils.isEmpty(item.ftoken)) {
                        BioLog.w(TAG, "ftoken is empty");
                        ret = 4;
                        barcodeResult = "";
                    } else {
                        String encryptBarcode = item.barcode;
                        // The decrypted barcode is written into this 18-byte buffer. outLen is
                        // only logged, so on success all 18 bytes become the returned String.
                        byte[] out = new byte[18];
                        int[] outLen = new int[2];
                        // 通过 dtx 解密 barcode
                        int dtxRet = -1;
                        try {
                            // Any Throwable leaves dtxRet at -1, which takes the failure branch
                            // below.
                            dtxRet = manager.dtxKeyManager.key_manager("0103ff0f", encryptBarcode, out, outLen);
                        } catch (Throwable e) {
                            BioLog.w(TAG, e);
                        } finally {
                            // now was taken before the expiry check, so this time covers those
                            // checks plus the decryption. The finally block records it whether
                            // key_manager returned or threw.
                            long dtxCostTime = System.currentTimeMillis() - now;
                            BioLog.d(TAG, "dtxKeyManager.key_manager(CMD_DECODE_BARCODE, " + encryptBarcode + ") : ret="
                                    + dtxRet + ", outLen[0]=" + outLen[0] + ", cost " + dtxCostTime + "ms.");
                            if (debugMap != null) {
                                debugMap.put("dtxCostTime", String.valueOf(dtxCostTime));
                            }
                        }
                        if (dtxRet == 0) {
                            barcodeResult = new String(out);
                            // The ftoken is returned only together with a decrypted barcode, so
                            // the pair is either both filled or both empty.
                            ftokenResult = item.ftoken;
                            ret = 0;
                        } else {
                            // On failure the encrypted barcode and output length go into debugMap
                            // alongside the return code.
                            if (debugMap != null) {
                                debugMap.put("dtxRet", String.valueOf(dtxRet));
                                debugMap.put("encryptBarcode", encryptBarcode);
                                debugMap.put("outLen[0]", String.valueOf(outLen[0]));
                            }
                            ret = 3;
                            barcodeResult = "";
                        }
                    }
                } else {
                    // A consumed item whose ftoken starts with fp4 gives 5. Any other consumed
                    // item, including one with an empty ftoken, gives 1 like a missing item.
                    if (!TextUtils.isEmpty(item.ftoken) && item.ftoken.startsWith("fp4")) {
                        BioLog.w(TAG, "barcode is consumed");
                        ret = 5;
                    } else {
                        BioLog.w(TAG, "barcode needs obtain");
                        ret = 1;
                    }
                    barcodeResult = "";
                }
            }
            if (debugMap != null) {
                debugMap.put("queryBarcodeRet", String.valueOf(ret));
                debugMap.put("barcodeVersion", manager.barcodeVersion);
            }
        } else {
            // When the manager is unavailable both values are empty and nothing is written to
            // debugMap.
            BioLog.w(TAG, "queryBarcodeFtoken(uid=" + aliPayUid + ") : but available=false.");
            ftokenResult = "";
            barcodeResult = "";
        }
        BioLog.d(TAG, LogHelper2.joinToBuilder("queryBarcodeFtoken() : query(uid=", aliPayUid, ") : barcode=", mask(barcodeResult), ", ftoken=")
                .append(mask(ftokenResult)).toString());
        return new Pair<>(barcodeResult, ftokenResult);
    }

    @Override
    public void forceIdle(boolean isIdle) {
        // Passes the flag straight to the manager's onIdle.
        OfflineBarcodeManager.getInstance(mContext).onIdle(isIdle);
    }

    public void onDestroy() {

    }

    @Override
    public boolean isHeatbeatTaskAvailable() {
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(mContext);
        // Both flags must be set. Being available without being initialized reports false.
        return manager.available && manager.initialized;
    }

    /**
     * 取预查询的结果，仅当 uid 与预查询的 uid 一致时返回
     */
    @Override
    public Pair<String, String> getPreQueryBarcodeFtoken(String uid, Map<String, String> debugMap) {
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(mContext);
        Pair<String, String> result;
        // Locking the manager makes the status check, uid comparison, reads of the preQuery fields
        // and the status reset one step for any other code that synchronizes on the manager.
        synchronized (manager) {
            result = null;
            int status = manager.preQueryStatus.get();
            // Only status 3 yields a result. Any other status returns null.
            if (status == 3) {
                // TextUtils.equals treats two nulls as equal, so a null uid matches a null
                // preQueryUid.
                if (TextUtils.equals(uid, manager.preQueryUid)) {
                    BioLog.e(TAG, "getPreQueryBarcodeFtoken success,uid = " + uid + ",preQueryUid =" + manager.preQueryUid);
                    if (debugMap != null) {
                        debugMap.putAll(manager.debugInfo);
                    }
                    result = new Pair<>(manager.preQueryBarcode, manager.preQueryFtoken);
                } else {
                    BioLog.e(TAG, "getPreQueryBarcodeFtoken failed,uid = " + uid + ",preQueryUid =" + manager.preQueryUid);
                }
            } else {
                BioLog.e(TAG, "getPreQueryBarcodeFtoken failed, status=" + status);
            }
            // The status becomes 4 on every path, success or not. A second call therefore returns
            // null unless the status is set back to 3.
            manager.preQueryStatus.set(4);
        }
        // Failure returns null here rather than the pair of empty strings that queryBarcodeFtoken
        // returns.
        return result;
    }

    // 日志中不输出完整的 barcode 与 ftoken
    private static String mask(String value) {
        // Null and empty values pass through unchanged. For example, a 12-character ftoken is
        // logged as ***(12).
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return "***(" + value.length() + ")";
    }

}
