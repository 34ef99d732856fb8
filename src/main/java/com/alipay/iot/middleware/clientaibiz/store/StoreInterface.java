package com.alipay.iot.middleware.clientaibiz.store;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Table-oriented store that takes JSON in and returns JSON array text. addItem signals failure
 * with a negative return value, not an exception.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public interface StoreInterface {

    /**
     * 对特定数据库添加Item，返回该Id，否则返回负值
     * @param tableName  数据库表名
     * @param jsonObject 数据库键值对
     */
    int addItem(String tableName, JSONObject jsonObject);

    /**
     * 对特定数据库删除Item
     * @param tableName  数据库表名
     * @param jsonCondition  数据库键值对
     */
    boolean deleteItems(String tableName, JSONObject jsonCondition);

    /**
     * 对特定数据库删除所有的Item
     * @param tableName  数据库表名
     */
    boolean deleteAllItems(String tableName);

    /**
     * 查询特定数据库
     * @param tableName  数据库表名
     * @param jsonCondition  查询条件
     * @return 返回的格式为 [ {"time":..., "moduleName" : ...,...}, {}, .... ]
     */
    String getItems(String tableName, JSONObject jsonCondition);

    /**
     * 查询特定数据库
     * @param tableName  数据库表名
     * @return 返回的格式为 [ {"time":..., "moduleName" : ...,...}, {}, .... ]
     */
    String getAllItems(String tableName);

}
