// Stand-in for the renamed ORMLite's QueryBuilder: the com.j256 QueryBuilder.
package com.alibaba.j256.ormlite.stmt;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.table.TableInfo;

public class QueryBuilder<T, ID> extends com.j256.ormlite.stmt.QueryBuilder<T, ID> {

    public QueryBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
        super(databaseType, tableInfo, dao);
    }
}
