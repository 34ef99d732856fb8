/*
 * Turns one routing branch of a ROUTE node from JSON into the id of the node to go to next, plus
 * the list of checks that pick that branch. RouteNode.parse calls parse once for each entry of its
 * conditions array. The checks are read from the key "value", and each of their entries also has
 * its own "value".
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个节点有多个转发条件，一个条件有多个值
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class Condition {
    public String        next;    // 下一个节点ref ID
    public List<ConditionValue> values;  // 判断条件

    public Condition(String next, List<ConditionValue> values){
        this.next = next;
        this.values = values;
    }

    public static Condition parse(JSONObject jdata) {
        if (jdata == null) {
            return null;
        }
        String next = jdata.getString("next");
        JSONArray ja = jdata.getJSONArray("value");
        // values is only created inside the loop, so it stays null, not empty, when the "value"
        // array is missing or has no entries.
        List<ConditionValue> values = null;

        for(int i=0; ja!=null && i< ja.size(); i++) {
            if (values == null) {
                values = new ArrayList<ConditionValue>();
            }

            // A null entry makes jo null, and the getString on the next line then throws; nothing
            // here catches it, so the exception leaves parse.
            JSONObject jo = ja.getJSONObject(i);
            String ref = jo.getString("ref");
            Object obj = jo.get("value");
            ConditionValue cv = new ConditionValue(ref, obj);
            values.add(cv);
        }

        return new Condition(next, values);
    }

    @Override
    public String toString() {
        return "Condition{" +
                "next='" + next +
                "values='" + values + "}";
    }
}
