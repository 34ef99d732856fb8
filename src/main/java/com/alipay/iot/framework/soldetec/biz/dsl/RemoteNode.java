/*
 * Represents a GENERAL node with remote scope, built by Node.parse. It reads next and function the
 * same way LocalServiceNode does, but getLocalComponentId returns null for it because it is not a
 * LocalServiceNode.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RemoteNode extends Node {
    public String next;
    public Function function;
    public RemoteNode(JSONObject jdata, String next, Function method) {
        super(jdata);
        this.next = next;
        this.function = method;
    }

    public static RemoteNode parse(JSONObject jdata) {
        if (jdata == null) {
            return null;
        }

        String next = jdata.getString("next");
        JSONObject functionJson = jdata.getJSONObject("function");
        // function stays null without a function object, and its input is null when the function
        // object has no input.
        Function function = null;
        if (functionJson != null) {
            String method = functionJson.getString("method");
            String version = functionJson.getString("version");
            JSONObject inputJson = functionJson.getJSONObject("input");
            Input input = Input.parse(inputJson);
            function = new Function(method, version, input);
        }
        return new RemoteNode(jdata, next, function);
    }

    @Override
    public String toString() {
        // The output leaves out id and scope.
        return "RemoteNode{" +
                "next='" + next +
                ",desc='" + desc +
                ",function='" + function + "}";
    }
}
