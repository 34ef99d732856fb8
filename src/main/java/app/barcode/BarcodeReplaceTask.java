/*
 * Replaces a batch of BarcodeItem rows by deleting each uid and then creating the item again, and
 * returns the total number of rows created. Unlike the store's own methods, it lets any database
 * error escape from call.
 */
package app.barcode;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;

import java.util.List;
import java.util.concurrent.Callable;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeReplaceTask implements Callable<Object> {
    public final BarcodeItemStore store;
    public final List<BarcodeItem> items;

    public BarcodeReplaceTask(BarcodeItemStore store, List<BarcodeItem> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        int count = 0;
        for (BarcodeItem currItem : items) {
            store.getDao2().deleteById(currItem.uid);
            // create gives the number of rows inserted, so for 3 items the count is normally 3,
            // returned as a boxed Integer.
            count += store.getDao2().create(currItem);
        }
        return count;
    }
}
