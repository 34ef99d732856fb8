/*
 * Persists ResourceItem rows through an ORMLite Dao over SqliteOpenHelper and offers lookups by
 * the fileIdentify primary key and by the iotSdkIdentify, fileMD5 and taskId columns. A single
 * instance is created lazily by ins(context) or getInstance(), and the Dao is opened on first use
 * by getDao(). Every public operation catches its own failure, logs it, reports it through
 * reportException and returns null, false or nothing, so callers see a failure only as an empty
 * result. Higher-level operations such as resetResource, deleteDuplicateResourceItem and
 * queryNewestByIdentify are built on queryForEq plus the single-row delete.
 */
package com.alipay.iot.middleware.dynamicrelease.storage;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IResourceItemInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceItemDao implements IResourceItemInterface {
    // hot-patch redirect hook, assigned by name by the patch framework
    public static ChangeQuickRedirect 支Asm;
    public static final String TAG = "DL_" + ResourceItemDao.class.getSimpleName();
    /**
     * Created once in the constructor; it owns the database that getDao opens.
     */
    private final SqliteOpenHelper mSqliteOpenHelper;
    /**
     * Lazily set by getDao; it stays null if opening fails, and getDao retries on the next call.
     */
    private Dao<ResourceItem, String> mDao;
    /**
     * The single shared instance, created by whichever of ins or getInstance runs first.
     */
    private static ResourceItemDao sIns;

    private ResourceItemDao(Context context) {
        mSqliteOpenHelper = new SqliteOpenHelper(context);
    }

    public static ResourceItemDao ins(Context context) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                    "ins(android.content.Context)", new Class[]{Context.class}, ResourceItemDao.class);
            if (result.isSupported) {
                return (ResourceItemDao) result.result;
            }
        }
        // Double-checked creation: only the first call's context is used, and the contexts passed
        // to later calls are ignored.
        if (sIns == null) {
            synchronized (ResourceItemDao.class) {
                if (sIns == null) {
                    sIns = new ResourceItemDao(context);
                }
            }
        }
        return sIns;
    }

    public static ResourceItemDao getInstance() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0],
                    ResourceItemDao.class);
            if (result.isSupported) {
                return (ResourceItemDao) result.result;
            }
        }
        if (sIns == null) {
            synchronized (ResourceItemDao.class) {
                if (sIns == null) {
                    // Falls back to the application context from ServiceManager when no caller has
                    // supplied one through ins.
                    Context context = ServiceManager.getInstance().getApplicationContext();
                    sIns = new ResourceItemDao(context);
                }
            }
        }
        return sIns;
    }

    @Override
    public void insert(ResourceItem item) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{item}, this, 支Asm, false,
                "insert(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
                new Class[]{ResourceItem.class}, void.class).isSupported) {
            return;
        }
        try {
            // createOrUpdate matches on the id field, which is fileIdentify (the same key used by
            // deleteById and queryForId), so inserting an item with an existing fileIdentify
            // overwrites that row instead of adding a second one.
            Dao.CreateOrUpdateStatus createOrUpdateStatus = this.getDao().createOrUpdate(item);
            if (createOrUpdateStatus.isCreated()) {
                BioLog.i(TAG, "insert");
            } else if (createOrUpdateStatus.isUpdated()) {
                BioLog.i(TAG, "update");
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("insert", throwable);
        }
    }

    @Override
    public void delete(ResourceItem item) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{item}, this, 支Asm, false,
                "delete(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
                new Class[]{ResourceItem.class}, void.class).isSupported) {
            return;
        }
        try {
            // deleteById returns the number of rows removed, 0 when no row has this fileIdentify.
            int ret = this.getDao().deleteById(item.fileIdentify);
            BioLog.i(TAG, "delete ret=" + ret);
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("delete", throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private Dao<ResourceItem, String> getDao() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getDao()", new Class[0],
                    Dao.class);
            if (result.isSupported) {
                return (Dao<ResourceItem, String>) result.result;
            }
        }
        // If getDao fails it returns null, and callers then fail on the null Dao inside their own
        // try block, so one database failure is reported twice: once here and once by the caller.
        if (mDao == null) {
            try {
                this.mDao = this.mSqliteOpenHelper.getDao(ResourceItem.class);
            } catch (Throwable throwable) {
                BioLog.e(TAG, throwable);
                reportException("getDao", throwable);
            }
        }

        return this.mDao;
    }

    public ResourceItem query(String fileIdentify) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{fileIdentify}, this, 支Asm, false,
                    "query(java.lang.String)", new Class[]{String.class}, ResourceItem.class);
            if (result.isSupported) {
                return (ResourceItem) result.result;
            }
        }
        ResourceItem item = null;
        try {
            // queryForId returns null when no row matches, which the caller cannot tell apart from
            // a failed query.
            item = this.getDao().queryForId(fileIdentify);
            BioLog.i(TAG, "res id:" + fileIdentify + ",ret is null:" + (item == null));
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("query", throwable);
        }
        return item;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResourceItem> queryByIdentify(String identifyId) {//标识的一批ResourceItem的集合
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{identifyId}, this, 支Asm, false,
                    "queryByIdentify(java.lang.String)", new Class[]{String.class}, List.class);
            if (result.isSupported) {
                return (List<ResourceItem>) result.result;
            }
        }
        List<ResourceItem> items = null;

        try {
            // Matches the iotSdkIdentify column; the result is null on failure rather than an
            // empty list.
            items = this.getDao().queryForEq("iotSdkIdentify", identifyId);
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("queryByIdentify", throwable);
        }

        return items;
    }

    @Override
    public ResourceItem queryNewestByIdentify(String identifyId) {//last item in sorted order that is not rolled back
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{identifyId}, this, 支Asm, false,
                    "queryNewestByIdentify(java.lang.String)", new Class[]{String.class}, ResourceItem.class);
            if (result.isSupported) {
                return (ResourceItem) result.result;
            }
        }
        ResourceItem item = null;
        try {
            // Relies on queryByIdentify, which swallows its own errors, so a failed query shows up
            // here as null.
            List<ResourceItem> itemList = queryByIdentify(identifyId);
            if (itemList == null || itemList.size() == 0) {
                return null;
            }
            // Uses ResourceItem's natural ordering, so "newest" means the last element under that
            // compareTo.
            Collections.sort(itemList);
            // Walks back from the end and stops at the first item that is not rolled back; if
            // every item is rolled back, the loop ends on the first sorted element and that item
            // is returned.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                item = itemList.get(i);
                if (!item.isRollback) {
                    break;
                }
            }
            BioLog.i(TAG, "queryNewestByIdentify result:" + item);
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("queryNewestByIdentify", throwable);
        }
        return item;
    }


    @Override
    public ResourceItem queryByFileMd5(String md5) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{md5}, this, 支Asm, false,
                    "queryByFileMd5(java.lang.String)", new Class[]{String.class}, ResourceItem.class);
            if (result.isSupported) {
                return (ResourceItem) result.result;
            }
        }
        ResourceItem item = null;
        try {
            List<ResourceItem> itemList = this.getDao().queryForEq("fileMD5", md5);
            if (itemList != null && itemList.size() != 0) {
                // No ORDER BY is given, so "last" is the last row in the order the query returns
                // them.
                item = itemList.get(itemList.size() - 1);//列表中的最后一个
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("queryByFileMd5", throwable);
        }
        return item;
    }

    @SuppressWarnings("unchecked")
    public List<ResourceItem> queryAll() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "queryAll()", new Class[0],
                    List.class);
            if (result.isSupported) {
                return (List<ResourceItem>) result.result;
            }
        }
        List<ResourceItem> list = null;
        try {
            list = this.getDao().queryForAll();
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("queryAll", throwable);
        }
        return list;
    }

    /**
     * rm all the resource About the iotSdkIdentify(非内置的Resource)
     */
    public void resetResource(String iotSdkIdentify) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{iotSdkIdentify}, this, 支Asm, false,
                "resetResource(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        BioLog.i(TAG, "resetResource iotSdkIdentify:" + iotSdkIdentify);
        try {
            // Each matching row is deleted on its own through delete(), which catches its own
            // errors, so one failed delete does not stop the rest.
            List<ResourceItem> itemList = this.getDao().queryForEq("iotSdkIdentify", iotSdkIdentify);
            if (itemList != null) {
                for (ResourceItem item : itemList) {
                    // Items reporting isInternal are kept; only the others are removed.
                    if (!item.isInternal()) {//除去那些内置的
                        delete(item);
                    }
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
            reportException("resetResource", e);
        }
    }

    public ResourceItem queryByIoTIdentify(String identifyId) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{identifyId}, this, 支Asm, false,
                    "queryByIoTIdentify(java.lang.String)", new Class[]{String.class}, ResourceItem.class);
            if (result.isSupported) {
                return (ResourceItem) result.result;
            }
        }
        ResourceItem item = null;
        try {
            List<ResourceItem> itemList = this.getDao().queryForEq("iotSdkIdentify", identifyId);
            if (itemList != null && itemList.size() != 0) {
                // Returns the first matching row in query order, while queryByFileMd5 takes the
                // last.
                item = itemList.get(0);
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("queryByIoTIdentify", throwable);
        }
        return item;
    }

    /**
     * 低版本的直接干掉
     */
    public void deleteDuplicateResourceItem(ResourceItem resourceItem) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{resourceItem}, this, 支Asm, false,
                "deleteDuplicateResourceItem(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
                new Class[]{ResourceItem.class}, void.class).isSupported) {
            return;
        }
        try {
            // Passes the item's identify value to queryByIdentify, which matches it against the
            // iotSdkIdentify column.
            List<ResourceItem> items = this.queryByIdentify(resourceItem.identify);
            if (items == null || items.size() == 0) {
                return;
            }
            for (ResourceItem item : items) {
                // Deletes only rows that compareVersion ranks strictly lower than the given item;
                // rows with an equal or higher version, including the item itself, are kept, and
                // internal items are not exempt, unlike in resetResource.
                if (StringUtils.compareVersion(item.resVersion, resourceItem.resVersion) < 0) {
                    delete(item);
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
            reportException("deleteDuplicateResourceItem", e);
        }
    }

    public boolean containTaskId(String taskId) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{taskId}, this, 支Asm, false,
                    "containTaskId(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = false;
        try {
            // True as soon as any row carries this taskId; a query failure yields false.
            List<ResourceItem> itemList = this.getDao().queryForEq("taskId", taskId);
            if (itemList != null && itemList.size() != 0) {
                ret = true;
                BioLog.i(TAG, "containTaskId:" + taskId + ",ret " + ret);
            } else {
                BioLog.i(TAG, "containTaskId:" + taskId + ",ret " + ret);
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            reportException("containTaskId", throwable);
            BioLog.i(TAG, "containTaskId:" + taskId + ",ret " + ret);
        }
        return ret;
    }

    private void reportException(String method, Throwable throwable) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{method, throwable}, this, 支Asm, false,
                "reportException(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class},
                void.class).isSupported) {
            return;
        }
        // Sends one event per failure, carrying the method name as subMsg and the throwable's
        // string form, so the report holds no stack trace.
        Map<String, String> customMap = new HashMap<String, String>(4);
        customMap.put("subMsg", method);
        customMap.put("throwable", String.valueOf(throwable));
        AlipayLoggerFactory.getEventLogger().event("104514958", "smile", customMap);
    }
}
