/*
 * Stores RemoteConfigItem rows, keyed by a String id, in an SQLite database opened with a
 * password, through one process-wide instance. getInstance builds that instance and its open
 * helper once, and every data method then reaches the table through getDao, which fetches the
 * ORMLite Dao lazily on first use. Each data method catches any Throwable, logs it, and reports
 * failure as false, null or a silent no-op instead of throwing, so callers must check return
 * values.
 */
package com.alipay.zoloz.middleware.remoteconfig.base;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;

import java.util.List;
import java.util.concurrent.Callable;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RemoteConfigItemDao {
    /**
     * Package-private so that RemoteConfigsqliteOpenHelper logs under the same tag.
     */
    static final String TAG = RemoteConfigItemDao.class.getSimpleName();
    /**
     * 单例实例
     */
    private static volatile RemoteConfigItemDao sInstance;
    /**
     * ormlite dao对象
     */
    private volatile Dao<RemoteConfigItem, String> dao;
    /**
     * Created once in the constructor and used by getDao as the only source of the Dao.
     */
    private final RemoteConfigsqliteOpenHelper uploadSqliteOpenHelper;


    /**
     * 获取单例
     *
     * @param context  上下文
     * @param password 数据库密码
     * @return single instance
     */
    public static RemoteConfigItemDao getInstance(Context context, String password) {

        // The outer check skips locking once the instance exists, and the inner check under the
        // class lock stops two threads that both saw null from building two instances. context and
        // password matter only on the first call, and later calls ignore them.
        if (sInstance == null) {
            synchronized (RemoteConfigItemDao.class) {
                if (sInstance == null) {
                    sInstance = new RemoteConfigItemDao(context, password);
                }
            }
        }
        return sInstance;

    }

    /**
     * 获取dao
     */
    private Dao<RemoteConfigItem, String> getDao() {
        // Same double-checked pattern and the same class lock as getInstance. If getDao throws,
        // the field stays null, so the next call tries again, and the data methods' Throwable
        // handlers turn the RuntimeException into a false or null result.
        if (dao == null) {
            synchronized (RemoteConfigItemDao.class) {
                if (dao == null) {
                    try {
                        dao = uploadSqliteOpenHelper.getDao(RemoteConfigItem.class);
                    } catch (Throwable t) {
                        BioLog.w(TAG, t);
                        throw new RuntimeException("Failed to getDao<RemoteConfigItem, String>", t);
                    }
                }
            }
        }
        return dao;
    }


    private RemoteConfigItemDao(Context context, String password) {
        uploadSqliteOpenHelper = new RemoteConfigsqliteOpenHelper(context, password);

    }

    /**
     * 插入new数据，如果id冲突，会插入失败，返回false
     *
     * @param RemoteConfigItem
     */
    public boolean insert(RemoteConfigItem RemoteConfigItem) {
        long startTime = System.currentTimeMillis();
        // Stays 0 when create throws, for example on an id conflict, so the method returns false.
        int ret = 0;
        try {
            ret = getDao().create(RemoteConfigItem);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        BioLog.d(TAG, "insert() : ret=" + ret + ", RemoteConfigItem=" + RemoteConfigItem + ", cost " + (System.currentTimeMillis() - startTime) + "ms");
        // create returns the number of rows created, so exactly 1 means this item was written.
        return ret == 1;
    }

    /**
     * 更新数据
     *
     * @param RemoteConfigItem
     */
    public boolean update(RemoteConfigItem RemoteConfigItem) {
        long startTime = System.currentTimeMillis();
        // update returns the rows changed, which is 0 when no row has this item's id, so a missing
        // row also yields false.
        int ret = 0;
        try {
            ret = getDao().update(RemoteConfigItem);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        BioLog.d(TAG, "update() : ret=" + ret + ", RemoteConfigItem=" + RemoteConfigItem + ", cost " + (System.currentTimeMillis() - startTime) + "ms");
        return ret == 1;
    }

    /**
     * 数据存在就更新，数据不存在就插入
     *
     * @param RemoteConfigItem
     */
    public boolean insertOrUpdate(RemoteConfigItem RemoteConfigItem) {
        long startTime = System.currentTimeMillis();
        Dao.CreateOrUpdateStatus ret = null;
        try {
            ret = getDao().createOrUpdate(RemoteConfigItem);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        BioLog.d(TAG, "insertOrUpdate() : ret=" + ret + ", RemoteConfigItem=" + RemoteConfigItem + ", cost " + (System.currentTimeMillis() - startTime) + "ms");
        // ret is null only when createOrUpdate threw, and in that case the result is false.
        return ret != null && ret.getNumLinesChanged() == 1;
    }

    /**
     * 批量数据存在就更新，数据不存在就插入，如果列表里出现重复的数据，后添加的会重复更新
     *
     * @param RemoteConfigItemList
     */
    public boolean bulkInsertOrUpdate(final List<RemoteConfigItem> RemoteConfigItemList) {
        // Both null and empty lists count as success without touching the database.
        if (RemoteConfigItemList == null) return true;
        final int bulkCount = RemoteConfigItemList.size();
        if (bulkCount == 0) return true;
        int totalRet = 0;
        long startTime = System.currentTimeMillis();
        try {
            // All deletes and creates run inside one callBatchTasks call. An exception from any
            // item escapes it, is caught below, and leaves totalRet at 0, so the result is false.
            totalRet = getDao().callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int changeNum = 0;
                    for (RemoteConfigItem RemoteConfigItem : RemoteConfigItemList) {
                        // Deleting by tag before create gives replace semantics. If two items
                        // share a tag, the later one replaces the earlier, but both creates still
                        // count: with 3 items where two share a tag, changeNum is 3 and equals
                        // bulkCount, yet the table gets 2 rows for them.
                        getDao().deleteById(RemoteConfigItem.tag);
                        changeNum += getDao().create(RemoteConfigItem);
                    }
                    return changeNum;
                }
            });
            BioLog.d(TAG, "bulkInsertOrUpdate()" + " : ret=" + totalRet + ", bulkCount=" + bulkCount + ", cost " + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        // True only when every create in the batch returned 1.
        return totalRet == bulkCount;
    }

    /**
     * 删除指定的数据
     *
     * @param RemoteConfigItem
     */
    public void delete(RemoteConfigItem RemoteConfigItem) {
        try {
            int ret = getDao().delete(RemoteConfigItem);
            BioLog.d(TAG, "delete(RemoteConfigItem) : ret=" + ret + ", RemoteConfigItem=" + RemoteConfigItem);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    /**
     * 删除指定id的数据
     *
     * @param id
     */
    public void delete(String id) {
        try {
            int ret = getDao().deleteById(id);
            BioLog.d(TAG, "delete(" + id + ") : ret=" + ret);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    /**
     * 清空
     */
    public void clear() {
        long startTime = System.currentTimeMillis();
        try {
            // A deleteBuilder with no where clause removes every row in the table.
            getDao().deleteBuilder().delete();
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        BioLog.i(TAG, "clear cost " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * 查询所有
     */
    public List<RemoteConfigItem> queryAll() {
        // On failure the method returns null rather than an empty list, so callers must check for
        // null.
        List<RemoteConfigItem> list = null;
        try {
            list = getDao().queryForAll();
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        return list;
    }

    /**
     * 查询指定id的数据
     *
     * @param id
     */
    public RemoteConfigItem query(String id) {
        // The result is null both when no row has this id and when the query threw.
        RemoteConfigItem RemoteConfigItem = null;
        try {
            RemoteConfigItem = getDao().queryForId(id);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        return RemoteConfigItem;
    }

}
