/*
 * Deletes cached media files chosen by query, by age, by app version, or because no record names
 * them. Record-based cleans collect models from the DiskCache and pass them to delete(), which
 * removes one at a time and stops when CleanController is interrupted. The zombie clean instead
 * walks the cache directory itself and deletes files directly. The periodic cleans first pass
 * due(), which reads and writes a last-run time, so a call that is not due costs only a preference
 * read.
 */
package com.alipay.xmedia.cache.biz.clean.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheDeleteCallback;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Removes cached files by rule. Each method answers the bytes it freed. The time-based cleans run at
 * most once per period: the time of the last run is kept in the "xmedia_clean" preferences.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class OldCacheCleaner {

    private static final OldCacheCleaner INSTANCE = new OldCacheCleaner();
    private static final Logger logger = CleanUtils.getCacheCleanLog("OldCacheCleaner");
    /** Untracked files younger than this may still be being written. */
    private static final long ZOMBIE_MIN_AGE = 3600L * 1000;

    public static OldCacheCleaner get() {
        return INSTANCE;
    }

    private static DiskCache cache() {
        // Looked up on each call rather than kept in a field.
        return CacheService.getIns().getDiskCache();
    }

    private static SharedPreferences prefs() {
        return AppUtils.getApplicationContext().getSharedPreferences("xmedia_clean", Context.MODE_PRIVATE);
    }

    /** True, and the run noted, when the named clean did not run within period. */
    private static boolean due(String name, long period) {
        long now = System.currentTimeMillis();
        // A missing key reads 0, so the first call is due. Math.abs also treats a stored time in
        // the future as recent: with period 86,400,000 and a last run at now + 1,000, the gap of
        // 1,000 is under the period and the clean is skipped.
        if (Math.abs(now - prefs().getLong(name, 0)) < period) {
            return false;
        }
        // The run is noted before the clean starts, so a clean that fails or is interrupted still
        // waits a full period before it can run again.
        prefs().edit().putLong(name, now).apply();
        return true;
    }

    /** Removes the given records, reporting progress to the callback. */
    private static long delete(List<FileCacheModel> models, APMCacheDeleteCallback callback) {
        // The total is summed first so that onStart can report it; if the clean is interrupted,
        // count and deleted stay below size and total.
        long total = 0;
        for (FileCacheModel model : models) {
            total += model.fileSize;
        }
        if (callback != null) {
            callback.onStart(models.size(), total);
        }
        long deleted = 0;
        int count = 0;
        for (FileCacheModel model : models) {
            if (CleanController.get().isInterrupt()) {
                break;
            }
            // Removed one record at a time, so an interrupt leaves the remaining records
            // untouched; the record's fileSize is added whether or not its file still existed.
            cache().remove(Collections.singletonList(model));
            deleted += model.fileSize;
            count++;
            CleanUtils.logRemoveFile(logger, model.path);
            if (callback != null) {
                callback.onProgress(count, models.size(), deleted, total);
            }
        }
        if (callback != null) {
            callback.onFinish(count, models.size(), deleted, total);
        }
        return deleted;
    }

    public long deleteCache(APMCacheParams params, APMCacheDeleteCallback callback) {
        // A fresh APMCacheParams sets no conditions, so null params select every record.
        return delete(cache().query(params == null ? new APMCacheParams() : params), callback);
    }

    public long cleanOldCacheByParams(APMCacheParams params) {
        return deleteCache(params, null);
    }

    /** Up to limit files of a business (any business when empty), least recently used first, keeping the white-listed keys. */
    public long deleteCache(Set<String> whiteSet, int limit, String bizType) {
        APMCacheParams params = new APMCacheParams();
        params.businessId = bizType;
        List<FileCacheModel> candidates = cache().query(params);
        // Sorted by accessTime ascending, so the first records in the list are the ones read
        // longest ago.
        Collections.sort(candidates, new Comparator<FileCacheModel>() {
            @Override
            public int compare(FileCacheModel a, FileCacheModel b) {
                return Long.compare(a.accessTime, b.accessTime);
            }
        });
        List<FileCacheModel> removed = new ArrayList<FileCacheModel>();
        for (FileCacheModel model : candidates) {
            // The limit counts removed files, not scanned ones, and white-listed keys do not use
            // it up; a limit of 0 or less removes every match that is not white-listed. Example:
            // limit 2 over keys a, w, b, c with w white-listed removes a and b.
            if (limit > 0 && removed.size() >= limit) {
                break;
            }
            if (whiteSet == null || !whiteSet.contains(model.cacheKey)) {
                removed.add(model);
            }
        }
        return delete(removed, null);
    }

    /** Files not changed for oldInterval ms. */
    public long cleanCacheByTime(long oldInterval, long period) {
        // A non-positive oldInterval returns before due() is called, so it never uses up the
        // period.
        if (oldInterval <= 0 || !due("cleanCacheByTime", period)) {
            return 0;
        }
        APMCacheParams params = new APMCacheParams();
        // bUseAccessTime stays false, so age is measured from modifyTime; with oldInterval
        // 604,800,000, files changed more than seven days ago are removed.
        params.oldInterval = oldInterval;
        return deleteCache(params, null);
    }

    /** After an app upgrade, the files the earlier version stored. */
    public long cleanOldVerCache(boolean force, long period) {
        int version;
        long updated;
        try {
            Context context = AppUtils.getApplicationContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
            updated = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        // When both keys are absent, last defaults to the current version and since to now, so a
        // first run sees no upgrade.
        int last = prefs().getInt("cleanVersion", version);
        long since = prefs().getLong("cleanVersionSince", System.currentTimeMillis());
        // When the version has changed and the stored since is older than the package's
        // lastUpdateTime, since moves to now, so every record changed before this call falls under
        // the cutoff.
        if (last != version && since < updated) {
            since = System.currentTimeMillis();
        }
        // Because of short-circuit evaluation, due() is only called when the version changed or
        // force is set, so an unchanged version does not use up the period.
        boolean run = (last != version || force) && due("cleanOldVerCache", period);
        // The new version is stored only when the clean runs; otherwise last is kept, so a change
        // that due() held back is still pending on the next call. since is stored in both cases.
        prefs().edit().putInt("cleanVersion", run ? version : last).putLong("cleanVersionSince", since).apply();
        if (!run) {
            return 0;
        }
        List<FileCacheModel> old = new ArrayList<FileCacheModel>();
        for (FileCacheModel model : cache().query(new APMCacheParams())) {
            // The cutoff is applied here in memory to all records, not in the query.
            if (model.modifyTime < since) {
                old.add(model);
            }
        }
        return delete(old, null);
    }

    /** Files in the cache directory that no record names. */
    public long cleanZombieCache(long period, Set<String> recordedPaths) {
        if (!due("cleanZombieCache", period)) {
            return 0;
        }
        // recordedPaths must be non-null and hold absolute paths, because each file is looked up
        // by getAbsolutePath().
        return cleanUntracked(new File(cache().getCacheDir()), recordedPaths, System.currentTimeMillis());
    }

    private static long cleanUntracked(File dir, Set<String> recordedPaths, long now) {
        long freed = 0;
        File[] files = dir.listFiles();
        // listFiles() gives null for a missing or unreadable directory, which counts as nothing
        // freed.
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (CleanController.get().isInterrupt()) {
                break;
            }
            if (file.isDirectory()) {
                // The walk goes down into subdirectories; directories themselves are never
                // deleted, only the files in them.
                freed += cleanUntracked(file, recordedPaths, now);
            } else if (!recordedPaths.contains(file.getAbsolutePath()) && now - file.lastModified() > ZOMBIE_MIN_AGE
                    && !TextUtils.isEmpty(file.getName())) {
                // The size is read before the delete, because length() returns 0 once the file is
                // gone; freed only grows when delete() succeeds.
                long size = file.length();
                if (file.delete()) {
                    freed += size;
                    CleanUtils.logRemoveFile(logger, "zombie " + file);
                }
            }
        }
        return freed;
    }
}
