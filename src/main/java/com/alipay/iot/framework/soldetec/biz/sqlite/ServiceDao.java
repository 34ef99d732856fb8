/*
 * Gives one shared, lazily built access point to three ORMLite tables in the database opened by
 * SqliteOpenHelper: service items, rule items and related-app items. The first ins call creates
 * the instance with the Context it receives. Each table's Dao is then fetched from the helper on
 * first use and cached in its field. Insert methods upsert by primary key, and delete and query
 * methods work by id, while rules can also be removed or counted by an id prefix. Every data
 * method catches any Throwable and logs it, so a failure shows up as null, -1 or nothing at all
 * rather than as an exception.
 */
package com.alipay.iot.framework.soldetec.biz.sqlite;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.GenericRawResults;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ServiceDao {
    public static final String TAG = ServiceDao.class.getSimpleName();

    /**
     * This is the patch hook: while it is non-null, every method first offers its call to
     * PatchProxy and returns early with the proxy's result when isSupported is true.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * The single shared instance, created once by ins and never replaced.
     */
    private static ServiceDao sIns;

    /**
     * Built in the constructor and used only to fetch the three Dao objects.
     */
    private final SqliteOpenHelper mSqliteOpenHelper;

    /**
     * Each Dao field starts null and is filled by its getter on the first successful lookup; after
     * a failed lookup it stays null, so the next call tries again.
     */
    private Dao<ServiceItem, String> mDao;
    private Dao<RuleItem, String> mRuleDao;
    private Dao<RelateAppItem, String> mRelateAppDao;

    /**
     * The constructor is private, so instances come only from ins; the helper is built at once,
     * but Dao lookups wait for first use.
     */
    private ServiceDao(Context context) {
        mSqliteOpenHelper = new SqliteOpenHelper(context);
    }

    public static ServiceDao ins(Context appContext) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { appContext }, null, 支Asm, true,
                    "ins(android.content.Context)", new Class[] { Context.class }, ServiceDao.class);
            if (proxyResult.isSupported) {
                return (ServiceDao) proxyResult.result;
            }
        }
        // The outer test skips locking once the instance exists, and the inner test under the
        // class lock keeps two racing first callers from each building one.
        if (sIns == null) {
            synchronized (ServiceDao.class) {
                if (sIns == null) {
                    // Only the Context passed on this first call is kept; later calls ignore their
                    // argument.
                    sIns = new ServiceDao(appContext);
                }
            }
        }
        return sIns;
    }

    public void insertRelateApp(RelateAppItem relateAppItem) {
        if (支Asm != null && PatchProxy.proxy(new Object[] { relateAppItem }, this, 支Asm, false,
                "insertRelateApp(com.alipay.iot.framework.soldetec.biz.sqlite.RelateAppItem)",
                new Class[] { RelateAppItem.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            // createOrUpdate inserts when no row has this id and otherwise overwrites the stored
            // row; the status says which happened and how many rows changed.
            Dao.CreateOrUpdateStatus status = getRelateAppDao().createOrUpdate(relateAppItem);
            if (status.isCreated()) {
                LogUtils.log(TAG,
                        "insert relate app " + relateAppItem.id + ", numLinesChanged=" + status.getNumLinesChanged());
            } else if (status.isUpdated()) {
                LogUtils.log(TAG,
                        "update relate app" + relateAppItem.id + ", numLinesChanged=" + status.getNumLinesChanged());
            }
        } catch (Throwable ex) {
            // A null Dao from getRelateAppDao makes the call above throw NullPointerException,
            // which lands here and is only logged, so callers get no sign of failure.
            LogUtils.e(TAG, "insertRelateApp error " + relateAppItem, ex);
        }
    }

    public void deleteRelateApp(RelateAppItem relateAppItem) {
        if (支Asm != null && PatchProxy.proxy(new Object[] { relateAppItem }, this, 支Asm, false,
                "deleteRelateApp(com.alipay.iot.framework.soldetec.biz.sqlite.RelateAppItem)",
                new Class[] { RelateAppItem.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Deletes by the item's id; ret is the number of rows removed, and it is 0 when no row
            // had that id.
            int ret = getRelateAppDao().delete(relateAppItem);
            LogUtils.log(TAG, "delete relate app ret=" + ret + ",key=" + relateAppItem.id);
        } catch (Throwable ex) {
            LogUtils.e(TAG, "delete relate app error " + relateAppItem, ex);
        }
    }

    public RelateAppItem queryRelateApp(String key) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { key }, this, 支Asm, false,
                    "queryRelateApp(java.lang.String)", new Class[] { String.class }, RelateAppItem.class);
            if (proxyResult.isSupported) {
                return (RelateAppItem) proxyResult.result;
            }
        }
        RelateAppItem item = null;
        try {
            // queryForId returns null when no row has this key, so callers see null both for a
            // missing row and for an error caught below.
            item = getRelateAppDao().queryForId(key);
        } catch (Throwable ex) {
            LogUtils.e(TAG, "queryRelateApp error " + key, ex);
        }
        return item;
    }

    public void insertRule(RuleItem item) {
        if (支Asm != null && PatchProxy.proxy(new Object[] { item }, this, 支Asm, false,
                "insertRule(com.alipay.iot.framework.soldetec.biz.sqlite.RuleItem)", new Class[] { RuleItem.class },
                Void.TYPE).isSupported) {
            return;
        }
        try {
            Dao.CreateOrUpdateStatus status = getRuleDao().createOrUpdate(item);
            if (status.isCreated()) {
                LogUtils.log(TAG, "insert rules " + item.id + ", numLinesChanged=" + status.getNumLinesChanged());
            } else if (status.isUpdated()) {
                LogUtils.log(TAG, "update rules" + item.id + ", numLinesChanged=" + status.getNumLinesChanged());
            }
        } catch (Throwable ex) {
            LogUtils.e(TAG, "insertRule error " + item, ex);
        }
    }

    public void deleteRuleByKey(String appId) {
        if (支Asm != null && PatchProxy.proxy(new Object[] { appId }, this, 支Asm, false,
                "deleteRuleByKey(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            // This is a prefix match: substr takes the first length(appId) characters of each id
            // and compares them with appId. So appId "a1" removes every id beginning with those
            // characters, such as "a1_x", "a1" and "a10". Both placeholders get the same value.
            String sql = "delete from " + RuleItem.TABLE_NAME + " where substr(id, 1, length(?)) = ?";
            int ret = getRuleDao().executeRaw(sql, appId, appId);
            LogUtils.log(TAG, "deleteRuleByKey rule ret=" + ret + ",key=" + appId);
        } catch (Throwable ex) {
            LogUtils.e(TAG, "deleteRuleByKey error " + appId, ex);
        }
    }

    public RuleItem queryRule(String key) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { key }, this, 支Asm, false,
                    "queryRule(java.lang.String)", new Class[] { String.class }, RuleItem.class);
            if (proxyResult.isSupported) {
                return (RuleItem) proxyResult.result;
            }
        }
        RuleItem item = null;
        try {
            item = getRuleDao().queryForId(key);
        } catch (Throwable ex) {
            LogUtils.e(TAG, "queryRule error " + key, ex);
        }
        return item;
    }

    public int countRuleByAppId(String appId) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { appId }, this, 支Asm, false,
                    "countRuleByAppId(java.lang.String)", new Class[] { String.class }, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // -1 is returned when the query fails or yields no result list, so 0 means the query ran
        // and matched nothing.
        int count = -1;
        try {
            // Whole rows are selected only to count them in memory: getResults loads every
            // matching row into a list whose size becomes the count.
            String sql = "select * from " + RuleItem.TABLE_NAME + " where id like ?";
            // The LIKE pattern is appId followed by "_%"; e.g. appId "a1" gives "a1_%".
            GenericRawResults results = getRuleDao().queryRaw(sql, appId + "_%");
            if (results != null) {
                List<Object> list = results.getResults();
                count = list == null ? -1 : list.size();
            }
            LogUtils.log(TAG, "countRuleByAppId count=" + count + ",appId=" + appId);
        } catch (Throwable ex) {
            LogUtils.e(TAG, "countRuleByAppId error " + appId, ex);
        }
        return count;
    }

    public void insert(ServiceItem serviceItem) {
        if (支Asm != null && PatchProxy
                .proxy(new Object[] { serviceItem }, this, 支Asm, false,
                        "insert(com.alipay.iot.framework.soldetec.biz.sqlite.ServiceItem)",
                        new Class[] { ServiceItem.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            // This is the same upsert as for related apps, keyed by ServiceItem.id.
            Dao.CreateOrUpdateStatus status = getDao().createOrUpdate(serviceItem);
            if (status.isCreated()) {
                LogUtils.log(TAG, "insert service, numLinesChanged=" + status.getNumLinesChanged());
            } else if (status.isUpdated()) {
                LogUtils.log(TAG, "update service, numLinesChanged=" + status.getNumLinesChanged());
            }
        } catch (Throwable ex) {
            // Unlike the rule and related-app methods, the service methods log only the exception,
            // not the item.
            LogUtils.error(TAG, ex);
        }
    }

    public void delete(ServiceItem serviceItem) {
        if (支Asm != null && PatchProxy
                .proxy(new Object[] { serviceItem }, this, 支Asm, false,
                        "delete(com.alipay.iot.framework.soldetec.biz.sqlite.ServiceItem)",
                        new Class[] { ServiceItem.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Removes the row whose id equals serviceItem.id; ret counts the removed rows.
            int ret = getDao().delete(serviceItem);
            LogUtils.log(TAG, "delete ret=" + ret);
        } catch (Throwable ex) {
            LogUtils.error(TAG, ex);
        }
    }

    private Dao<ServiceItem, String> getDao() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getDao()",
                    new Class[0], Dao.class);
            if (proxyResult.isSupported) {
                return (Dao) proxyResult.result;
            }
        }
        // The lookup is lazy and takes no lock. It asks the helper for the ServiceItem Dao, and a
        // failure is logged and leaves mDao null, so this returns null and the next call retries.
        if (mDao == null) {
            try {
                mDao = mSqliteOpenHelper.getDao(ServiceItem.class);
            } catch (Throwable ex) {
                LogUtils.error(TAG, ex);
            }
        }
        return mDao;
    }

    private Dao<RuleItem, String> getRuleDao() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getRuleDao()",
                    new Class[0], Dao.class);
            if (proxyResult.isSupported) {
                return (Dao) proxyResult.result;
            }
        }
        // This is the same lazy pattern as getDao, for the rule table.
        if (mRuleDao == null) {
            try {
                mRuleDao = mSqliteOpenHelper.getDao(RuleItem.class);
            } catch (Throwable ex) {
                LogUtils.error(TAG, ex);
            }
        }
        return mRuleDao;
    }

    private Dao<RelateAppItem, String> getRelateAppDao() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "getRelateAppDao()", new Class[0], Dao.class);
            if (proxyResult.isSupported) {
                return (Dao) proxyResult.result;
            }
        }
        // This is the same lazy pattern, for the related-app table.
        if (mRelateAppDao == null) {
            try {
                mRelateAppDao = mSqliteOpenHelper.getDao(RelateAppItem.class);
            } catch (Throwable ex) {
                LogUtils.error(TAG, ex);
            }
        }
        return mRelateAppDao;
    }

    public void delete(String key) {
        if (支Asm != null && PatchProxy.proxy(new Object[] { key }, this, 支Asm, false,
                "delete(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Deletes by key alone, without building a ServiceItem; ret is 0 when no row has that
            // id.
            int ret = getDao().deleteById(key);
            LogUtils.log(TAG, "delete ret=" + ret + ",id=" + key);
        } catch (Throwable ex) {
            LogUtils.error(TAG, ex);
        }
    }

    public ServiceItem query(String key) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { key }, this, 支Asm, false,
                    "query(java.lang.String)", new Class[] { String.class }, ServiceItem.class);
            if (proxyResult.isSupported) {
                return (ServiceItem) proxyResult.result;
            }
        }
        ServiceItem item = null;
        try {
            // Returns null for a missing row as well as for a caught error.
            item = getDao().queryForId(key);
        } catch (Throwable ex) {
            LogUtils.error(TAG, ex);
        }
        return item;
    }

    public List<ServiceItem> queryAll() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "queryAll()",
                    new Class[0], List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<ServiceItem> list = null;
        try {
            // queryForAll loads every service row at once. The list stays null if the Dao lookup
            // or query fails, so callers must tell null apart from an empty list.
            list = getDao().queryForAll();
        } catch (Throwable ex) {
            LogUtils.error(TAG, ex);
        }
        return list;
    }
}
