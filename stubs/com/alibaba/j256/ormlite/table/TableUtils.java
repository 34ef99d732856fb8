// Stand-in for the renamed ORMLite's TableUtils, handing on to com.j256.ormlite.table.TableUtils.
package com.alibaba.j256.ormlite.table;

import com.alibaba.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public final class TableUtils {

    private TableUtils() {
    }

    public static <T> int createTableIfNotExists(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        return com.j256.ormlite.table.TableUtils.createTableIfNotExists(connectionSource, TableConfigs.of(dataClass));
    }

    public static <T> int dropTable(ConnectionSource connectionSource, Class<T> dataClass, boolean ignoreErrors)
            throws SQLException {
        return com.j256.ormlite.table.TableUtils.dropTable(connectionSource, TableConfigs.of(dataClass), ignoreErrors);
    }
}
