/*
 * Record of one logged method call: a time value, the module, class and method names, and the
 * input and output parameters as strings. It converts to and from a fastjson JSONObject with the
 * same six keys, so createJSON output can be fed back to the JSON constructor. CommonStoreItemDao
 * persists it with time as the primary key.
 */
package com.alipay.iot.middleware.clientaibiz.store;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public class CommonStoreItem {

    /**
     * Doubles as the row's _id key in CommonStoreItemDao, so two items with the same time map to
     * one row. A null time lets the database assign a value on insert.
     */
    private Long    time;            // 时间戳
    private String  moduleName;      // 模块名称
    private String  className;       // 类名称
    private String  methodName;      // 方法名称
    private String  inParams;        // 入参
    private String  outParams;       // 出参
    // 构造函数
    public CommonStoreItem() {
    }
    /**
     * Missing keys read as null through fastjson's getters, so a partial object yields a partly
     * null item.
     */
    public CommonStoreItem(JSONObject object) {
        this.time = object.getLong("time");
        this.moduleName = object.getString("moduleName");
        this.className = object.getString("className");
        this.methodName = object.getString("methodName");
        this.inParams = object.getString("inParams");
        this.outParams = object.getString("outParams");
    }
    /**
     * These key names must match the JSON constructor's, or a round trip loses fields.
     */
    public JSONObject createJSON() {
        JSONObject object = new JSONObject();
        object.put("time", this.time);
        object.put("moduleName", this.moduleName);
        object.put("className", this.className);
        object.put("methodName", this.methodName);
        object.put("inParams", this.inParams);
        object.put("outParams", this.outParams);
        return object;
    }
    /**
     * The argument order matches the DAO's column order, and readEntity relies on it.
     */
    public CommonStoreItem(Long time, String moduleName, String className, String methodName, String inParams, String outParams) {
        this.time = time;
        this.moduleName = moduleName;
        this.className = className;
        this.methodName = methodName;
        this.inParams = inParams;
        this.outParams = outParams;
    }
    // getter方法
    public String getClassName() {
        return className;
    }
    public String getInParams() {
        return inParams;
    }
    public String getMethodName() {
        return methodName;
    }
    public String getModuleName() {
        return moduleName;
    }
    public String getOutParams() {
        return outParams;
    }
    public Long getTime() {
        return time;
    }
    // setter方法
    public void setClassName(String className) {
        this.className = className;
    }
    public void setInParams(String inParams) {
        this.inParams = inParams;
    }
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    public void setOutParams(String outParams) {
        this.outParams = outParams;
    }
    public void setTime(Long time) {
        this.time = time;
    }
}
