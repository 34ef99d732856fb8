package app.barcode;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One batch of the barcode upgrade: removes the consumed uids, then writes each new row; the
 * result is the number of rows written (the caller compares it with the list's size).
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeBulkInsertTask implements Callable<Object> {
    public final BarcodeItemStore store;
    public final int size;
    public final List<BarcodeItem> items;
    public final List<String> consumedUids;

    public BarcodeBulkInsertTask(BarcodeItemStore store, int size, List<BarcodeItem> items, List<String> consumedUids) {
        this.store = store;
        this.size = size;
        this.items = items;
        this.consumedUids = consumedUids;
    }

    @Override
    public Object call() throws Exception {
        if (consumedUids != null) {
            for (String uid : consumedUids) {
                store.getDao2().deleteById(uid);
            }
        }
        int count = 0;
        for (BarcodeItem item : items) {
            count += store.getDao2().createOrUpdate(item).getNumLinesChanged();
        }
        return count;
    }
}
