/*
 * Keeps one writable SQLite database from the helper open for the object's whole lifetime. open
 * creates it lazily, or reopens it if it was closed. close leaves it open, and only release or
 * finalization closes it.
 */
package com.alipay.xmedia.cache.biz.diskcache.persistence.db;

import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.biz.diskcache.persistence.DatabaseHelper;
import com.alipay.xmedia.cache.biz.diskcache.utils.LogHelper;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api" , Level = "framework" , Product = "框架")
public class NewDb implements IDb {
    private DatabaseHelper mHelper;
    private SQLiteDatabase mDb;
    public NewDb(DatabaseHelper dbHelper){
        this.mHelper = dbHelper;
    }
    @Override
    public SQLiteDatabase open() {
        // The check is repeated inside the lock so that concurrent callers finding no open
        // database fetch it only once.
        if(null == mDb || !mDb.isOpen()) {
            synchronized (this){
                if(null == mDb || !mDb.isOpen()) {
                    try {
                        mDb = mHelper.getWritableDatabase();
                    } catch (Throwable e) {
                        LogHelper.e("NewDb", "open failed", e);
                        mDb = null;
                    }
                }
            }
        }
        return mDb;
    }

    @Override
    public void close() {
        //do not release the sql database
    }

    @Override
    public void release() {
        try {
            // A database that was never opened or is already closed is skipped, and errors while
            // closing are only logged.
            if (null != mDb && mDb.isOpen()) {
                mDb.close();
            }
        } catch (Throwable throwable) {
            LogHelper.e("NewDb", "release>", throwable);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

}
