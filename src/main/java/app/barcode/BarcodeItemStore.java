/*
 * Reads and writes BarcodeItem rows, keyed by a String uid, in the shared encrypted barcode
 * database. It uses one DAO that getDao2 builds lazily and every data method reuses. Each data
 * method catches any Throwable, logs it and carries on, giving back null, false, an empty list or
 * a zero count instead of throwing. Deletes, inserts and queries also log how many milliseconds
 * they took.
 */
package app.barcode;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;

import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeItemStore {
    public static final String TAG = "OfflineBarcode";

    /**
     * Comes from BarcodeSqliteHelper.getInstance, so every store shares one helper and one
     * database file.
     */
    public final BarcodeSqliteHelper helper;
    /**
     * Volatile, so the double-checked initialisation in getDao2 publishes a fully built DAO to
     * other threads.
     */
    public volatile Dao<BarcodeItem, String> dao;
    public static volatile BarcodeItemStore instance;

    public BarcodeItemStore(Context context, String databasePassword) {
        helper = BarcodeSqliteHelper.getInstance(context, databasePassword);
    }

    public BarcodeItem findItem(String uid) {
        BarcodeItem item = null;
        try {
            // Gives null when no row has this uid, and also when getDao2 throws, because its
            // RuntimeException is caught here.
            item = getDao2().queryForId(uid);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        return item;
    }

    public void deleteItem(String uid) {
        try {
            // ret is the number of rows removed: 0 when the uid is absent, 1 when it was present.
            int ret = getDao2().deleteById(uid);
            BioLog.d(TAG, "delete(" + uid + ") : ret=" + ret);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    public void deleteConsumed() {
        long startTime = System.currentTimeMillis();
        int deleteCount = 0;
        try {
            DeleteBuilder<BarcodeItem, String> deleteBuilder = getDao2().deleteBuilder();
            deleteBuilder.where().eq("consumed", true);
            // deleteCount stays 0 if building or running the delete fails, so the log then reports
            // no rows removed.
            deleteCount = deleteBuilder.delete();
        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }
        long costTime = System.currentTimeMillis() - startTime;
        BioLog.i(TAG, LogHelper2.create("deleteConsumed cost ").append(costTime).append("ms, deleteCount = ").append(deleteCount).toString());
    }

    public boolean insertOrUpdate2(BarcodeItem barcodeItem) {
        long startTime = System.currentTimeMillis();
        Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
        try {
            createOrUpdateStatus = getDao2().createOrUpdate(barcodeItem);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        LogHelper2.logElapsed(startTime, new StringBuilder().append("insertOrUpdate() : ret=").append(createOrUpdateStatus).append(", barcodeItem=").append(barcodeItem).append(", cost "), "ms", TAG);
        // A null status means createOrUpdate threw, for example because the DAO could not be
        // created.
        if (createOrUpdateStatus == null) {
            return false;
        }
        // True only when exactly one row changed, as when a new uid is inserted or an existing one
        // is updated.
        return createOrUpdateStatus.getNumLinesChanged() == 1;
    }

    public List<BarcodeItem> queryConsumed2(boolean asc) {
        long startTime = System.currentTimeMillis();
        List<BarcodeItem> barcodeItemList = new ArrayList<>();
        try {
            QueryBuilder<BarcodeItem, String> queryBuilder = getDao2().queryBuilder();
            // Rows come back in ascending consumedTime order when asc is true and in descending
            // order when it is false.
            queryBuilder.orderBy("consumedTime", asc);
            queryBuilder.where().eq("consumed", true);
            barcodeItemList = queryBuilder.query();
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        // If the query failed, barcodeItemList is still the empty list from above, so size() here
        // is 0 rather than failing.
        long costTime = System.currentTimeMillis() - startTime;
        BioLog.i(TAG, LogHelper2.create("queryConsumed() : barcodeItemList size ").append(barcodeItemList.size()).append(", cost ").append(costTime).append("ms").toString());
        return barcodeItemList;
    }

    /**
     * Creates the DAO at most once, locking on the class object. On failure it logs and throws a
     * RuntimeException, and because dao stays null, the next call tries again.
     */
    public final Dao<BarcodeItem, String> getDao2() {
        if (dao == null) {
            synchronized (BarcodeItemStore.class) {
                if (dao == null) {
                    try {
                        dao = helper.getDao(BarcodeItem.class);
                    } catch (Throwable throwable) {
                        BioLog.w(TAG, throwable);
                        throw new RuntimeException("Failed to getDao<BarcodeItem, String>", throwable);
                    }
                }
            }
        }
        return dao;
    }
}
