/*
 * Reads settings from the barcode_misc table through a lazily created DAO on the shared barcode
 * database. So far it only reads the stored barcode version.
 */
package app.barcode;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeMiscStore {
    public static final String TAG = "OfflineBarcode";

    public final BarcodeSqliteHelper helper;
    /**
     * Volatile, so the double-checked initialisation in getDao3 publishes a fully built DAO to
     * other threads.
     */
    public volatile Dao<BarcodeMisc, String> dao;
    public static volatile BarcodeMiscStore instance;

    public BarcodeMiscStore(Context context, String databasePassword) {
        helper = BarcodeSqliteHelper.getInstance(context, databasePassword);
    }

    public String getVersion() {
        BarcodeMisc result = null;
        try {
            // A failure to create the DAO is caught here as well, so getVersion never throws.
            result = getDao3().queryForId("barcode_version");
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }

        if (result == null) {
            // "0" stands for "no version", both when the barcode_version row is missing and when
            // the read failed. A row that exists with a null value gives null instead.
            return "0";
        } else {
            return result.value;
        }
    }

    /**
     * Same lazy, class-locked creation as getDao2. A failure leaves dao null, so the next call
     * retries.
     */
    public final Dao<BarcodeMisc, String> getDao3() {
        if (dao == null) {
            synchronized (BarcodeMiscStore.class) {
                if (dao == null) {
                    try {
                        dao = helper.getDao(BarcodeMisc.class);
                    } catch (Throwable throwable) {
                        BioLog.w(TAG, throwable);
                        throw new RuntimeException("Failed to getDao<BarcodeMisc, String>", throwable);
                    }
                }
            }
        }
        return dao;
    }
}
