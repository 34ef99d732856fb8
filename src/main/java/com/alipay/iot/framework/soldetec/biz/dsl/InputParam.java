/*
 * Describes one input parameter: its name, reference, type tags, required flag, maximum length and
 * default value. parse reads all of these from JSON and builds nested fields into a tree by
 * calling itself. The PARAM_TYPE constants are the expected paramType strings, but parse stores
 * paramType as read and does not check it against them.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 入参
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class InputParam {
    public static final String PARAM_TYPE_STRING = "String";
    public static final String PARAM_TYPE_NUMBER = "Number";
    public static final String PARAM_TYPE_BOOLEAN = "Boolean";
    public static final String PARAM_TYPE_DATE = "Date";
    public static final String PARAM_TYPE_PRICE = "Price";

    public String              name;       // 参数名
    public String              ref;        // 参数取值
    public String              paramType;  // 参数类型
    public String              specificType;
    public boolean             required;   // 是否必填
    public int                 maxSize;    // 最大长度
    /**
     * defVal keeps whatever JSON type the source holds, such as a string, a number or an object.
     */
    public Object              defVal;     // 默认值
    public List<InputParam>    fields;      // 内部的参数列表;数据结构同上述参数结构

    public static InputParam parse(JSONObject jdata) {
        if (jdata == null) {
            return null;
        }

        InputParam node = new InputParam();
        try {
            node.name = jdata.getString("name");
            node.ref = jdata.getString("ref");
            node.defVal = jdata.get("defVal");
            node.paramType = jdata.getString("paramType");
            node.specificType = jdata.getString("specificType");

            // getBooleanValue and getIntValue return false and 0 for a missing key, so an absent
            // maxSize reads as 0 and an absent required reads as false.
            node.required = jdata.getBooleanValue("required");
            node.maxSize = jdata.getIntValue("maxSize");

            // Nested entries go back through parse with the same per-entry catch that Input uses,
            // so a field inside a field becomes a two-level tree. fields is an empty list when no
            // "fields" key is given.
            List<InputParam> params = new ArrayList<InputParam>();
            JSONArray ja = jdata.getJSONArray("fields");
            for (int i = 0; ja != null && i < ja.size(); i++) {
                try {
                    JSONObject jo = ja.getJSONObject(i);
                    InputParam inputParam = parse(jo);
                    if (inputParam != null) {
                        params.add(inputParam);
                    }
                } catch (Throwable e) {
                    LogUtils.error("Input", e);
                }
            }

            node.fields = params;
        } catch (Throwable e) {
            LogUtils.error("InputParam", e);
        }

        return node;
    }

    @Override
    public String toString() {
        // The output leaves out the nested fields.
        return "{" +
                "name='" + name +
                ",ref='" + ref +
                ",paramType='" + paramType +
                ",specificType='" + specificType +
                ",required='" + required +
                ",maxSize='" + maxSize +
                ",defVal='" + defVal + "}";
    }
}
