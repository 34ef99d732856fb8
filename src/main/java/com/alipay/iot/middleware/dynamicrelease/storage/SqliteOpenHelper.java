/*
 * Keeps the local SQLite store of ResourceItem rows for dynamic release, using an ORMLite open
 * helper at schema version 3. Creation builds the table if it is absent. Upgrades add the columns
 * introduced in versions 2 and 3 with plain ALTER TABLE statements. A downgrade drops and
 * recreates the table, then deletes the dynamic files directory under the app files folder. Each
 * lifecycle method first offers the call to PatchProxy and skips its own body when PatchProxy
 * reports the call as supported.
 */
package com.alipay.iot.middleware.dynamicrelease.storage;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.util.DynamicReleaseUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class SqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = SqliteOpenHelper.class.getSimpleName();
    /**
     * The stored schema version is compared with this one to choose onCreate, onUpgrade or
     * onDowngrade. Raising it needs a matching branch in onUpgrade, because a version pair with no
     * branch adds no columns.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "dynamicRelease.db";

    /**
     * Set by the first onUpgrade on this instance, so any later onUpgrade on the same helper runs
     * no SQL, even for a different version pair.
     */
    private volatile boolean isUpdated = false;

    //version = 2
    private static final String ADD_ROLLBACK_COLUMN = "alter table resourceItem add column isRollback boolean;";
    //version = 3
    private static final String ADD_FROM_PUSH_COLUMN = "alter table resourceItem add column isFromPush boolean;";
    /**
     * The two version 3 statements always run together. A version 2 database needs only these two,
     * while a version 1 database needs ADD_ROLLBACK_COLUMN first.
     */
    private static final String ADD_FILE_SIZE_COLUMN = "alter table resourceItem add column fileSize long;";

    SqliteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db,ConnectionSource connectionSource) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{db, connectionSource}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Errors are only logged, so opening continues even if the table could not be created.
            int ret = TableUtils.createTableIfNotExists(connectionSource, ResourceItem.class);
            BioLog.i(TAG, "onCreate ret=" + ret);
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{db, connectionSource, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.i(TAG, "onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion + ",isUpdated:" + this.isUpdated);
        if (!this.isUpdated) {
            // Example: a database stored at version 1 and opened by this helper at version 3 takes
            // the second branch and gains isRollback, isFromPush and fileSize, in that order. Any
            // other pair matches no branch but still sets isUpdated.
            if (oldVersion == 1 && newVersion == 2) {
                db.execSQL(ADD_ROLLBACK_COLUMN);
            } else if (oldVersion == 1 && newVersion == 3) {
                db.execSQL(ADD_ROLLBACK_COLUMN);
                db.execSQL(ADD_FROM_PUSH_COLUMN);
                db.execSQL(ADD_FILE_SIZE_COLUMN);
            } else if (oldVersion == 2 && newVersion == 3) {
                db.execSQL(ADD_FROM_PUSH_COLUMN);
                db.execSQL(ADD_FILE_SIZE_COLUMN);
            }
            this.isUpdated = true;
        }
    }

    @Override
    public synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, "onDowngrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            BioLog.d(TAG, "onDowngrade(), oldVersion=" + oldVersion + ", newVersion=" + newVersion);
            try {
                // Drops the table with errors ignored, then rebuilds an empty one through
                // onCreate, so every stored row is lost on a downgrade.
                int ret = TableUtils.dropTable(this.connectionSource, ResourceItem.class, true);
                BioLog.d(TAG, "onDowngrade() dropTable : ret=" + ret);
                onCreate(db, this.connectionSource);
            } catch (Throwable e) {
                BioLog.w(TAG, e);
            }
            // In its own try so the files directory is still cleared when dropping or recreating
            // the table failed.
            try {
                downgrade();
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }
    }

    private void downgrade() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "downgrade()", new Class[0], Void.TYPE).isSupported) {
            // The path comes from the application context held by ServiceManager, not from the
            // context given to the constructor.
            String str = ServiceManager.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/dynamic/";
            File file = new File(str);
            if (file.exists()) {
                // Any exception from getting the file explorer or deleting files reaches
                // onDowngrade, which logs it as a warning.
                DynamicReleaseUtils.getFileExplorer().deleteFiles(file);
            }
            BioLog.i(TAG, "downgrade");
        }
    }
}
