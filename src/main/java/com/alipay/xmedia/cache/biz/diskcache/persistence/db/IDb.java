/*
 * Contract for getting a writable SQLite database, where open supplies it and close and release
 * end its use.
 */
package com.alipay.xmedia.cache.biz.diskcache.persistence.db;

import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api" , Level = "framework" , Product = "框架")
public interface IDb {
    SQLiteDatabase open();
    void close();
    void release();
}
