/*
 * greenDAO data access object that maps CommonStoreItem to the COMMON_STORE_ITEM table. Properties
 * gives each field a column ordinal from 0 to 5. That order drives the CREATE TABLE column list,
 * the statement bindings and the cursor offsets, so all of them must change together. The time
 * field is the primary key, stored in the _id column. greenDAO calls hasKey, getKey and
 * updateKeyAfterInsert to decide whether an entity is stored and to write back the row id SQLite
 * assigns.
 */
package com.alipay.iot.middleware.clientaibiz.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public class CommonStoreItemDao extends AbstractDao<CommonStoreItem, Long> {

    public static final String TABLENAME = "COMMON_STORE_ITEM";

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
    public static class Properties {
        /**
         * Ordinal 0, with the primary-key flag true. "time" is the entity field and "_id" the
         * column name.
         */
        public final static Property Time = new Property(0, Long.class, "time", true, "_id");

        public final static Property ModuleName = new Property(1, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property ClassName = new Property(2, String.class, "className", false, "CLASS_NAME");
        public final static Property MethodName = new Property(3, String.class, "methodName", false, "METHOD_NAME");
        public final static Property InParams = new Property(4, String.class, "inParams", false, "IN_PARAMS");
        public final static Property OutParams = new Property(5, String.class, "outParams", false, "OUT_PARAMS");

    }

    public CommonStoreItemDao(DaoConfig config) {
        super(config);
    }

    public CommonStoreItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "COMMON_STORE_ITEM", so it can run against an existing database without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_STORE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: time
                "\"MODULE_NAME\" TEXT," + // 1: moduleName
                "\"CLASS_NAME\" TEXT," + // 2: className
                "\"METHOD_NAME\" TEXT," + // 3: methodName
                "\"IN_PARAMS\" TEXT," + // 4: inParams
                "\"OUT_PARAMS\" TEXT);"); // 5: outParams
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_STORE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CommonStoreItem entity) {
        // Clearing first leaves a null field's parameter unbound, meaning NULL, instead of keeping
        // the previous entity's value in a reused statement.
        stmt.clearBindings();

        Long time = entity.getTime();
        if (time != null) {
            // Statement parameters are 1-based, so property ordinal n binds at n + 1: time at 1
            // and outParams at 6.
            stmt.bindLong(1, time);
        }

        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(2, moduleName);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }

        String methodName = entity.getMethodName();
        if (methodName != null) {
            stmt.bindString(4, methodName);
        }

        String inParams = entity.getInParams();
        if (inParams != null) {
            stmt.bindString(5, inParams);
        }

        String outParams = entity.getOutParams();
        if (outParams != null) {
            stmt.bindString(6, outParams);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CommonStoreItem entity) {
        stmt.clearBindings();

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }

        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(2, moduleName);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }

        String methodName = entity.getMethodName();
        if (methodName != null) {
            stmt.bindString(4, methodName);
        }

        String inParams = entity.getInParams();
        if (inParams != null) {
            stmt.bindString(5, inParams);
        }

        String outParams = entity.getOutParams();
        if (outParams != null) {
            stmt.bindString(6, outParams);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommonStoreItem readEntity(Cursor cursor, int offset) {
        // Each column reads as null when the cursor holds NULL, so no field turns into 0 or an
        // empty string.
        CommonStoreItem entity = new CommonStoreItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // time
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // className
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // methodName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inParams
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // outParams
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonStoreItem entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // path above.
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModuleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMethodName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInParams(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOutParams(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public final Long updateKeyAfterInsert(CommonStoreItem entity, long rowId) {
        // Copies the row id SQLite generated into time, so an insert returning row 42 leaves the
        // entity with time 42.
        entity.setTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommonStoreItem entity) {
        if (entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonStoreItem entity) {
        // A null time marks an entity not yet stored. Unlike getKey, this method does not accept a
        // null entity.
        return entity.getTime() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets greenDAO's update calls rewrite existing rows.
        return true;
    }

}
