/*
 * Shares one writable SQLite database by reference counting under one lock. Each open must be
 * paired with one close. The first open fetches the database from the helper and later opens reuse
 * it. The close that brings the count to zero closes it, and release does nothing.
 */
package com.alipay.xmedia.cache.biz.diskcache.persistence.db;

import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.biz.diskcache.persistence.DatabaseHelper;
import com.alipay.xmedia.cache.biz.diskcache.utils.LogHelper;

import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api" , Level = "framework" , Product = "框架")
public class OldDb implements IDb {
    private static final String TAG = "OldDb";
    /**
     * Counts opens not yet matched by a close. For example, open, open, close leaves the count at
     * 1 with the database open, and one more close reaches 0 and closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger(0);
    private SQLiteDatabase mDb = null;
    private final Object mDBLock = new Object();
    private DatabaseHelper mHelper;
    public OldDb(DatabaseHelper dbHelper){
        this.mHelper = dbHelper;
    }
    @Override
    public void close() {
        synchronized (mDBLock) {
            if (mOpenCounter.decrementAndGet() == 0) {
                // Closing database
                if (mDb != null) {
                    try {
                        mDb.close();
                    } catch (Throwable e) {
                        LogHelper.e(TAG, "close failed", e);
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        //do nothing
    }

    @Override
    public SQLiteDatabase open() {
        synchronized (mDBLock) {
            if (mOpenCounter.incrementAndGet() == 1){
                // Opening new database
                try {
                    mDb = mHelper.getWritableDatabase();
                } catch (RuntimeException e) {
                    // The increment is undone so the failed attempt is not counted and the next
                    // open fetches from the helper again.
                    mOpenCounter.decrementAndGet();
                    throw e;
                }
                // A null result is only logged, and the count stays incremented.
                if(null == mDb){
                    LogHelper.e(TAG," getWritableDatabase return null");
                }else{
                    LogHelper.d(TAG,"mDb:"+mDb);
                }

            }
        }
        return mDb;
    }

}
