/*
 * Entry point to the greenDAO schema. It registers the CommonStoreItem and PelsafenAIData DAO
 * classes, builds DaoSession objects over one Database, and supplies open helpers that create both
 * tables on first open. Raising SCHEMA_VERSION makes DevOpenHelper drop and recreate every table,
 * which discards stored rows. newDevSession chains the steps: open a writable database, wrap it in
 * a master, and start a session-scoped session.
 */
package com.alipay.iot.middleware.clientaibiz.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Root of the greenDAO schema holding the CommonStoreItem and PelsafenAIData tables.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version given to every OpenHelper. A database stored at a lower version triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CommonStoreItemDao.createTable(db, ifNotExists);
        PelsafenAIDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CommonStoreItemDao.dropTable(db, ifExists);
        PelsafenAIDataDao.dropTable(db, ifExists);
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means CREATE TABLE without IF NOT EXISTS, which fits because onCreate runs
            // only for a fresh database.
            createAllTables(db, false);
        }
    }

    /** 用于生成各个DAO's的Master. */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /** 用于生成各个DAO's的Master. */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, and DaoSession looks up each DAO class there. Both
        // lists must name the same DAOs.
        registerDaoClass(CommonStoreItemDao.class);
        registerDaoClass(PelsafenAIDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to Session scope, so within one session, loading the same key returns the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Upgrades discard all data: both tables are dropped if present and recreated empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new open helper and a new master.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
