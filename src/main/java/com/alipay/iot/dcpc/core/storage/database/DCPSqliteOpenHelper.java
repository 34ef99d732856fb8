/*
 * Opens the resource database through ORMLite and keeps its single table, mapped by
 * ResourceDBItem, in step with schema version 4. A new database gets the full table, and an older
 * one is upgraded by adding the columns each later version introduced. A newer one is dropped,
 * rebuilt empty and then reported to CacheManager. Each callback first offers the call to the
 * ChangeQuickRedirect patch hook and runs its own body only when the hook does not support it.
 */
package com.alipay.iot.dcpc.core.storage.database;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.cache.CacheManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DCPSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_BASE_NAME = "iotdcp_resource.db";
    /**
     * The constructor passes the literal 4 to the base class, the same value as this constant, so
     * the two must change together.
     */
    private static final int DB_VERSION = 4;
    /**
     * Each ALTER adds one column that ResourceDBItem maps; onUpgrade runs one only for a database
     * older than the version that introduced that column.
     */
    private static final String ADD_BUNDLE_NAME_COLUMN = "alter table dcpResourceItem add column bundleName String;";
    private static final String ADD_TASK_EXT_COLUMN = "alter table dcpResourceItem add column taskExtInfo String;";
    private static final String ADD_PRESET_COLUMN = "alter table dcpResourceItem add column isPreset boolean;";
    private static final String ADD_RES_INTEGRATION_COLUMN = "alter table dcpResourceItem add column integrationId String;";
    public static final String TAG = DCPSqliteOpenHelper.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once one upgrade has run, later onUpgrade calls on this helper instance only log and return
     * without issuing any ALTER, so no column is added twice.
     */
    private volatile boolean isUpdated = false;

    public DCPSqliteOpenHelper(Context context) {
        super(context, DB_BASE_NAME, null, 4);
    }

    @Override // com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{database, connectionSource}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            try {
                // Builds the table from ResourceDBItem's annotations; any failure is caught and
                // its message is read but neither logged nor rethrown.
                TableUtils.createTableIfNotExists(connectionSource, ResourceDBItem.class);
            } catch (Throwable th) {
                th.getMessage();
            }
        }
    }

    @Override // com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{database, connectionSource, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            DCPLogger.i(TAG, "onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion + ",isUpdated:" + this.isUpdated);
            // Example: oldVersion 2 to newVersion 4 skips the first step, then adds isPreset and
            // taskExtInfo, then integrationId.
            if (!this.isUpdated) {
                // Each step adds the columns of one version, so an upgrade across several versions
                // runs every step it spans in order.
                if (oldVersion < 2 && newVersion >= 2) {
                    database.execSQL(ADD_BUNDLE_NAME_COLUMN);
                }
                if (oldVersion < 3 && newVersion >= 3) {
                    database.execSQL(ADD_PRESET_COLUMN);
                    database.execSQL(ADD_TASK_EXT_COLUMN);
                }
                if (oldVersion < 4 && newVersion >= 4) {
                    database.execSQL(ADD_RES_INTEGRATION_COLUMN);
                }
                this.isUpdated = true;
            }
        }
    }

    @Override // com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, "onDowngrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            new StringBuilder("onDowngrade(), oldVersion=").append(oldVersion).append(", newVersion=").append(newVersion);
            try {
                // The true flag tells ORMLite to ignore errors such as a missing table; onCreate
                // then recreates it empty with the current columns, so all stored rows are lost.
                TableUtils.dropTable(this.connectionSource, ResourceDBItem.class, true);
                onCreate(db, this.connectionSource);
            } catch (Throwable e) {
            }
            try {
                // Runs after the table rebuild, and its failure is caught so the downgrade
                // callback itself does not throw.
                CacheManager.dbDowngrade();
            } catch (Exception e2) {
            }
        }
    }
}
