/*
 * Opens the encrypted barcode.db at schema version 3 and serves it to both stores as one lazily
 * created singleton. onCreate creates the BarcodeItem and BarcodeMisc tables if they are missing.
 * onUpgrade drops both tables before recreating them when the new version is at most 3, and
 * onDowngrade always does this. Schema errors are logged and swallowed instead of thrown.
 */
package app.barcode;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeSqliteHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "OfflineBarcode";
    @SuppressLint("StaticFieldLeak")
    public static volatile BarcodeSqliteHelper instance;

    /**
     * Only the first call's context and password are used; later calls return the existing helper
     * and ignore their arguments.
     */
    public static BarcodeSqliteHelper getInstance(Context context, String databasePassword) {
        if (instance == null) {
            synchronized (BarcodeSqliteHelper.class) {
                if (instance == null) {
                    instance = new BarcodeSqliteHelper(context, databasePassword);
                }
            }
        }
        return instance;
    }

    public BarcodeSqliteHelper(Context context, String databasePassword) {
        // The 3 passed here is the newVersion that onUpgrade and onDowngrade receive when an older
        // or newer file is opened.
        super(context, "barcode.db", null, 3);
        // 初始化数据加密key
        setPassword(databasePassword);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Creating each table only if it is missing lets the upgrade path call this again on a
            // database where some tables survived.
            int ret = TableUtils.createTableIfNotExists(connectionSource, BarcodeItem.class);
            BioLog.d(TAG, "BarcodeSqliteOpenHelper.onCreate() createTableIfNotExists BarcodeItem : ret=" + ret);

            ret = TableUtils.createTableIfNotExists(connectionSource, BarcodeMisc.class);
            BioLog.d(TAG, "BarcodeSqliteOpenHelper.onCreate() createTableIfNotExists BarcodeMisc : ret=" + ret);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BioLog.d(TAG, "BarcodeSqliteOpenHelper.onDowngrade(), oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        try {
            // The true flag tells ORMLite to ignore errors, so a table that is already missing
            // does not stop the rebuild. All rows are lost.
            int ret = TableUtils.dropTable(super.connectionSource, BarcodeItem.class, true);
            BioLog.d(TAG, "BarcodeSqliteOpenHelper.onDowngrade() dropTable BarcodeItem : ret=" + ret);

            ret = TableUtils.dropTable(super.connectionSource, BarcodeMisc.class, true);
            BioLog.d(TAG, "BarcodeSqliteOpenHelper.onDowngrade() dropTable BarcodeMisc : ret=" + ret);

            // Uses the helper's own connectionSource field, because this callback does not receive
            // one.
            onCreate(db, super.connectionSource);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        BioLog.d(TAG, "BarcodeSqliteOpenHelper.onUpgrade(), oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        try {
            // 新版本号不大于3时先删除所有表，再重新创建
            if (newVersion <= 3) {
                // With the version fixed at 3, any upgrade into this helper, such as 2 to 3, wipes
                // both tables. A newVersion above 3 would skip the drops and only add missing
                // tables.
                int ret = TableUtils.dropTable(connectionSource, BarcodeItem.class, true);
                BioLog.d(TAG, "BarcodeSqliteOpenHelper.onUpgrade() dropTable BarcodeItem : ret=" + ret);

                ret = TableUtils.dropTable(connectionSource, BarcodeMisc.class, true);
                BioLog.d(TAG, "BarcodeSqliteOpenHelper.onUpgrade() dropTable BarcodeMisc : ret=" + ret);
            }

            // Runs on every upgrade, so tables that were dropped, or that never existed, are
            // created again.
            onCreate(db, connectionSource);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }
}
