/*
 * Maps file paths to local IDs of the form "apml" plus the path's MD5, and back, keeping two
 * in-memory maps in step with a LocalIdDao store. Encoding checks the path-to-ID LRU cache, then
 * the database, then generates a new ID; decoding checks the ID-to-path map, then the database.
 * The database is consulted only when AppUtils.isInTinyProcess() is true. Each encode of a
 * non-empty path and each save writes the pair through to the DAO.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.db.LocalIdDao;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.utils.VideoFileManager;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地ID与文件路径互转工具类
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class OldLocalIdTool implements APMLocalId {

    /**
     * Any string starting with this is treated as a local ID: encodeToLocalId passes it through
     * unchanged and decodeToPath tries to resolve it.
     */
    public static final String PREFIX = "apml";
    private static final String TAG = "LocalIdTool";
    /**
     * Reverse map from local ID to path, with no size limit and emptied only by clean(); it is
     * also handed to the DAO at construction.
     */
    private Map<String, String> mCache = new HashMap<String, String>();
    //保存最多1000个的LocalId和Path对应关系
    private LruCache<String, String> mEncodeCache = new LruCache<String, String>(1000);
    private static OldLocalIdTool sTool;
    private LocalIdDao mDao;

    /**
     * Builds the DAO over mCache and logs how long that took, in milliseconds.
     */
    private OldLocalIdTool() {
        long start = System.currentTimeMillis();
        mDao = new LocalIdDao(mCache);
        long cost = System.currentTimeMillis() - start;
        Logger.D(TAG, "LocalIdTool init time=" + cost);
    }

    public synchronized static OldLocalIdTool get() {
        if (null == sTool) {
            sTool = new OldLocalIdTool();
        }
        return sTool;
    }

    @Override
    public String encodeToLocalId(String path) {
        if (path == null) {
            return null;
        }
        Logger.D(TAG, ">encodeToLocalId path:" + path);
        // Empty input and strings that already carry the prefix are returned as they are, so
        // encoding an ID a second time gives the same ID.
        if(TextUtils.isEmpty(path) || path.startsWith(PREFIX)) {
            return path;
        }
        String localId = mEncodeCache.get(path);
        boolean fromcache = true;
        if (null == localId) {
            localId = queryLocalId(path);
        }

        // The new ID depends only on the path, so the same path always yields the same ID, e.g.
        // "/sdcard/a.mp4" gives "apml" followed by that path's MD5 string.
        if (null == localId) {
            fromcache = false;
            localId = PREFIX + MD5Utils.getMD5String(path);
            mCache.put(localId, path);
            mEncodeCache.put(path, localId);
        }

        Logger.D(TAG, "encodeToLocalId>localId = " + localId + " fromCache=" + fromcache);
        // Saved on every call, including cache hits, so the store holds the pair even when it was
        // known only in memory.
        mDao.save(localId, path);
        return localId;
    }

    /**
     * 从本地数据库中取以path为键值的本地ID资源
     *
     * @param path
     * @return
     */
    private String queryLocalId(String path) {
        String localId = null;
        // Outside the tiny process this returns null, which makes encodeToLocalId generate the ID.
        if (AppUtils.isInTinyProcess()) {
            long start = System.currentTimeMillis();
            localId = mDao.queryLocalIdByPath(path);
            if (!TextUtils.isEmpty(localId)) {
                mCache.put(localId, path);
                mEncodeCache.put(path, localId);
            }

            Logger.D(TAG, " queryLocalId >(local==null)?" + (localId == null) + ", costtime=" + (System.currentTimeMillis() - start));
        }

        return localId;
    }

    /**
     * 保存
     *
     * @param path    path资源的绝对路径
     * @param localId 如：apml100000000
     */
    @Override
    public void saveIdWithPath(String path, String localId) {
        // A null, empty or unprefixed localId throws IllegalArgumentException before any cache is
        // touched.
        if (!TextUtils.isEmpty(localId) && localId.startsWith(PREFIX)) {
            boolean isEmpty = TextUtils.isEmpty(path);
            if (isEmpty) {
                // With no path given, VideoFileManager generates one from the localId; saveId
                // relies on this to register a virtual resource.
                path = VideoFileManager.getInstance().generateVideoPath(localId);
            }
            Logger.D(TAG, "saveIdWithPath localId=" + localId + ", path=" + path + " isEmptyPath=" + isEmpty);
            mEncodeCache.put(path, localId);
            mCache.put(localId, path);
            mDao.save(localId, path);
        } else {
            throw new IllegalArgumentException("localId is error");
        }
    }

    /**
     * 存储虚拟资源ID，用于创建虚拟资源流程
     *
     * @param localId
     */
    public void saveId(String localId) {
        Logger.D(TAG, "saveId=>" + localId);
        saveIdWithPath(null, localId);
    }

    @Override
    public String decodeToPath(String localId) {
        if (localId == null) {
            return null;
        }
        // type only labels the lookup source in the log: 1 for a memory hit or no match, 2 for not
        // in the tiny process, 3 for a database hit.
        int type = 1;
        Logger.D(TAG, "decodeToPath>localId = " + localId);
        String path = null;
        // Strings without the prefix are taken to be paths and returned unchanged.
        if (isLocalIdRes(localId)) {
            path = mCache.get(localId);
            // On a memory hit the pair is written back to the store and the path-to-ID LRU entry
            // is refreshed.
            if (null != path) {//缓存有
                type = 1;
                mDao.save(localId, path);
                syncPathLocalId(path, localId);
            } else if (AppUtils.isInTinyProcess()) {
                //data库查询
                path = mDao.queryPathByLocalId(localId);
                if (!TextUtils.isEmpty(path)) {
                    type = 3;
                    mCache.put(localId, path);
                    syncPathLocalId(path, localId);
                } else {
                    // With no stored path, the localId itself is returned, so callers get their
                    // input back rather than null.
                    type = 1;
                    path = localId;
                }
            } else {
                type = 2;
                path = localId;
            }
        } else {
            path = localId;
        }
        Logger.D(TAG, "decodeToPath>path = " + path + "  fromType = " + type);

        return path;
    }

    /**
     * 将localId对应的path同步进内存对应关系
     * @param path
     * @param localId
     */
    private void syncPathLocalId(String path, String localId) {
        // Empty values are skipped so that no blank key enters the LRU cache.
        if(TextUtils.isEmpty(path) || TextUtils.isEmpty(localId)) {
            Logger.D(TAG, "syncPathLocalId path=" + path  + " localid=" + localId + " empty");
            return;
        }
        if(null == mEncodeCache) {
            Logger.D(TAG, " syncPathLocalId encodeCache = null");
            return;
        }
        if(!localId.equals(mEncodeCache.get(path))) {
            Logger.D(TAG, ">>>syncPathLocalId>path="+path+",localId="+localId);
            mEncodeCache.put(path, localId);
        }
    }

    @Override
    public boolean isLocalIdRes(String localId) {
        // Only a prefix check; it does not confirm that any cache or the store knows the ID.
        return !TextUtils.isEmpty(localId) && localId.startsWith(PREFIX);
    }

    public void setConfig(LocalIdDao.Config config) {
        mDao.setConfig(config);
    }

    @Override
    public void clean() {
        // Exceptions are logged and swallowed, so clean never throws.
        try {
            if (mCache != null) {
                mCache.clear();
            }
            if (mEncodeCache != null) {
                // resize(1) evicts everything except at most the most recently used entry, and the
                // cache keeps a capacity of 1 from then on.
                mEncodeCache.resize(1);
            }
        } catch (Exception e) {
            Logger.D(TAG, "clean exp= " + e.toString());
        }
    }



}
