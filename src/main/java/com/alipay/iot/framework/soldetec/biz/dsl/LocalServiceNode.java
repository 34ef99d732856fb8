/*
 * Represents a GENERAL node with local scope. The shared Node fields come from the super
 * constructor, and parse adds the next node id and the Function to run. Node.parse picks this
 * class, and Node.getLocalComponentId reads function.method from it.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 本地组件业务节点
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class LocalServiceNode extends Node {
    public String next; // 下一节点
    public Function function; // 业务节点
    public LocalServiceNode(JSONObject jdata, String next, Function method) {
        super(jdata);
        this.next = next;
        this.function = method;
    }
    public static LocalServiceNode parse(JSONObject jdata) {
        if (jdata == null) {
            return null;
        }

        String next = jdata.getString("next");
        JSONObject functionJson = jdata.getJSONObject("function");
        // function stays null when the JSON has no function object; getLocalComponentId then
        // returns null for this node.
        Function function = null;
        if (functionJson != null) {
            String method = functionJson.getString("method");
            String version = functionJson.getString("version");
            JSONObject inputJson = functionJson.getJSONObject("input");
            // A missing input object makes Input.parse return null, so function.input can be null
            // even when function is set.
            Input input = Input.parse(inputJson);
            function = new Function(method, version, input);
        }
        return new LocalServiceNode(jdata, next, function);
    }

    @Override
    public String toString() {
        return "LocalServiceNode{" +
                "id='" + id +
                "，desc='" + desc +
                "，scope='" + scope +
                ",next='" + next +
                ",function='" + function + "}";
    }
}
