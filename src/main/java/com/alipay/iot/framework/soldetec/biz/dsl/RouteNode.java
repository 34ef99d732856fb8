/*
 * Parses a ROUTE node: the base constructor fills the shared fields, and parse turns each
 * conditions entry into a Condition, adding them to the list in JSON order.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由节点定义，在 DSL 数据模型中每个类型为 “ROUTE” 的节点都是路由节点。
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RouteNode extends Node {
    /**
     * conditions is null when the array is missing or empty.
     */
    public List<Condition> conditions; // 路由数据

    private RouteNode(JSONObject jdata, List<Condition> conditions) {
        super(jdata);
        this.conditions = conditions;
    }

    public static RouteNode parse(JSONObject jdata) {
        if (jdata == null) {
            return null;
        }

        JSONArray ja = jdata.getJSONArray("conditions");
        List<Condition> conditions = null;

        for (int i = 0; ja != null && i < ja.size(); i++) {
            if (conditions == null) {
                conditions = new ArrayList<Condition>();
            }

            JSONObject jo = ja.getJSONObject(i);
            // Entries are not caught one by one. A null entry gives a null Condition, which is
            // still added, so the list can hold null elements.
            Condition node = Condition.parse(jo);
            conditions.add(node);
        }

        return new RouteNode(jdata, conditions);
    }

    @Override
    public String toString() {
        return "RouteNode{" +
                "id='" + id +
                ",desc='" + desc +
                ",conditions='" + conditions + "}";
    }
}
