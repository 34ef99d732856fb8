/*
 * Creates and migrates the service store's SQLite schema through ORMLite. A new database gets the
 * ServiceItem, RuleItem and RelateAppItem tables at once in onCreate. An older one is brought up
 * one version at a time until it reaches DB_VERSION. A newer one has its tables dropped and
 * rebuilt through onCreate. Tables added to onCreate must also get an upgrade step, or existing
 * installs will never create them.
 */
package com.alipay.iot.framework.soldetec.biz.sqlite;

import android.content.Context;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;

import lombok.SneakyThrows;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    public static final String TAG = SqliteOpenHelper.class.getSimpleName();

    /**
     * Checked at the start of each callback: when it is set and PatchProxy reports support for the
     * call, the callback returns without doing its own work.
     */
    public static ChangeQuickRedirect 支Asm;

    private static final String DB_NAME = "soldetec.db";

    /**
     * Version 4 matches the last branch in onUpgrade, so raising it needs a new step there for
     * installs already at 4.
     */
    private static final int DB_VERSION = 4;

    /**
     * Used only by the version 2 step of onUpgrade, for databases whose ServiceItem table was
     * created without the isSign column.
     */
    private static final String ADD_SIGN_COLUMN_TO_SERVICEITEM = "alter table " + ServiceItem.TABLE_NAME
                                                                 + " add column isSign boolean;";

    SqliteOpenHelper(Context context) {
        // Java requires super to run first, so the base helper gets the context before the null
        // check below can throw.
        super(context, DB_NAME, null, DB_VERSION);

        if (context == null) {
            throw new IllegalArgumentException("context must not null");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        if (支Asm != null && PatchProxy
                .proxy(new Object[] { database, connectionSource }, this, 支Asm, false,
                        "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource)",
                        new Class[] { SQLiteDatabase.class, ConnectionSource.class }, Void.TYPE).isSupported) {
            return;
        }
        // createTableIfNotExists lets this run on a database that already has some tables, which
        // onDowngrade relies on. Any failure here is only logged, so the database can open with
        // tables missing.
        try {
            int ret1 = TableUtils.createTableIfNotExists(connectionSource, ServiceItem.class);
            int ret2 = TableUtils.createTableIfNotExists(connectionSource, RuleItem.class);
            int ret3 = TableUtils.createTableIfNotExists(connectionSource, RelateAppItem.class);
            LogUtils.log(
                    TAG,
                    StringUtils.getAppendString(new Object[] { "onCreate ServiceItem:", Integer.valueOf(ret1),
                            ", RuleItem:", Integer.valueOf(ret2), ", RelateAppItem:", Integer.valueOf(ret3) }));
        } catch (Throwable e) {
            LogUtils.error(TAG, e);
        }
    }

    @Override
    @SneakyThrows
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (支Asm != null && PatchProxy.proxy(
                new Object[] { database, connectionSource, Integer.valueOf(oldVersion), Integer.valueOf(newVersion) },
                this,
                支Asm,
                false,
                "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.alibaba.j256.ormlite.support.ConnectionSource,int,int)",
                new Class[] { SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE }, Void.TYPE)
                .isSupported) {
            return;
        }
        LogUtils.log(TAG, "onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);

        // Steps run in order from the version after oldVersion up to newVersion. For example, 1 to
        // 4 runs steps 2, 3 and 4, and 3 to 4 runs only step 4. A version with no branch does
        // nothing.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (i == 2) {
                // Plain SQL is used because the step adds a column to an existing table rather
                // than creating one. The loop runs each step at most once per upgrade.
                database.execSQL(ADD_SIGN_COLUMN_TO_SERVICEITEM);
                LogUtils.log(TAG, StringUtils.getAppendString(new Object[] { "onUpgrade alert table" }));
            } else if (i == 3) {
                // TableUtils throws a checked SQLException. @SneakyThrows lets it leave onUpgrade
                // unwrapped rather than being caught and logged as in onCreate.
                int ret2 = TableUtils.createTableIfNotExists(connectionSource, RuleItem.class);
                LogUtils.log(TAG,
                        StringUtils.getAppendString(new Object[] { "onUpgrade RuleItem:", Integer.valueOf(ret2) }));
            } else if (i == 4) {
                int ret3 = TableUtils.createTableIfNotExists(connectionSource, RelateAppItem.class);
                LogUtils.log(TAG, StringUtils.getAppendString(
                        new Object[] { "onUpgrade RelateAppItem:", Integer.valueOf(ret3) }));
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The test is the inverse of the other callbacks: the body runs when no redirect is set or
        // the redirect does not report support.
        if (支Asm == null || !PatchProxy.proxy(
                new Object[] { db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion) }, this, 支Asm,
                false,
                "onDowngrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)",
                new Class[] { SQLiteDatabase.class, Integer.TYPE, Integer.TYPE }, Void.TYPE).isSupported) {
            // The tables are dropped, so stored services and rules are lost. onCreate then
            // rebuilds them empty, using the helper's own connection source because this callback
            // is not given one.
            db.execSQL("drop table " + ServiceItem.TABLE_NAME);
            db.execSQL("drop table " + RuleItem.TABLE_NAME);
            db.execSQL("drop table " + RelateAppItem.TABLE_NAME);
            LogUtils.log(TAG, "onDowngrade drop table");
            onCreate(db, getConnectionSource());
        }
    }
}
