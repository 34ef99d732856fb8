/*
 * Creates and upgrades the SQLite file download_info.db, which stores download records and their
 * per-thread segment records. Android's SQLiteOpenHelper calls onCreate when the file has no
 * schema yet, and onUpgrade when the stored version is below DB_VERSION. The column-name constants
 * are the shared vocabulary that the controller queries and the two CREATE statements must agree
 * on. Both download_info and download_thread_info use _id as a TEXT primary key, and a thread row
 * points back to its download through downloadInfoId.
 */
package com.alipay.iot.dcpc.core.download.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DefaultDownloadHelper extends SQLiteOpenHelper{
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Raising this runs onUpgrade on devices that hold an older file. For example, a stored
     * version of 1 with this at 2 calls onUpgrade(db, 1, 2), which reaches case 2.
     */
    private static final int DB_VERSION = 2;

    public static final String DOWNLOAD_THREAD_MAIN_ID = "_id";
    public static final String DOWNLOAD_THREAD_ID = "threadId";
    public static final String DOWNLOAD_THREAD_DOWNLOAD_INFO_ID = "downloadInfoId";
    public static final String DOWNLOAD_THREAD_URI = "uri";
    public static final String DOWNLOAD_THREAD_PROGRESS = "progress";
    public static final String DOWNLOAD_THREAD_START = "threadStart";
    public static final String DOWNLOAD_THREAD_END = "threadEnd";
    public static final String TABLE_NAME_DOWNLOAD_THREAD_INFO = "download_thread_info";

    public static final String DOWNLOAD_COLUMN_STATUS = "status";
    public static final String DOWNLOAD_COLUMN_PROGRESS = "progress";
    public static final String DOWNLOAD_COLUMN_SIZE = "size";
    public static final String DOWNLOAD_COLUMN_VERSION = "version";
    public static final String DOWNLOAD_COLUMN_MAIN_ID = "_id";
    public static final String DOWNLOAD_COLUMN_FLAG = "flag";
    public static final String DOWNLOAD_COLUMN_URI = "uri";
    public static final String DOWNLOAD_COLUMN_TARGET_ID = "targetId";
    public static final String DOWNLOAD_COLUMN_VERIFY_TYPE = "verifyType";
    public static final String DOWNLOAD_COLUMN_PATH = "path";
    public static final String DOWNLOAD_COLUMN_CREATE_AT = "createAt";
    public static final String DOWNLOAD_COLUMN_DIGEST = "digest";
    public static final String DOWNLOAD_COLUMN_PKG_TYPE = "pkgType";
    public static final String TABLE_NAME_DOWNLOAD_INFO = "download_info";
    public static final String DATABASE_NAME = "download_info.db";


    public DefaultDownloadHelper(Context context) {
        super(context, DATABASE_NAME,null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // When a ChangeQuickRedirect is installed and PatchProxy reports the call as supported,
        // the method body is skipped. The same guard opens most method bodies in these files.
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeRedirect, false, "onCreate(android.database.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
                return;
            }
        }
        createTable(sqLiteDatabase);
    }

    private void createTable(SQLiteDatabase sqLiteDatabase){
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[]{sqLiteDatabase}, this, changeRedirect, false, "createTable(android.database.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
                return;
            }
        }
        // IF NOT EXISTS makes the statement harmless when the table is already present. LONG is
        // not a native SQLite type name, so under SQLite's affinity rules it gives the column
        // NUMERIC affinity, which still stores whole numbers as integers. createAt and flag are
        // the only nullable columns.
        String downloadInfoSql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME_DOWNLOAD_INFO+" ("+
                DOWNLOAD_COLUMN_MAIN_ID + " TEXT PRIMARY KEY NOT NULL," +
                DOWNLOAD_COLUMN_TARGET_ID + " TEXT NOT NULL,"+
                DOWNLOAD_COLUMN_VERSION + " TEXT NOT NULL,"+
                DOWNLOAD_COLUMN_CREATE_AT+" LONG," +
                DOWNLOAD_COLUMN_URI+" TEXT NOT NULL,"+
                DOWNLOAD_COLUMN_PATH+" TEXT NOT NULL,"+
                DOWNLOAD_COLUMN_SIZE+" LONG NOT NULL,"+
                DOWNLOAD_COLUMN_PROGRESS+" LONG NOT NULL,"+
                DOWNLOAD_COLUMN_VERIFY_TYPE+" LONG NOT NULL,"+
                DOWNLOAD_COLUMN_DIGEST+" TEXT NOT NULL,"+
                DOWNLOAD_COLUMN_STATUS+" INTEGER NOT NULL,"+
                DOWNLOAD_COLUMN_FLAG+" TEXT," +
                DOWNLOAD_COLUMN_PKG_TYPE+" INTEGER NOT NULL" +
                ");";
        sqLiteDatabase.execSQL(downloadInfoSql);
        //create download thread info table
        String downloadThreadSql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME_DOWNLOAD_THREAD_INFO +" ("+
                DOWNLOAD_THREAD_MAIN_ID + " TEXT PRIMARY KEY NOT NULL," +
                DOWNLOAD_THREAD_ID+ " TEXT NOT NULL,"+
                DOWNLOAD_THREAD_DOWNLOAD_INFO_ID + " TEXT NOT NULL,"+
                DOWNLOAD_THREAD_URI + " TEXT NOT NULL," +
                DOWNLOAD_THREAD_START + " LONG NOT NULL," +
                DOWNLOAD_THREAD_END + " LONG NOT NULL,"+
                DOWNLOAD_THREAD_PROGRESS + " LONG NOT NULL"+
                ");";
        sqLiteDatabase.execSQL(downloadThreadSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[]{sqLiteDatabase, oldVersion, newVersion}, this, changeRedirect, false, "onUpgrade(android.database.sqlite.SQLiteDatabase,int,int)", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Only a target version of 2 changes the schema, and any other value leaves it as it is.
        // Rows that already exist read NULL in the added pkgType column, because the column is
        // added without NOT NULL or a default, whereas a freshly created table declares it NOT
        // NULL.
        switch (newVersion) {
            case 2:
                sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME_DOWNLOAD_INFO + " ADD COLUMN " +DOWNLOAD_COLUMN_PKG_TYPE+" INTEGER");
                break;
            default:
                break;
        }
    }
}
