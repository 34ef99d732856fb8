// Stand-in for the encrypted SQLite's SQLiteDatabase: plain android SQLite (no encryption).
package com.alibaba.sqlcrypto.sqlite;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
