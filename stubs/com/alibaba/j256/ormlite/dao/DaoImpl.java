// Stand-in part of the renamed ORMLite: a Dao over com.j256 BaseDaoImpl for an entity with com.alibaba annotations.
package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.table.TableConfigs;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.SQLException;

public class DaoImpl<T, ID> extends BaseDaoImpl<T, ID> implements Dao<T, ID> {

    public DaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, TableConfigs.of(dataClass));
    }

    @Override
    public QueryBuilder<T, ID> queryBuilder() {
        checkForInitialized();
        return new QueryBuilder<>(databaseType, tableInfo, this);
    }

    @Override
    public DeleteBuilder<T, ID> deleteBuilder() {
        checkForInitialized();
        return new DeleteBuilder<>(databaseType, tableInfo, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GenericRawResults<String[]> queryRaw(String query, String... arguments) throws SQLException {
        final com.j256.ormlite.dao.GenericRawResults<String[]> results = super.queryRaw(query, arguments);
        return (GenericRawResults<String[]>) Proxy.newProxyInstance(GenericRawResults.class.getClassLoader(),
                new Class<?>[]{GenericRawResults.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(results, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                });
    }
}
