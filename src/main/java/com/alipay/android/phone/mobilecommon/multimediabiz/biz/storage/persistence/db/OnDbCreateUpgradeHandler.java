/*
 * Callback contract for database setup: an implementer gets the SQLite database handle and an
 * ORMLite connection source to create the schema, and gets both again with the old and new version
 * numbers to upgrade it.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.persistence.db;

import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface OnDbCreateUpgradeHandler {

    /**
     * 建库
     */
    void onCreate(SQLiteDatabase db, ConnectionSource cs);

    /**
     * 升级库
     */
    void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion);
}
