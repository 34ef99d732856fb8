/*
 * Opens market.db with a password through OrmLite and keeps its single MarketItem table in step
 * with the schema version. The constructor fixes the file name, version 2 and the password. The
 * base helper then calls onCreate for a new file, onUpgrade when the stored version is lower and
 * onDowngrade when it is higher. Both version-change paths drop the table and rebuild it through
 * onCreate, so stored rows are discarded rather than migrated. Every callback catches Throwable
 * and only logs it.
 */
package com.alipay.zoloz.marketing;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.configCenter.MarketItem;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MarketSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Shares MarketItemDao's tag, so helper and DAO log lines appear under one tag.
     */
    private static final String TAG = MarketItemDao.TAG;

    private static final String DB_NAME = "market.db";

    public static final int DB_VERSION_1 = 1;

    /**
     * Passed to the base class, so a file stored at version 1 is upgraded when opened, which calls
     * onUpgrade(db, cs, 1, 2).
     */
    public static final int DB_VERSION_2 = 2;

    public static ChangeQuickRedirect 支Asm;

    /**
     * Package-private, so only classes in this package create the helper; the password is applied
     * right after the base constructor returns.
     */
    MarketSqliteOpenHelper(Context context, String password) {
        super(context, DB_NAME, null, DB_VERSION_2);
        setPassword(password);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // When 支Asm is set and PatchProxy reports the call as supported, the table work below is
        // skipped; the other two callbacks share this guard.
        if (支Asm != null && PatchProxy.proxy(new Object[]{database, connectionSource}, this, 支Asm, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // ret is the count OrmLite reports; it is only logged, never checked.
            int ret = TableUtils.createTableIfNotExists(connectionSource, MarketItem.class);
            BioLog.d(TAG, "MarketSqliteOpenHelper.onCreate() createTableIfNotExists : ret=" + ret);
        } catch (Throwable e) {
            // The failure is logged and swallowed, so the open goes on even if the table was not
            // created.
            BioLog.w(TAG, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{database, connectionSource, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, 支Asm, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "MarketSqliteOpenHelper.onUpgrade(), oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        try {
            // ignoreErrors=true tolerates a missing table; onCreate then brings the table back
            // empty.
            int ret = TableUtils.dropTable(connectionSource, MarketItem.class, true);
            BioLog.d(TAG, "MarketSqliteOpenHelper.onUpgrade() dropTable : ret=" + ret);
            onCreate(database, connectionSource);
        } catch (Throwable e) {
            // If dropTable throws, onCreate is skipped as well.
            BioLog.w(TAG, e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{database, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, 支Asm, false, "onDowngrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "MarketSqliteOpenHelper.onDowngrade(), oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        try {
            // uses the helper's own connection source field
            int ret = TableUtils.dropTable(connectionSource, MarketItem.class, true);
            BioLog.d(TAG, "MarketSqliteOpenHelper.onDowngrade() dropTable : ret=" + ret);
            onCreate(database, connectionSource);
        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }
    }
}
