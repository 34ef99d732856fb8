/*
 * Keeps each cached file's record as a row in a SQLite table, with an APML2Cache of recently read
 * records in front of it. save inserts or replaces a row, then drops expired records and trims by
 * least recent access. get reads memory first, then the table, checks that the file still exists
 * and writes back accessTime. remove deletes the file, the memory entry and the row together.
 * save, get, remove and trim are synchronized on the instance; the queries, the white-list setter
 * and getTotalSize take no lock.
 */
package com.alipay.xmedia.cache.biz.diskcache.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;
import com.alipay.xmedia.cache.biz.diskcache.memory.APML2Cache;
import com.alipay.xmedia.cache.biz.diskcache.naming.FileCacheGenerator;
import com.alipay.xmedia.cache.biz.diskcache.persistence.DatabaseHelper;
import com.alipay.xmedia.cache.biz.diskcache.persistence.db.IDb;
import com.alipay.xmedia.cache.biz.diskcache.persistence.db.NewDb;
import com.alipay.xmedia.cache.biz.diskcache.utils.LogHelper;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The disk cache: files under cacheDir, their records in a database, the latest records also in
 * memory. Past maxSize bytes the least recently used files go; each save also drops up to
 * expiredCount expired files.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class LruDiskCache implements DiskCache {

    private static final String TAG = "LruDiskCache";
    private static final String T = DatabaseHelper.TABLE;

    private final File mCacheDir;
    private final long mMaxSize;
    private final int mExpiredCount;
    private final FileCacheGenerator mGenerator;
    private final APML2Cache mMemCache;
    private final IDb mDb;
    /**
     * Replaced as a whole by setupExpiredWhiteList and volatile, so queryExpiredRecords, which
     * holds no lock, reads either the old set or the new one.
     */
    private volatile Set<String> mExpiredWhiteList = Collections.emptySet();

    public LruDiskCache(Context context, File cacheDir, long maxSize, int expiredCount,
                        FileCacheGenerator generator, APML2Cache memCache) {
        mCacheDir = cacheDir;
        mMaxSize = maxSize;
        mExpiredCount = expiredCount;
        mGenerator = generator;
        mMemCache = memCache;
        // One database per cache directory: its name takes the first 8 characters of the MD5
        // string of the absolute path, so two instances on the same directory open the same file.
        mDb = new NewDb(new DatabaseHelper(context,
                "xmedia_cache_" + MD5Utils.getMD5String(cacheDir.getAbsolutePath()).substring(0, 8) + ".db"));
        // The result of mkdirs is ignored; the directory is only attempted once, here in the
        // constructor.
        cacheDir.mkdirs();
    }

    @Override
    public String getCacheDir() {
        return mCacheDir.getAbsolutePath();
    }

    @Override
    public String genPathByKey(String key) {
        File file = mGenerator.generate(mCacheDir.getAbsolutePath(), key);
        // Creates the parent directory of the generated file so a writer can open the path; when
        // it already exists this does nothing.
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }

    @Override
    public boolean save(String key, int type, int tag, String businessId, long expiredTime) {
        // Records the file at the generated path with no extra, so the file must already have been
        // written there.
        return save(key, genPathByKey(key), type, tag, null, businessId, expiredTime);
    }

    @Override
    public synchronized boolean save(String key, String path, int type, int tag, String extra, String businessId,
                                     long expiredTime) {
        File file = new File(path);
        // Nothing is recorded for an empty key or for a path that is not an existing regular file,
        // so callers write the file before they save it.
        if (TextUtils.isEmpty(key) || !file.isFile()) {
            return false;
        }
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("cacheKey", key);
        values.put("path", path);
        values.put("fileSize", file.length());
        // Both times are set to now, so a key that is saved again counts as just used when trim
        // orders rows by accessTime.
        values.put("modifyTime", now);
        values.put("accessTime", now);
        values.put("businessId", businessId);
        values.put("tag", tag);
        values.put("type", type);
        values.put("expiredTime", expiredTime);
        values.put("extra", extra);
        SQLiteDatabase db = mDb.open();
        // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique constraint
        // replaces it instead of failing; insertWithOnConflict returns -1 on error, which gives
        // false.
        if (db == null || db.insertWithOnConflict(T, null, values, SQLiteDatabase.CONFLICT_REPLACE) < 0) {
            return false;
        }
        // The stale memory entry is dropped so that the next get reads the new row.
        mMemCache.remove(key);
        // Up to mExpiredCount expired records outside the white list are removed before the size
        // check, so they free space before any unexpired file has to go.
        remove(queryExpiredRecords(mExpiredCount, true));
        if (getTotalSize() > mMaxSize) {
            trim();
        }
        return true;
    }

    @Override
    public synchronized FileCacheModel get(String key) {
        FileCacheModel model = mMemCache.get(key);
        if (model == null) {
            // On a memory miss, at most one row is read from the table.
            List<FileCacheModel> found = select("cacheKey = ?", new String[]{key}, null, 1);
            model = found.isEmpty() ? null : found.get(0);
        }
        if (model == null) {
            return null;
        }
        // A record whose file is gone is removed from the table and memory and reported as a miss.
        if (!new File(model.path).isFile()) {
            remove(key);
            return null;
        }
        // The new accessTime is written to the row, so trim's order reflects this read; when the
        // database cannot be opened, only the memory copy is updated.
        model.accessTime = System.currentTimeMillis();
        SQLiteDatabase db = mDb.open();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("accessTime", model.accessTime);
            db.update(T, values, "cacheKey = ?", new String[]{key});
        }
        mMemCache.put(key, model);
        return model;
    }

    @Override
    public synchronized boolean remove(String key) {
        // Reads the row to learn the file path; returns false when no row has this key.
        List<FileCacheModel> found = select("cacheKey = ?", new String[]{key}, null, 1);
        remove(found);
        return !found.isEmpty();
    }

    @Override
    public synchronized void remove(List<FileCacheModel> models) {
        SQLiteDatabase db = mDb.open();
        for (FileCacheModel model : models) {
            // A record with a null path only loses its memory entry and its row.
            if (model.path != null) {
                // The result of delete() is not checked; the row and memory entry are removed
                // either way.
                new File(model.path).delete();
            }
            mMemCache.remove(model.cacheKey);
            if (db != null) {
                db.delete(T, "cacheKey = ?", new String[]{model.cacheKey});
            }
        }
    }

    @Override
    public synchronized void trim() {
        long size = getTotalSize();
        if (size <= mMaxSize) {
            return;
        }
        List<FileCacheModel> removed = new ArrayList<FileCacheModel>();
        // Walks all rows by oldest access and subtracts each size until the running total fits.
        // Example: max 100 MB, total 130 MB, sizes 20, 5, 10, 8 MB: 20 (110), 5 (105) and 10 (95)
        // are removed, and the loop stops before the fourth.
        for (FileCacheModel model : select(null, null, "accessTime ASC", 0)) {
            if (size <= mMaxSize) {
                break;
            }
            removed.add(model);
            size -= model.fileSize;
        }
        LogHelper.d(TAG, "trim " + removed.size() + " files");
        // Deletion happens after the loop; the sizes come from the records, not from the files on
        // disk.
        remove(removed);
    }

    @Override
    public List<String> queryAllBusiness() {
        List<String> result = new ArrayList<String>();
        SQLiteDatabase db = mDb.open();
        if (db != null) {
            // The distinct query gives each business once, and rows with no businessId are left
            // out.
            Cursor c = db.query(true, T, new String[]{"businessId"}, "businessId IS NOT NULL", null, null, null, null, null);
            try {
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    @Override
    public List<FileCacheModel> queryExpiredRecords(int limit, boolean skipWhiteList) {
        List<FileCacheModel> result = new ArrayList<FileCacheModel>();
        // expiredTime > 0 leaves out records that never expire; ascending order puts the records
        // that expired earliest first.
        for (FileCacheModel model : select("expiredTime > 0 AND expiredTime < ?",
                new String[]{String.valueOf(System.currentTimeMillis())}, "expiredTime ASC", 0)) {
            // The limit is checked before the white-list test, so skipped records do not count
            // toward it; a limit of 0 returns an empty list.
            if (result.size() >= limit) {
                break;
            }
            if (!skipWhiteList || !mExpiredWhiteList.contains(model.businessId)) {
                result.add(model);
            }
        }
        return result;
    }

    @Override
    public List<FileCacheModel> query(APMCacheParams params) {
        // "1 = 1" lets every condition be added with " AND ...", whichever conditions are set.
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<String>();
        if (!TextUtils.isEmpty(params.businessId)) {
            where.append(" AND businessId = ?");
            args.add(params.businessId);
        }
        if (!TextUtils.isEmpty(params.businessIdPrefix)) {
            where.append(" AND businessId LIKE ?");
            // A trailing % turns the prefix into a LIKE pattern; any % or _ inside the prefix also
            // act as wildcards.
            args.add(params.businessIdPrefix + "%");
        }
        if (params.cleanTypes != 0) {
            where.append(" AND (type & ?) != 0");
            args.add(String.valueOf(params.cleanTypes));
        }
        if (params.oldInterval > 0) {
            where.append(params.bUseAccessTime ? " AND accessTime < ?" : " AND modifyTime < ?");
            // The cutoff is now minus oldInterval: with now 1,000,000,000 and oldInterval
            // 86,400,000, rows older than 913,600,000 match.
            args.add(String.valueOf(System.currentTimeMillis() - params.oldInterval));
        }
        // params must not be null, because its fields are read without a check.
        return select(where.toString(), args.toArray(new String[0]), null, 0);
    }

    @Override
    public void setupExpiredWhiteList(Set<String> businessIds) {
        // The set is copied, so later changes to the caller's set do not reach the cache.
        mExpiredWhiteList = businessIds == null ? Collections.<String>emptySet() : new HashSet<String>(businessIds);
    }

    @Override
    public long getTotalSize() {
        SQLiteDatabase db = mDb.open();
        if (db == null) {
            return 0;
        }
        // Sums the sizes held in the rows; files on disk that no row names are not counted.
        Cursor c = db.rawQuery("SELECT SUM(fileSize) FROM " + T, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private List<FileCacheModel> select(String where, String[] args, String orderBy, int limit) {
        List<FileCacheModel> result = new ArrayList<FileCacheModel>();
        SQLiteDatabase db = mDb.open();
        if (db == null) {
            return result;
        }
        // A limit of 0 or less adds no LIMIT clause, so all matching rows are returned.
        Cursor c = db.query(T, null, where, args, null, null, orderBy, limit > 0 ? String.valueOf(limit) : null);
        try {
            while (c.moveToNext()) {
                FileCacheModel m = new FileCacheModel();
                // getColumnIndexOrThrow throws if the table lacks any of these columns, so every
                // column read here must exist in the schema.
                m.id = c.getInt(c.getColumnIndexOrThrow("id"));
                m.cacheKey = c.getString(c.getColumnIndexOrThrow("cacheKey"));
                m.aliasKey = c.getString(c.getColumnIndexOrThrow("aliasKey"));
                m.path = c.getString(c.getColumnIndexOrThrow("path"));
                m.fileSize = c.getLong(c.getColumnIndexOrThrow("fileSize"));
                m.modifyTime = c.getLong(c.getColumnIndexOrThrow("modifyTime"));
                m.accessTime = c.getLong(c.getColumnIndexOrThrow("accessTime"));
                m.businessId = c.getString(c.getColumnIndexOrThrow("businessId"));
                m.tag = c.getInt(c.getColumnIndexOrThrow("tag"));
                m.type = c.getInt(c.getColumnIndexOrThrow("type"));
                m.expiredTime = c.getLong(c.getColumnIndexOrThrow("expiredTime"));
                m.extra = c.getString(c.getColumnIndexOrThrow("extra"));
                m.multiAliasKeys = c.getString(c.getColumnIndexOrThrow("multiAliasKeys"));
                result.add(m);
            }
        } finally {
            c.close();
        }
        return result;
    }
}
