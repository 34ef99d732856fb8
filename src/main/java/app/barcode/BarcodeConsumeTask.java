/*
 * Records one barcode as consumed. run() packs the user id, biz id, ftoken, barcode, device id and
 * extras into a BarcodeRequest, then stores it as JSON in a consumed BarcodeItem through the
 * manager's barcode store.
 */
package app.barcode;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;
import com.alipay.zoloz.barcode.BarcodeRequest;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeConsumeTask implements Runnable {

    public final String uid;
    public final String bizId;
    public final String ftoken;
    public final String deviceId;
    public final String extras;
    public final String barcode;
    public final OfflineBarcodeManager manager;

    public BarcodeConsumeTask(OfflineBarcodeManager manager, String uid, String bizId, String ftoken, String barcode, String deviceId, String extras) {
        this.manager = manager;
        this.uid = uid;
        this.bizId = bizId;
        this.ftoken = ftoken;
        this.barcode = barcode;
        this.deviceId = deviceId;
        this.extras = extras;
    }

    @Override
    public void run() {
        BarcodeRequest barcodeRequest = new BarcodeRequest(uid, bizId, ftoken, barcode, deviceId, extras);

        BarcodeItem item = new BarcodeItem();
        item.uid = uid;
        // Start and expire times are zeroed, so only the consumed flag, the consume time and the
        // JSON in extInfo describe this row. extInfo is what the manager later parses back into a
        // request.
        item.startTime = 0;
        item.expireTime = 0;
        item.barcode = barcode;
        item.ftoken = ftoken;
        item.consumed = true;
        item.consumedTime = System.currentTimeMillis();
        item.extInfo = BarcodeRequest.toJsonString(barcodeRequest);
        manager.barcodeStore.insertOrUpdate2(item);
    }

}
