/*
 * Handles the reply to one barcode fetch request on a worker thread. A reply counts as success
 * when its result text is non-empty and its retcode is OK_SUCCESS. The result JSON is then parsed,
 * copied into a new BarcodeItem for the request's user and saved through the manager's barcode
 * store, and a barcodeInsert event is logged. Any other reply logs barcodeResultFail and
 * increments the fail counter. Both paths end by counting down the latch, so a thread waiting on
 * it can then read the fail counter.
 */
package app.barcode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;
import com.alipay.zoloz.barcode.BarcodeRequest;
import com.alipay.zoloz.barcode.BarcodeResponseResult;
import com.alipay.zoloz.common.utils.ThreadUtils;

import app.text.LogHelper2;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 拉取二维码回调
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class OfflineBarcodeCallback implements BaseRequest.ResponseCallback {
    public final OfflineBarcodeManager service;
    public final BarcodeRequest request;
    /**
     * Incremented once per failed reply and left unchanged on success.
     */
    public final AtomicInteger failCount;
    /**
     * Counted down once per handled reply, after the store write or the fail count, so a waiting
     * thread sees those effects.
     */
    public final CountDownLatch latch;

    public OfflineBarcodeCallback(OfflineBarcodeManager service,
                                  BarcodeRequest request, AtomicInteger failCount,
                                  CountDownLatch latch) {
        this.service = service;
        this.request = request;
        this.failCount = failCount;
        this.latch = latch;
    }

    @Override
    public void onResponse(final ActionResponse response) {
        // Handling moves off the callback's thread, so onResponse returns at once and the store
        // write happens later.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userId = request.request.userId;
                BioLog.d("OfflineBarcode",
                        LogHelper2.concat("userId = ", userId,
                                ", bizId = ", request.request.bizId, ", response=")
                                .append(response).toString()
                );
                // TextUtils.isEmpty treats null as empty and TextUtils.equals accepts null, so a
                // missing result or retcode falls to the failure branch.
                if (!TextUtils.isEmpty(response.result)
                        && TextUtils.equals("OK_SUCCESS", response.retcode)) {
                    BarcodeResponseResult responseResult =
                            JSON.parseObject(response.result, BarcodeResponseResult.class);
                    // 下发二维码信息
                    BarcodeItem newBarcodeItem = new BarcodeItem();
                    newBarcodeItem.uid = userId;
                    newBarcodeItem.expireTime = responseResult.barCodeExpireTime;
                    newBarcodeItem.startTime = responseResult.barCodeStartTime;
                    newBarcodeItem.barcode = responseResult.barCode;
                    // clintTime is the device clock at the moment of storing, while startTime and
                    // expireTime come from the server reply.
                    newBarcodeItem.clintTime = System.currentTimeMillis();
                    newBarcodeItem.ftoken = responseResult.ftoken;
                    newBarcodeItem.consumed = false;
                    service.barcodeStore.insertOrUpdate2(newBarcodeItem);

                    HashMap<String, String> logParam = new HashMap<>();
                    logParam.put("userId", userId);
                    AlipayLoggerFactory.getSequenceLogger().add("barcodeInsert").params(logParam).submit();
                } else {
                    AlipayLoggerFactory.getSequenceLogger().add("barcodeResultFail").submit();
                    failCount.addAndGet(1);
                }

                latch.countDown();
            }
        });
    }
}
