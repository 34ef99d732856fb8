/*
 * Runs one offline barcode database upgrade described by a Bundle. It refuses unless the shared
 * OfflineBarcodeManager is available and initialized. It then reads versions, a decrypt key, a
 * record id and ';'-separated file paths, and builds a cipher through the helper. Each file is
 * parsed as JSON to collect inserts and deletes, which the manager applies in one bulk call before
 * the stored version is read back. Every failure exit calls helper.sendFailureAck. Once recordId
 * is known, each exit records a "barcodeStoreEnd" behavior with a resultCode: 1 on success, -1 to
 * -6 on failure.
 */
package app.barcode;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;

import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeUpgradeTask implements Runnable {
    /**
     * Handles cipher creation, file reading, version and action parsing, behavior records and
     * failure acks, and holds the optional success callback.
     */
    public final OfflineBarcodeHelper helper;

    public final Context context;

    /**
     * The upgrade request; run reads its string keys only after the manager check passes.
     */
    public final Bundle bundle;

    /**
     * Stores the references without checks; run calls helper on every path, so it must be set
     * before the task runs.
     */
    public BarcodeUpgradeTask(OfflineBarcodeHelper helper, Context context, Bundle bundle) {
        this.helper = helper;

        this.context = context;

        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Fetched here only for the two-flag check; the database steps below call getInstance
        // again.
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(context);
        // Both flags must be true; otherwise the request is refused before any bundle field is
        // read.
        if (!(manager.available && manager.initialized)) {
            BioLog.w("OfflineBarcode", "upgradeBarcodeDatabase fail, heatbeat available false");
            helper.sendFailureAck();
            return;
        }

        String barcodeSourceVersion = bundle.getString("barcode_source_version");
        String barcodeTargetVersion = bundle.getString("barcode_target_version");
        String decryptKey = bundle.getString("barcode_decrypt_key");
        String recordId = bundle.getString("barcode_record_id");
        // 日志与上报中不输出解密key的明文
        String maskedKey = TextUtils.isEmpty(decryptKey) ? decryptKey : "******";

        // recordId为空，无法记录行为点日志
        if (TextUtils.isEmpty(recordId)) {
            BioLog.w("OfflineBarcode", "upgradeBarcodeDatabase fail, recordId is empty");
            helper.sendFailureAck();
            return;
        }

        // Start and early-failure records pass -1 in place of an elapsed time.
        long storeStartTime = -1L;
        // Nothing is recorded for the exits above it, so only requests that pass these checks get
        // behavior records, and every later exit records a matching "barcodeStoreEnd" for the same
        // recordId.
        helper.recordBehavior("barcodeStoreStart", recordId, storeStartTime, null);

        // Shared with readFileContent, checkVersionMatch and fillBarcodeItemList, which all
        // receive it. Each exit then writes its own resultCode and resultMessage, replacing any
        // earlier values under those keys.
        Map<String, String> resultMap = new HashMap<>();

        String barcodeUpgradeFilePath = bundle.getString("barcode_upgrade_file_path");
        if (TextUtils.isEmpty(barcodeUpgradeFilePath)
                || TextUtils.isEmpty(barcodeSourceVersion)
                || TextUtils.isEmpty(barcodeTargetVersion)
                || TextUtils.isEmpty(decryptKey)) {
            // Bundle.getString returns null for an absent key, so a missing target version shows
            // as "targetVersion = null". An empty or null key stays unmasked in the message, since
            // maskedKey is the key itself in that case.
            String resultMessage = LogHelper2.concat("filePaths = ", barcodeUpgradeFilePath, ", sourceVersion = ", barcodeSourceVersion, ", targetVersion = ").append(barcodeTargetVersion).append(", decryptKey = ").append(maskedKey).toString();
            BioLog.w("OfflineBarcode", "upgradeBarcodeDatabase fail, " + resultMessage);
            resultMap.put("resultCode", "-1");
            resultMap.put("resultMessage", resultMessage);
            helper.recordBehavior("barcodeStoreEnd", recordId, -1L, resultMap);
            helper.sendFailureAck();
            return;
        }

        // Paths are ';'-separated; "a.json;b.json" gives two files, processed in that order.
        String[] filePathArray = TextUtils.split(barcodeUpgradeFilePath, ";");
        if (filePathArray == null || filePathArray.length == 0) {
            String resultMessage = "filePathArray is Empty";
            BioLog.w("OfflineBarcode", "upgradeBarcodeDatabase fail, " + resultMessage);
            resultMap.put("resultCode", "-2");
            resultMap.put("resultMessage", resultMessage);
            helper.recordBehavior("barcodeStoreEnd", recordId, -1L, resultMap);
            helper.sendFailureAck();
            return;
        }

        Cipher cipher;
        try {
            // Ordinary exceptions are reported and end the task; any other Throwable is reported
            // and then rethrown to the caller.
            cipher = helper.createCipher(decryptKey);
        } catch (Exception e) {
            BioLog.w("OfflineBarcode", "upgradeBarcodeDatabase fail");
            BioLog.w("OfflineBarcode", e);
            resultMap.put("resultCode", "-3");
            resultMap.put("resultMessage", "init Cipher fail, decryptKey = " + maskedKey);
            helper.recordBehavior("barcodeStoreEnd", recordId, -1L, resultMap);
            helper.sendFailureAck();
            return;
        } catch (Throwable t) {
            resultMap.put("resultCode", "-3");
            resultMap.put("resultMessage", "init Cipher fail, decryptKey = " + maskedKey);
            helper.recordBehavior("barcodeStoreEnd", recordId, -1L, resultMap);
            helper.sendFailureAck();
            throw t;
        }
        // A null cipher is treated the same as a thrown exception, with code -3 and the masked key
        // in the message.
        if (cipher == null) {
            resultMap.put("resultCode", "-3");
            resultMap.put("resultMessage", "init Cipher fail, decryptKey = " + maskedKey);
            helper.recordBehavior("barcodeStoreEnd", recordId, -1L, resultMap);
            helper.sendFailureAck();
            return;
        }

        try {
            // Taken after cipher setup, so the reported costs cover only file reading, parsing and
            // database work.
            long startTime = System.currentTimeMillis();
            List<BarcodeItem> insertBarcodeItemList = new ArrayList<>();
            List<String> deleteBarcodeUidList = new ArrayList<>();
            boolean versionMatch = false;
            boolean fillBarcodeItemsResult = false;
            // Items accumulate across files. A version mismatch or failed parse stops at that
            // file. A file without "version" or "actions" leaves each flag as an earlier file set
            // it, so at least one file must carry each key.
            for (String filePath : filePathArray) {
                // Any exception from reading or parsing, including a null parse result reaching
                // containsKey, leaves the loop and is reported by the outer catch as -6.
                String config = helper.readFileContent(filePath, resultMap);
                JSONObject jsonObject = JSONObject.parseObject(config);
                // 版本校验
                if (jsonObject.containsKey("version")) {
                    // A later file with "version" re-runs the check and overwrites the earlier
                    // result.
                    versionMatch = helper.checkVersionMatch(jsonObject, barcodeSourceVersion, barcodeTargetVersion, resultMap);
                    if (!versionMatch) {
                        break;
                    }
                }
                // 解析条码操作列表
                if (jsonObject.containsKey("actions")) {
                    fillBarcodeItemsResult = helper.fillBarcodeItemList(jsonObject, cipher, insertBarcodeItemList, deleteBarcodeUidList, resultMap);
                    if (!fillBarcodeItemsResult) {
                        break;
                    }
                }
            }
            String upgradeVersion;
            // Applies only when both checks passed and there is at least one insert or delete; an
            // empty change set is reported as -4.
            if (versionMatch && fillBarcodeItemsResult && (!insertBarcodeItemList.isEmpty() || !deleteBarcodeUidList.isEmpty())) {
                // 更新Barcode入库
                OfflineBarcodeManager.getInstance(context).bulkInsertOrUpdate2(insertBarcodeItemList, deleteBarcodeUidList, barcodeTargetVersion);
                // Expired rows that were never consumed are purged on both paths, even when
                // nothing was applied.
                OfflineBarcodeManager.getInstance(context).deleteNotConsumedAndExpired();
                // If this returns null, the equals call below throws, and the outer catch reports
                // -6 instead of -5.
                upgradeVersion = OfflineBarcodeManager.getInstance(context).getBarcodeVersion();
                // The stored version is read back to confirm the write reached the target; any
                // other value is reported as -5.
                if (!upgradeVersion.equals(barcodeTargetVersion)) {
                    String resultMessage = "database upgrade fail, sourceVersion = " + barcodeSourceVersion + ", targetVersion = " + barcodeTargetVersion + ", upgradeVersion = " + upgradeVersion;
                    BioLog.w("OfflineBarcode", "upgradeBarcodeDatabase fail, " + resultMessage + ", cost " + (System.currentTimeMillis() - startTime) + "ms");
                    resultMap.put("resultCode", "-5");
                    resultMap.put("resultMessage", resultMessage);
                    helper.recordBehavior("barcodeStoreEnd", recordId, System.currentTimeMillis() - startTime, resultMap);
                    helper.sendFailureAck();
                    return;
                }
            } else {
                // For example, a matching version with an "actions" list that adds and removes
                // nothing still purges expired rows, then reports -4 with all four values in the
                // message.
                OfflineBarcodeManager.getInstance(context).deleteNotConsumedAndExpired();
                String resultMessage = "versionMatch = " + versionMatch + ", fillBarcodeItemsResult = " + fillBarcodeItemsResult + ", insertBarcodeItemList.isEmpty() = " + insertBarcodeItemList.isEmpty() + ", deleteBarcodeUidList.isEmpty() = " + deleteBarcodeUidList.isEmpty();
                BioLog.w("OfflineBarcode", "upgradeBarcodeDatabase fail, " + resultMessage + ", cost " + (System.currentTimeMillis() - startTime) + "ms");
                resultMap.put("resultCode", "-4");
                resultMap.put("resultMessage", resultMessage);
                helper.recordBehavior("barcodeStoreEnd", recordId, System.currentTimeMillis() - startTime, resultMap);
                helper.sendFailureAck();
                return;
            }
            String resultMessage = "success";
            // 上报结果
            resultMap.put("resultCode", "1");
            resultMap.put("resultMessage", resultMessage);
            helper.recordBehavior("barcodeStoreEnd", recordId, System.currentTimeMillis() - startTime, resultMap);
            // Only this path sends a positive ack; it carries the version read back from the
            // database together with the recordId.
            Bundle result = new Bundle();
            result.putBoolean("success", true);
            result.putString("barcodeVersion", upgradeVersion);
            result.putString("barcode_record_id", recordId);
            // The callback may be unset; success is then recorded only through recordBehavior.
            BarcodeUpgradeService.BarcodeUpgradeCallback callback = helper.callback;
            if (callback != null) {
                callback.notifyBarcodeAck(result);
            }
            // The logged cost is measured again here, so it can exceed the elapsed time that was
            // recorded.
            BioLog.d("OfflineBarcode", "upgradeBarcodeDatabase " + resultMessage + ", sourceVersion = " + barcodeSourceVersion + ", targetVersion = " + barcodeTargetVersion + ", cost " + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Throwable t) {
            BioLog.w("OfflineBarcode", t);
            String resultMessage = t.toString();
            resultMap.put("resultCode", "-6");
            resultMap.put("resultMessage", resultMessage);
            helper.recordBehavior("barcodeStoreEnd", recordId, -1L, resultMap);
            // Unlike the cipher step, this catch does not rethrow, so run returns normally after
            // any failure in the upgrade block.
            helper.sendFailureAck();
        }
    }
}
