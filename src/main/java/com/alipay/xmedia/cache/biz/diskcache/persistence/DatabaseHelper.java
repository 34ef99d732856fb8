/*
 * Opens the cache's SQLite database at version 1 and, on first open, creates its single file_cache
 * table, which holds one row per cached file keyed by a unique cacheKey.
 */
package com.alipay.xmedia.cache.biz.diskcache.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.framework.MpaasClassInfo;

/** The database of the cache's records, one table of FileCacheModel rows. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE = "file_cache";

    public DatabaseHelper(Context context, String name) {
        // The null cursor factory selects the default cursors; SQLiteOpenHelper compares the
        // version 1 given here with the stored version to decide whether onUpgrade runs.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cacheKey is UNIQUE NOT NULL, so inserting a second row with an existing key breaks the
        // constraint; sizes and times are stored as INTEGER.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, cacheKey TEXT UNIQUE NOT NULL,"
                + " aliasKey TEXT, path TEXT, fileSize INTEGER, modifyTime INTEGER, accessTime INTEGER,"
                + " businessId TEXT, tag INTEGER, type INTEGER, expiredTime INTEGER, extra TEXT, multiAliasKeys TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
