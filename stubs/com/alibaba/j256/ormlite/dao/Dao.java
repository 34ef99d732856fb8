// Stand-in for the renamed ORMLite's Dao: the com.j256 Dao, with the builders and raw results of this package.
package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public interface Dao<T, ID> extends com.j256.ormlite.dao.Dao<T, ID> {

    @Override
    QueryBuilder<T, ID> queryBuilder();

    @Override
    DeleteBuilder<T, ID> deleteBuilder();

    @Override
    GenericRawResults<String[]> queryRaw(String query, String... arguments) throws SQLException;
}
