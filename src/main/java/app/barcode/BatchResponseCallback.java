/*
 * Handles the server reply to one batched barcode request on a background thread. A successful
 * reply that carries barcodes becomes unconsumed BarcodeItem rows, written in one batch task
 * through the barcode store's DAO, and the received user ids are logged. An empty list or a failed
 * reply adds one to the shared failure counter and logs the reason. Whichever branch runs, the
 * latch is counted down last, which releases the manager's request loop that is waiting on it.
 */
package app.barcode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeBatchRequest;
import com.alipay.zoloz.barcode.BarcodeBatchResponseResult;
import com.alipay.zoloz.barcode.BarcodeItem;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BatchResponseCallback implements BaseRequest.ResponseCallback {
    /**
     * Counted down once per response, after the store write, so the waiting request loop resumes
     * only once the new rows have been handled.
     */
    public final CountDownLatch responseLatch;
    public final BarcodeBatchRequest batchRequest;
    /**
     * Shared with the request loop across all of its rounds; the loop stops once this passes 2.
     */
    public final AtomicInteger failCount;
    public final OfflineBarcodeManager manager;

    public BatchResponseCallback(OfflineBarcodeManager manager, BarcodeBatchRequest batchRequest, AtomicInteger failCount, CountDownLatch responseLatch) {
        this.manager = manager;
        this.batchRequest = batchRequest;
        this.failCount = failCount;
        this.responseLatch = responseLatch;
    }

    @Override
    public void onResponse(final ActionResponse response) {
        // The reply is processed off the calling thread. If anything inside throws before
        // countDown, the latch stays at 1, and the waiting loop counts the round as failed after
        // its 30-second wait.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BioLog.d(OfflineBarcodeManager.TAG, "bizId = " + batchRequest.request.bizId + ", response=" + response);
                // Success needs both a non-empty result and a retcode equal to OK_SUCCESS, with
                // case matching exactly.
                if (!TextUtils.isEmpty(response.result) && TextUtils.equals("OK_SUCCESS", response.retcode)) {
                    BarcodeBatchResponseResult batchResult = JSON.parseObject(response.result, BarcodeBatchResponseResult.class);
                    if (batchResult.barCodes != null && !batchResult.barCodes.isEmpty()) {
                        List<BarcodeItem> barcodeList = new ArrayList<BarcodeItem>();
                        Map<String, String> barcodesInfo = new HashMap<String, String>();
                        int countNew = 0;
                        for (BarcodeBatchResponseResult.BarcodeResult result : batchResult.barCodes) {
                            BarcodeItem item = new BarcodeItem();
                            item.uid = result.userId;
                            item.expireTime = result.barCodeExpireTime;
                            item.startTime = result.barCodeStartTime;
                            item.barcode = result.barCode;
                            // Each row gets the local receive time and starts unconsumed, whatever
                            // start and expire times the server sent.
                            item.clintTime = System.currentTimeMillis();
                            item.ftoken = result.ftoken;
                            item.consumed = false;
                            barcodeList.add(item);

                            // Keys are numbered by position, so three barcodes log userId_0,
                            // userId_1 and userId_2, with count 3.
                            barcodesInfo.put("userId_" + countNew, result.userId);
                            countNew++;
                        }

                        BarcodeItemStore barcodeStore = manager.barcodeStore;
                        int size = barcodeList.size();
                        if (size != 0) {
                            long st = System.currentTimeMillis();
                            // A write failure is only logged; it neither counts as a failed round
                            // nor stops the latch from being released.
                            try {
                                BioLog.d(OfflineBarcodeManager.TAG, "bulkInsertOrUpdate() : ret="
                                        + ((Integer) barcodeStore.getDao2().callBatchTasks(
                                                new BarcodeReplaceTask(barcodeStore, barcodeList))).intValue()
                                        + ", bulkCount=" + size + ", cost " + (System.currentTimeMillis() - st) + "ms");
                            } catch (Throwable e) {
                                BioLog.w(OfflineBarcodeManager.TAG, e);
                            }
                        }
                        barcodesInfo.put("count", String.valueOf(countNew));
                        AlipayLoggerFactory.getSequenceLogger().add("barcodeInsert")
                                .params(barcodesInfo)
                                .submit();

                    } else {
                        AlipayLoggerFactory.getSequenceLogger().add("barcodeBatchResultEmpty")
                                .submit();
                        // A successful reply without barcodes still counts as a failed round.
                        failCount.addAndGet(1);
                    }
                } else {
                    // errorInfo names the first reason found: an empty result, or else a retcode
                    // other than OK_SUCCESS (ignoring case), which is sent as subCode.
                    Map<String, String> errorInfo = new HashMap<String, String>();
                    if (TextUtils.isEmpty(response.result)) {
                        errorInfo.put("error", "emptyResponseResult");
                    } else if (!"OK_SUCCESS".equalsIgnoreCase(response.retcode)) {
                        errorInfo.put("error", "errorRetCode");
                        errorInfo.put("subCode", response.retcode);
                    }
                    AlipayLoggerFactory.getSequenceLogger().add("barcodeBatchResultFail")
                            .params(errorInfo)
                            .submit();
                    failCount.addAndGet(1);
                }
                responseLatch.countDown();
            }
        });
    }
}
