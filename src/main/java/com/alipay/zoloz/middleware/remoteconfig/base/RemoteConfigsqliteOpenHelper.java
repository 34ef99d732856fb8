/*
 * Opens remoteconfig.db at schema version 1 with a password and manages the RemoteConfigItem table
 * for RemoteConfigItemDao. onCreate creates the table, and onUpgrade and onDowngrade both drop it
 * and call onCreate again, so a version change in either direction discards all stored items.
 * Errors in every callback are logged and swallowed.
 */
package com.alipay.zoloz.middleware.remoteconfig.base;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RemoteConfigsqliteOpenHelper  extends OrmLiteSqliteOpenHelper {
    private static final String  TAG = RemoteConfigItemDao.TAG;
    private static final String DB_NAME = "remoteconfig.db";
    public static final int DB_VERSION_1 = 1;

    /**
     * Package-private, so only code in this package, such as RemoteConfigItemDao, builds it. The
     * cursor factory is null, and setPassword runs in the constructor before any database access
     * through this helper.
     */
    RemoteConfigsqliteOpenHelper(Context context, String password) {
        super(context, DB_NAME, null, DB_VERSION_1);
        setPassword(password);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists lets onUpgrade and onDowngrade reuse onCreate without failing
            // if the table is still present.
            int ret = TableUtils.createTableIfNotExists(connectionSource, RemoteConfigItem.class);
            BioLog.d(TAG, "MarketSqliteOpenHelper.onCreate() createTableIfNotExists : ret=" + ret);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        BioLog.d(TAG, "MarketSqliteOpenHelper.onUpgrade(), oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        try {
            // Passing true as ignoreErrors makes dropTable ignore errors such as the table being
            // absent, so onCreate still runs afterwards.
            int ret = TableUtils.dropTable(connectionSource, RemoteConfigItem.class, true);
            BioLog.d(TAG, "MarketSqliteOpenHelper.onUpgrade() dropTable : ret=" + ret);
            onCreate(database, connectionSource);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        BioLog.d(TAG, "MarketSqliteOpenHelper.onDowngrade(), oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        try {
            // The downgrade callback receives no ConnectionSource, so this uses the inherited
            // connectionSource field.
            int ret = TableUtils.dropTable(connectionSource, RemoteConfigItem.class, true);
            BioLog.d(TAG, "MarketSqliteOpenHelper.onDowngrade() dropTable : ret=" + ret);
            onCreate(database, connectionSource);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }
}
