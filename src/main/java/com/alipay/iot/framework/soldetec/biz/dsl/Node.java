/*
 * Base of the DSL node types. The constructor copies the shared id, desc, type, scope and deposit
 * keys. The static parse sends each JSON node to RouteNode, LocalServiceNode or RemoteNode based
 * on its type and scope.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 节点，公共属性参考字段
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class Node {
    public static final String TYPE_ROUTE   = "ROUTE";   // 节点类型 - 路由节点
    public static final String TYPE_GENERAL = "GENERAL"; // 节点类型 - 业务节点

    public static final String SCOPE_LOCAL  = "local";

    public static final String SCOPE_REMOTE = "remote";

    public String id;
    public String desc;
    public String type;    // 节点类型
    public String scope;   // 服务类型，取值为 remote 时，表示为远程服务节点，取值为 local 时，表示为本地服务节点
    public String deposit;

    /**
     * A null jdata leaves every field null. Subclasses pass their whole node JSON here, so the
     * shared keys are read from the same object as their own keys.
     */
    public Node(JSONObject jdata) {
        if(jdata != null){
            this.id = jdata.getString("id");
            this.desc = jdata.getString("desc");
            this.type = jdata.getString("type");
            this.scope = jdata.getString("scope");
            this.deposit = jdata.getString("deposit");
        }
    }

    public static Node parse(JSONObject jdata){
        if (jdata == null) {
            return null;
        }

        // Any other combination returns null, for example type GENERAL with no scope, or an
        // unknown type. ServiceModel then reads node.id on that null, and its catch drops the
        // entry.
        Node node = null;
        String type = jdata.getString("type");
        // TextUtils.equals accepts null, so a missing type simply matches neither branch instead
        // of throwing.
        if (TextUtils.equals(type, TYPE_ROUTE)) {
            node = RouteNode.parse(jdata);
        } else if (TextUtils.equals(type, TYPE_GENERAL)) {
            String scope = jdata.getString("scope");
            if (TextUtils.equals(scope, SCOPE_LOCAL)) {
                node = LocalServiceNode.parse(jdata);
            } else if (TextUtils.equals(scope, SCOPE_REMOTE)) {
                node = RemoteNode.parse(jdata);
            }
        }

        return node;
    }

    /**
     * Returns function.method only for a LocalServiceNode that has a function; every other node,
     * RemoteNode included, gives null.
     */
    public String getLocalComponentId() {
        String componentId = null;
        if (this instanceof LocalServiceNode) {
            LocalServiceNode node = (LocalServiceNode) this;
            Function n = node.function;
            if (n != null) {
                componentId = n.method;
            }
        }
        return componentId;
    }
}
