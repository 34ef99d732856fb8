/*
 * Data access for stored UploadItem rows keyed by a long id, opened through UploadSqliteOpenHelper
 * with the given database password. Construction fails with a RuntimeException if the DAO cannot
 * be obtained. After that, each method catches any Throwable, logs it, and returns null or nothing
 * instead of throwing.
 */
package app.upload.db;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 上传信息处理类
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class UploadDao {
    private static final String TAG = "upload";

    public final Dao<UploadItem, Long> dao;

    public static UploadDao instance;

    public UploadDao(Context context, String dbPwd) {
        OrmLiteSqliteOpenHelper helper = new UploadSqliteOpenHelper(context, dbPwd);
        try {
            dao = helper.getDao(UploadItem.class);
        } catch (Throwable tr) {
            BioLog.w(TAG, tr);
            throw new RuntimeException("Failed to getDao<UploadItem, Long>", tr);
        }
    }

    /**
     * 从数据库删除上传信息
     */
    public void delete2(long id) {
        try {
            // ret is the number of rows deleted, which is 0 when no row has this id.
            int ret = dao.deleteById(id);
            BioLog.d(TAG, "delete(" + id + ") : ret=" + ret);
        } catch (Throwable tr) {
            BioLog.w(TAG, tr);
        }
    }

    public void insert2(UploadItem uploadItem) {
        try {
            int ret = dao.create(uploadItem);
            BioLog.d(TAG, "insert() : ret=" + ret + ", uploadItem=" + uploadItem);
        } catch (Throwable tr) {
            BioLog.w(TAG, tr);
        }
    }

    /**
     * 获取上传信息
     */
    public UploadItem query3(long id) {
        UploadItem uploadItem = null;
        try {
            // Null when no row matches or when the query fails, so callers cannot tell these two
            // cases apart.
            uploadItem = dao.queryForId(id);
            BioLog.d(TAG, "query(" + id + ") : uploadItem=" + uploadItem);
        } catch (Throwable tr) {
            BioLog.w(TAG, tr);
        }
        return uploadItem;
    }

    /**
     * 获取数据库上传信息列表
     */
    public List<UploadItem> listSummaries() {
        List<UploadItem> uploadItems = null;
        try {
            // Only these six columns are read, so the other fields of the returned items stay at
            // their defaults; query3 loads a full row. On failure this returns null, not an empty
            // list.
            uploadItems = dao.queryBuilder().selectColumns("id", "realtime", "startTime", "expiredTime",
                    "operationType", "postMultiplex").query();
        } catch (Throwable tr) {
            BioLog.w(TAG, tr);
        }
        return uploadItems;
    }
}
