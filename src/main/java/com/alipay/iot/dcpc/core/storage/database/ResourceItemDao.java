/*
 * Wraps an ORMLite DAO for ResourceDBItem rows in a single shared instance, offering upsert,
 * delete and lookups by identify, resourceKey, actuatorAppId, resType and taskId. Both getInstance
 * overloads create that one instance around a DCPSqliteOpenHelper. getDao fetches the DAO on first
 * use and caches it, and every data method goes through it. Each data method catches any
 * Throwable, logs it and falls back to null, false or no result instead of throwing. Several
 * lookups fetch rows by resourceKey and then filter or scan them in memory by rollback flag,
 * publishType, version or base version.
 */
package com.alipay.iot.dcpc.core.storage.database;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alipay.iot.dcpc.core.application.DCPApplicationInfo;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public class ResourceItemDao {
    public static final String TAG = "DCP-ResourceDBItem-DAO";

    /**
     * The single shared instance, created lazily by either getInstance overload.
     */
    private static ResourceItemDao sIns;
    private final DCPSqliteOpenHelper mDcpSqliteOpenHelper;
    /**
     * Cached DAO filled by getDao. It stays null if the helper throws, so the next getDao call
     * tries again.
     */
    private Dao<ResourceDBItem, String> mDao;

    private ResourceItemDao(Context context) {
        mDcpSqliteOpenHelper = new DCPSqliteOpenHelper(context);
    }

    /**
     * Only the first call's context is used to build the helper. Later calls return the existing
     * instance and ignore their argument.
     */
    public static ResourceItemDao getInstance(Context context) {
        if (sIns == null) {
            synchronized (ResourceItemDao.class) {
                if (sIns == null) {
                    sIns = new ResourceItemDao(context);
                }
            }
        }
        return sIns;
    }

    /**
     * Same singleton as the other overload, but the context comes from DCPApplicationInfo when no
     * instance exists yet.
     */
    public static ResourceItemDao getInstance() {
        if (sIns == null) {
            synchronized (ResourceItemDao.class) {
                if (sIns == null) {
                    sIns = new ResourceItemDao(DCPApplicationInfo.getInstance().getContext());
                }
            }
        }
        return sIns;
    }

    public void insert(ResourceDBItem item) {
        try {
            // createOrUpdate inserts the row when its id is absent and updates it otherwise. The
            // returned status only drives which log line is written.
            Dao.CreateOrUpdateStatus status = getDao().createOrUpdate(item);
            if (status.isCreated()) {
                DCPLogger.i(TAG, "insert");
            } else if (status.isUpdated()) {
                DCPLogger.i(TAG, "update");
            }
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * insert already swallows its own errors, so this always goes on to re-read the row by
     * identify. The result is what is stored after the write: the old row if the write failed, or
     * null if nothing with that identify exists.
     */
    public ResourceDBItem updateWithResult(ResourceDBItem item) {
        try {
            insert(item);
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
        return queryByIdentify(item.identify);
    }

    public void delete(ResourceDBItem item) {
        try {
            // Deletes by id using item.identify. The returned count is only logged, so deleting a
            // missing row reports 0 and does not fail.
            int deleteIndex = getDao().deleteById(item.identify);
            DCPLogger.i(TAG, "delete ret=" + deleteIndex);
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
    }

    private Dao<ResourceDBItem, String> getDao() {
        if (mDao == null) {
            try {
                mDao = mDcpSqliteOpenHelper.getDao(ResourceDBItem.class);
            } catch (Throwable e) {
                DCPLogger.e(TAG, e.getMessage());
            }
        }
        // Can return null after a failure. Callers then throw inside their own try blocks, and
        // each catch turns that into its fallback result.
        return mDao;
    }

    public List<ResourceDBItem> queryAll() {
        List<ResourceDBItem> result = null;
        try {
            // Null on error, so callers must tell a failure apart from an empty table.
            result = getDao().queryForAll();
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
        return result;
    }

    public ResourceDBItem queryByIdentify(String identify) {
        ResourceDBItem getResourceItem = null;
        try {
            // Only the first matching row is returned. Null means no match or an error.
            List<ResourceDBItem> resourceDBItems = getDao().queryForEq("identify", identify);
            if (resourceDBItems != null && resourceDBItems.size() != 0) {
                getResourceItem = resourceDBItems.get(0);
            }
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
        return getResourceItem;
    }

    /**
     * Despite its name, this looks rows up by resourceKey through queryByResource.
     */
    public ResourceDBItem queryNewestByIdentify(String resourceKey) {
        ResourceDBItem resourceDBItem = null;
        try {
            List<ResourceDBItem> resourceDBItems = queryByResource(resourceKey);
            if (resourceDBItems == null || resourceDBItems.size() == 0) {
                return null;
            }
            // Requires ResourceDBItem to be Comparable. The scan below then walks from the
            // highest-ordered row down to the first one whose isRollback is false. For example,
            // with sorted rows [A, B(rollback), C(rollback)], the loop skips C and B and returns
            // A.
            Collections.sort(resourceDBItems);
            // If every row is a rollback, the loop ends on index 0 and that rollback row is
            // returned rather than null.
            for (int i = resourceDBItems.size() - 1; i >= 0; i--) {
                resourceDBItem = resourceDBItems.get(i);
                if (!resourceDBItem.isRollback) {
                    break;
                }
            }
            DCPLogger.i(TAG, "queryNewestByIdentify result:" + resourceDBItem);
        } catch (Throwable e) {
            DCPLogger.e(TAG, " queryNewestByIdentify error! ");
            resourceDBItem = null;
        }
        return resourceDBItem;
    }

    /**
     * Shared by several lookups below. Null signals an error, while an empty list signals no rows.
     */
    public List<ResourceDBItem> queryByResource(String resourceKey) {
        List<ResourceDBItem> resourceDBItems = null;
        try {
            resourceDBItems = getDao().queryForEq("resourceKey", resourceKey);
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
        return resourceDBItems;
    }

    /**
     * The local name says base, but the list collects the rows that are not base. Null comes back
     * when no rows exist or on error. An empty list comes back when every row is the base one:
     * rows with publishType 16, 3 and 5 yield the two non-base rows.
     */
    public List<ResourceDBItem> queryResourceWithoutBase(String resourceKey) {
        List<ResourceDBItem> baseDBItems = null;
        try {
            List<ResourceDBItem> resourceDBItems = queryByResource(resourceKey);
            if (resourceDBItems == null || resourceDBItems.size() == 0) {
                return null;
            }
            baseDBItems = new ArrayList<ResourceDBItem>();
            for (ResourceDBItem resourceDBItem : resourceDBItems) {
                // publishType 16 marks the base-version resource
                if (resourceDBItem.publishType != 16) {
                    baseDBItems.add(resourceDBItem);
                }
            }
            DCPLogger.i(TAG, "queryResourceWithoutBase result:" + baseDBItems.size());
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
            baseDBItems = null;
        }
        return baseDBItems;
    }


    /**
     * Filters the queryByResource result in memory instead of querying by version.
     */
    public ResourceDBItem queryByResourceByVersion(String resourceKey, String version) {
        ResourceDBItem resourceDBItem = null;
        try {
            List<ResourceDBItem> resourceDBItems = queryByResource(resourceKey);
            if (resourceDBItems == null || resourceDBItems.size() == 0) {
                return null;
            }
            // No sort is done here, so "last" means last in query order. Versions match
            // case-insensitively. If none matches, null is
            // returned. A null version throws inside the try and yields null.
            for (int i = resourceDBItems.size() - 1; i >= 0; i--) {
                if (version.equalsIgnoreCase(resourceDBItems.get(i).resVersion)) {
                    resourceDBItem = resourceDBItems.get(i);
                    break;
                }
            }
            DCPLogger.i(TAG, "queryByResourceByVersion result:" + resourceDBItem);
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
            resourceDBItem = null;
        }
        return resourceDBItem;
    }

    public ResourceDBItem queryHasRollbackResource(String resourceKey, String baseVersion) {
        ResourceDBItem getResourceItem = null;
        try {
            // Queries the DAO directly rather than through queryByResource, so a failure here is
            // logged once by this method.
            List<ResourceDBItem> resourceDBItems = getDao().queryForEq("resourceKey", resourceKey);
            if (resourceDBItems == null || resourceDBItems.size() == 0) {
                return null;
            }
            // Scans the unsorted query result from the end for a rollback item where
            // versionCompare(baseVersion, fromBaseVersion) >= 0. With no match, null is
            // returned.
            for (int i = resourceDBItems.size() - 1; i >= 0; i--) {
                ResourceDBItem item = resourceDBItems.get(i);
                if (item.isRollback && StringUtils.versionCompare(baseVersion, item.fromBaseVersion) >= 0) {
                    getResourceItem = item;
                    break;
                }
            }
            DCPLogger.i(TAG, "queryHasRollbackResource result:" + getResourceItem);
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
            getResourceItem = null;
        }
        return getResourceItem;
    }

    /**
     * 查询resourcekey对应的基线资源对象
     */
    public ResourceDBItem queryBaseVersionByResourceKey(String resourceKey) {
        try {
            // Returns the first base row in query order. If a key had several, later ones are
            // ignored. With no match or on error the result is null.
            List<ResourceDBItem> resourceDBItems = getDao().queryForEq("resourceKey", resourceKey);
            for (ResourceDBItem resourceDBItem : resourceDBItems) {
                // publishType 16 marks the base-version resource
                if (resourceDBItem.publishType == 16) {
                    return resourceDBItem;
                }
            }
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 根据执行器appId查询其所依赖的资源
     */
    public List<ResourceDBItem> queryByActuatorId(String appId) {
        List<ResourceDBItem> resourceDBItems = null;
        try {
            // Null on error. An appId with no rows gives whatever empty result the DAO returns.
            resourceDBItems = getDao().queryForEq("actuatorAppId", appId);
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
        }
        return resourceDBItems;
    }

    /**
     * 查询每个执行器应当包含资源类型
     */
    public Set<String> queryResourceTypeByActuatorId(String appId) {
        Set<String> resAppIdSet = null;
        try {
            // Returns null when the appId has no rows, which differs from an empty set. That case
            // arises when rows exist but all have an empty resType.
            List<ResourceDBItem> resourceDBItems = getDao().queryForEq("actuatorAppId", appId);
            if (resourceDBItems == null || resourceDBItems.isEmpty()) {
                return null;
            }
            resAppIdSet = new HashSet<String>();
            // The set collapses duplicates and drops empty types. Rows typed "x", "x" and ""
            // produce {"x"}.
            for (ResourceDBItem dbItem : resourceDBItems) {
                if (!TextUtils.isEmpty(dbItem.resType)) {
                    resAppIdSet.add(dbItem.resType);
                }
            }
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
            resAppIdSet = null;
        }
        return resAppIdSet;
    }

    /**
     * 是否包含指定合并类资源
     */
    public List<ResourceDBItem> containIntegrationResource(DCPCConstant.ResourceType resourceType) {
        // Returns the matching rows rather than a boolean. The logged true or false only reflects
        // whether the list is non-empty, and callers must test for null and empty themselves.
        List<ResourceDBItem> resourceDBItems = null;
        try {
            resourceDBItems = getDao().queryForEq("resType", resourceType.getTypeName());
            if (resourceDBItems == null || resourceDBItems.size() == 0) {
                DCPLogger.i(TAG, "containTypeName:" + resourceType.getTypeName() + ",ret false");
            } else {
                DCPLogger.i(TAG, "containTypeName:" + resourceType.getTypeName() + ",ret true");
            }
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
            DCPLogger.i(TAG, "containTypeName:" + resourceType.getTypeName() + ",ret false");
            resourceDBItems = null;
        }
        return resourceDBItems;
    }

    /**
     * 根据taskId查询是否存在对应任务
     */
    public boolean containTaskId(String taskId) {
        boolean result = false;
        try {
            // True as soon as any row carries this taskId. A query error is logged and reported as
            // false, the same as a missing task.
            List<ResourceDBItem> resourceDBItems = getDao().queryForEq("taskId", taskId);
            if (resourceDBItems == null || resourceDBItems.size() == 0) {
                DCPLogger.i(TAG, "containTaskId:" + taskId + ",ret false");
            } else {
                DCPLogger.i(TAG, "containTaskId:" + taskId + ",ret true");
                result = true;
            }
        } catch (Throwable e) {
            DCPLogger.e(TAG, e.getMessage());
            DCPLogger.i(TAG, "containTaskId:" + taskId + ",ret false");
        }
        return result;
    }


}
