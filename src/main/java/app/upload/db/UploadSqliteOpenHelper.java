/*
 * ORMLite open helper for the encrypted upload_center.db at schema version 1; the password is set
 * right after construction. onCreate creates the UploadItem table if it is missing, and it logs
 * failures instead of throwing. onUpgrade only logs the old and new versions.
 */
package app.upload.db;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 上传信息数据库
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class UploadSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "upload";

    private static final String DB_NAME = "upload_center.db";// 数据库名称
    /**
     * Raising this value makes onUpgrade run on existing databases, and that method leaves the
     * table as it is.
     */
    private static final int DB_VERSION = 1;                 // 数据库版本

    public UploadSqliteOpenHelper(Context context, String dbPwd) {
        super(context, DB_NAME,null, DB_VERSION);
        setPassword(dbPwd);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Because of IfNotExists, a second call does not fail when the table already exists.
            int ret = TableUtils.createTableIfNotExists(connectionSource, UploadItem.class);
            BioLog.d(TAG, "UploadSqliteOpenHelper.onCreate()"
                    + " createTableIfNotExists : ret=" + ret);
        } catch (Throwable tr) {
            BioLog.w(TAG, tr);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        BioLog.d(TAG, "UploadSqliteOpenHelper.onUpgrade()," +
                " oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }
}
