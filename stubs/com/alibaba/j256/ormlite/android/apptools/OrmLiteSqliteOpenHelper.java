// Stand-in for the renamed ORMLite's OrmLiteSqliteOpenHelper: a platform SQLiteOpenHelper with a com.j256 AndroidConnectionSource (the password is not used: plain SQLite).
package com.alibaba.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.DaoImpl;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    private static final class OrmConnectionSource extends AndroidConnectionSource implements ConnectionSource {
        OrmConnectionSource(SQLiteOpenHelper helper) {
            super(helper);
        }
    }

    protected final ConnectionSource connectionSource = new OrmConnectionSource(this);
    private final Map<Class<?>, Dao<?, ?>> daos = new ConcurrentHashMap<>();

    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   android.database.sqlite.SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Empty in this stub: the password is ignored and the database is opened as plain, unencrypted
     * SQLite, whereas the encrypted helper it imitates uses the password as the database key.
     */
    public void setPassword(String password) {
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                   int newVersion);

    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    @SuppressWarnings("unchecked")
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        Dao<?, ?> dao = daos.get(clazz);
        if (dao == null) {
            dao = new DaoImpl<T, Object>(connectionSource, clazz);
            daos.put(clazz, dao);
        }
        return (D) dao;
    }

    /**
     * Runs a step inside the platform's open, when getWritableDatabase may not be called: the
     * connection source uses the database being opened.
     */
    private void withDatabase(android.database.sqlite.SQLiteDatabase db, Runnable step) {
        DatabaseConnection connection = connectionSource.getSpecialConnection(null);
        boolean saved = false;
        if (connection == null) {
            connection = new AndroidDatabaseConnection(db, true);
            try {
                saved = connectionSource.saveSpecialConnection(connection);
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            step.run();
        } finally {
            if (saved) {
                connectionSource.clearSpecialConnection(connection);
            }
        }
    }

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase db) {
        withDatabase(db, () -> onCreate(new SQLiteDatabase(db), connectionSource));
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        withDatabase(db, () -> onUpgrade(new SQLiteDatabase(db), connectionSource, oldVersion, newVersion));
    }

    @Override
    public final void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        withDatabase(db, () -> onDowngrade(new SQLiteDatabase(db), oldVersion, newVersion));
    }

    @Override
    public void close() {
        super.close();
        connectionSource.closeQuietly();
        daos.clear();
    }
}
