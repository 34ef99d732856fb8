/*
 * Applies one sync batch to the BarcodeItem table. When insertFlag is non-zero, it replaces each
 * insert item by deleting its uid and creating it again. It then deletes each uid in deleteUids.
 * It returns the number of rows created, and any database error escapes from call.
 */
package app.barcode;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;

import java.util.List;
import java.util.concurrent.Callable;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeSyncTask implements Callable<Object> {
    public final BarcodeItemStore store;
    public final int insertFlag;
    public final List<BarcodeItem> insertItems;
    public final List<String> deleteUids;

    public BarcodeSyncTask(BarcodeItemStore store, int insertFlag, List<BarcodeItem> insertItems, List<String> deleteUids) {
        this.store = store;
        this.insertFlag = insertFlag;
        this.insertItems = insertItems;
        this.deleteUids = deleteUids;
    }

    @Override
    public Object call() throws Exception {
        int count = 0;
        // Any non-zero insertFlag turns on the insert phase, and 0 skips it, so the count stays 0.
        if (insertFlag != 0) {
            for (BarcodeItem currItem : insertItems) {
                store.getDao2().deleteById(currItem.uid);
                count += store.getDao2().create(currItem);
            }
        }
        // A null deleteUids skips the delete phase. Deletes run after inserts, so a uid found in
        // both lists ends up removed.
        if (deleteUids != null) {
            for (String uid : deleteUids) {
                store.getDao2().deleteById(uid);
            }
        }
        return count;
    }
}
