/*
 * Maps PelsafenAIData to the PELSAFEN_AIDATA SQLite table for greenDAO, which calls these
 * overrides when it inserts, loads and keys entities. The column order is fixed by the Property
 * ordinals 0..7. createTable declares the columns in that order, each bindValues fills statement
 * parameters 1..8 from the same fields, and both readEntity forms read cursor columns
 * offset+0..offset+7. The text column biztime is the primary key, so the row id that SQLite
 * returns on insert is not used as a key. Changing a column means changing all of these places
 * together.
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

/**
 * DAO for table "PELSAFEN_AIDATA".
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenAIDataDao extends AbstractDao<PelsafenAIData, String> {

    public static final String TABLENAME = "PELSAFEN_AIDATA";

    /**
     * Properties of entity PelsafenAIData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class Properties {
        /**
         * The fourth argument marks the primary key; only Biztime sets it, which matches the TEXT
         * PRIMARY KEY column in createTable.
         */
        public final static Property Biztime = new Property(0, String.class, "biztime", true, "BIZTIME");
        public final static Property BizId = new Property(1, String.class, "bizId", false, "BIZ_ID");
        public final static Property BizTid = new Property(2, String.class, "bizTid", false, "BIZ_TID");
        /**
         * The int and long fields map to INTEGER NOT NULL columns, so they are always written, as
         * 0 when nothing was set.
         */
        public final static Property NetworkLevel = new Property(3, int.class, "networkLevel", false, "NETWORK_LEVEL");
        public final static Property FaceRetCode = new Property(4, int.class, "faceRetCode", false, "FACE_RET_CODE");
        public final static Property ZfaceRemoteUploadTime = new Property(5, long.class, "zfaceRemoteUploadTime", false, "ZFACE_REMOTE_UPLOAD_TIME");
        public final static Property Day = new Property(6, long.class, "day", false, "DAY");
        public final static Property Hour = new Property(7, long.class, "hour", false, "HOUR");
    }


    public PelsafenAIDataDao(DaoConfig config) {
        super(config);
    }
    
    public PelsafenAIDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "PELSAFEN_AIDATA",
        // so running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PELSAFEN_AIDATA\" (" + //
                "\"BIZTIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: biztime
                "\"BIZ_ID\" TEXT," + // 1: bizId
                "\"BIZ_TID\" TEXT," + // 2: bizTid
                "\"NETWORK_LEVEL\" INTEGER NOT NULL ," + // 3: networkLevel
                "\"FACE_RET_CODE\" INTEGER NOT NULL ," + // 4: faceRetCode
                "\"ZFACE_REMOTE_UPLOAD_TIME\" INTEGER NOT NULL ," + // 5: zfaceRemoteUploadTime
                "\"DAY\" INTEGER NOT NULL ," + // 6: day
                "\"HOUR\" INTEGER NOT NULL );"); // 7: hour
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds instead of raising an
        // SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PELSAFEN_AIDATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, PelsafenAIData entity) {
        // A null string is skipped rather than bound, so clearing first makes that parameter NULL
        // instead of leaving the value from the previous entity on a reused statement.
        stmt.clearBindings();
 
        String biztime = entity.getBiztime();
        if (biztime != null) {
            // A null biztime leaves parameter 1 NULL, and the NOT NULL primary key column then
            // rejects the insert.
            stmt.bindString(1, biztime);
        }
 
        String bizId = entity.getBizId();
        if (bizId != null) {
            stmt.bindString(2, bizId);
        }
 
        String bizTid = entity.getBizTid();
        if (bizTid != null) {
            stmt.bindString(3, bizTid);
        }
        // The int fields widen to long for bindLong and are stored as SQLite INTEGER.
        stmt.bindLong(4, entity.getNetworkLevel());
        stmt.bindLong(5, entity.getFaceRetCode());
        stmt.bindLong(6, entity.getZfaceRemoteUploadTime());
        stmt.bindLong(7, entity.getDay());
        stmt.bindLong(8, entity.getHour());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the biztime key; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PelsafenAIData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive columns starting at offset. The three text
        // columns may be NULL and become null, while the numeric columns are read directly.
        PelsafenAIData entity = new PelsafenAIData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // biztime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bizId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bizTid
            cursor.getInt(offset + 3), // networkLevel
            cursor.getInt(offset + 4), // faceRetCode
            cursor.getLong(offset + 5), // zfaceRemoteUploadTime
            cursor.getLong(offset + 6), // day
            cursor.getLong(offset + 7) // hour
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PelsafenAIData entity, int offset) {
        // Overwrites every field of an existing entity from the same columns as the constructor
        // form, so no stale value survives a reload.
        entity.setBiztime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBizId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBizTid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNetworkLevel(cursor.getInt(offset + 3));
        entity.setFaceRetCode(cursor.getInt(offset + 4));
        entity.setZfaceRemoteUploadTime(cursor.getLong(offset + 5));
        entity.setDay(cursor.getLong(offset + 6));
        entity.setHour(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(PelsafenAIData entity, long rowId) {
        // Returns biztime and ignores rowId, because the key is the text column and not SQLite's
        // row id.
        return entity.getBiztime();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PelsafenAIData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getBiztime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(PelsafenAIData entity) {
        // Returns true only when biztime is non-null; an empty string still counts as a key.
        return entity.getBiztime() != null;
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, PelsafenAIData entity) {
        // Binds the same values as the DatabaseStatement form above, for the platform
        // SQLiteStatement type; both must keep the same parameter order.
        stmt.clearBindings();
 
        String biztime = entity.getBiztime();
        if (biztime != null) {
            stmt.bindString(1, biztime);
        }
 
        String bizId = entity.getBizId();
        if (bizId != null) {
            stmt.bindString(2, bizId);
        }
 
        String bizTid = entity.getBizTid();
        if (bizTid != null) {
            stmt.bindString(3, bizTid);
        }
        stmt.bindLong(4, entity.getNetworkLevel());
        stmt.bindLong(5, entity.getFaceRetCode());
        stmt.bindLong(6, entity.getZfaceRemoteUploadTime());
        stmt.bindLong(7, entity.getDay());
        stmt.bindLong(8, entity.getHour());
    }

}
