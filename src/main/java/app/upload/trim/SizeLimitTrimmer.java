/*
 * Size-based trim policy for pending uploads. trim compares the size of the in-memory
 * LongSparseArray with maxSize. Once the size reaches maxSize, it reads the oldest rows by
 * startTime from the database, removes each from both the array and the table, and returns the
 * removed items. It returns null for missing or empty inputs, for a size under maxSize, and when
 * the query finds nothing.
 */
package app.upload.trim;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.upload.db.UploadDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制本地上传条目数的策略
 * 当本地条目数达到指定条数, 按开始时间删除最早的条目
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class SizeLimitTrimmer implements UploadTrimPolicy {
    private static final String TAG = "b";

    /** 本地条目上限, 达到该值将删除磁盘上最早的条目 */
    public int maxSize = 2000;

    /**
     * The value passed in replaces the default of 2000.
     */
    public SizeLimitTrimmer(int maxSize) {
        this.maxSize = maxSize;
    }

    public List<UploadItem> trim(LongSparseArray<UploadItem> uploadItemSparseArray, UploadDao uploadDao) {
        if (uploadItemSparseArray == null || uploadItemSparseArray.size() <= 0
                || uploadDao == null) {
            BioLog.e(TAG, "process()...invalid params");
            return null;
        }

        int itemCount = uploadItemSparseArray.size();
        // 删除本地条数maxSize前面的条数
        int diffNum = itemCount - maxSize;
        if(diffNum < 0) {
            BioLog.w(TAG, "process()...less than maxSize:" + maxSize);
            return null;
        }
        // One more than the excess is removed, so the size ends below maxSize. With 2005 items and
        // maxSize 2000, diffNum is 5 and the six oldest rows are trimmed; at exactly 2000 items,
        // one row is trimmed.
        long num = (long) (diffNum + 1);
        String orderByColumnName = "startTime";// 根据开始上传时长进行最早裁剪
        List<UploadItem> queries = null;
        if (num <= 0 || TextUtils.isEmpty(orderByColumnName)) {
            BioLog.d("upload", "delete()...num:" + num + " orderByColumnName:" + orderByColumnName);
        } else {
            try {
                // Rows come from the database, so a row that is not in the array is still deleted
                // from the table, and removing it from the array does nothing.
                queries = uploadDao.dao.queryBuilder()
                        .selectColumns("id", "realtime", "startTime", "expiredTime", "operationType", "postMultiplex")
                        .orderBy(orderByColumnName, true).limit(num).query();
            } catch (Throwable tr) {
                BioLog.w("upload", tr);
            }
        }
        if (queries == null || queries.size() <= 0) {
            BioLog.w(TAG, "process()...queryItem is empty");
            return null;
        }
        List<UploadItem> trims = new ArrayList<>(queries.size());
        try {
            for (int i = queries.size() - 1; i >= 0; i--) {
                UploadItem item = queries.get(i);
                // Items with id -1 are skipped and not included in the returned list.
                if (item != null && item.getId() != -1) {
                    uploadItemSparseArray.remove(item.getId());
                    uploadDao.delete2(item.getId());
                    trims.add(item);
                    BioLog.d(TAG, "remove id:" + item.getId());
                }
            }
        } catch (Throwable tr) {
        }
        BioLog.w(TAG, "process()...end, abandonSize:"  + trims.size());
        return trims;
    }
}
