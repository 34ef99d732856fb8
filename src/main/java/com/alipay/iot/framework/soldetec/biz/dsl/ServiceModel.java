/*
 * Parses a service definition string into a ServiceModel. parse first reads serviceCode, version,
 * the timeout and dslVersion. For dslVersion 2 or higher, or when enhance is true, it keeps only
 * those values plus the raw string, and start, scope, input and nodeMap stay null. Otherwise it
 * builds the native model: the service Input and a map from each node id to the Node that
 * Node.parse returns. The input string is stored in dsl in both cases.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务模型解析
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ServiceModel {
    private static final String TAG = "ServiceModel";

    public static final int DSL_VERSION_NATIVE = 1;   // 客户端原生本地方式

    public static final int DSL_VERSION_JS = 2;       // JS版本, 服务编排内容包含在dsl字段内.

    public String        serviceCode;
    public String        version;
    public long          serviceDefaultTimeout;
    public int           dslVersion;
    public String        start;
    public String        scope;
    public Input         input;           // 入参
    public Map<String, Node> nodeMap;     // 节点
    public String        dsl;               // dsl模块

    private ServiceModel(String serviceCode, String version, long serviceDefaultTimeout, int dslVersion, String dsl) {
        this.serviceCode = serviceCode;
        this.version = version;
        this.serviceDefaultTimeout = serviceDefaultTimeout;
        this.dslVersion = dslVersion;
        this.dsl = dsl;
    }

    private ServiceModel(String serviceCode, String version, long serviceDefaultTimeout, int dslVersion, String start, String scope, Input input,
                         Map<String, Node> nodeMap, String dsl) {
        this.serviceCode = serviceCode;
        this.version = version;
        this.serviceDefaultTimeout = serviceDefaultTimeout;
        this.dslVersion = dslVersion;
        this.start = start;
        this.scope = scope;
        this.input = input;
        this.nodeMap = nodeMap;
        this.dsl = dsl;
    }

    /**
     * Same as parse(dsl, false), so the format is chosen by dslVersion alone.
     */
    public static ServiceModel parse(String dsl) {
        return parse(dsl, false);
    }

    public static ServiceModel parse(String dsl, boolean enhance) {
        JSONObject jo = FastJsonProxy.parseObject(dsl);
        // sm stays null, and null is returned, when parseObject returns null.
        ServiceModel sm = null;

        if (jo != null) {
            String sc = jo.getString("serviceCode");
            String v = jo.getString("version");

            // 默认 180s
            long defaultTimeout = 180000;
            // Only a present key overrides the 180000 ms default; a key that is present with a
            // null value gives 0, not the default.
            if(jo.containsKey("serviceDefaultTimeout")) {
                defaultTimeout = jo.getLongValue("serviceDefaultTimeout");
            }
            // A missing dslVersion reads as 0, which is below DSL_VERSION_JS and so takes the
            // native branch; 0, 1 and negative values all go native, since DSL_VERSION_NATIVE is
            // never compared.
            int dslVersion = jo.getIntValue("dslVersion");
            LogUtils.i(TAG, "start parse nodes dsl version " + dslVersion + "; serviceCode=" + sc);
            if (dslVersion >= DSL_VERSION_JS || enhance) {
                sm = new ServiceModel(sc, v, defaultTimeout, dslVersion, dsl);
            } else {
                String st = jo.getString("start");
                String scope = jo.getString("scope");
                JSONObject inputJson = jo.getJSONObject("input");
                Input input = Input.parse(inputJson);
                // Node ids are the map keys, so a duplicate id keeps the node parsed later. A null
                // id is stored under the null key, which HashMap allows.
                Map<String, Node> nodeMap = new HashMap<String, Node>(10);

                JSONArray ja = jo.getJSONArray("nodes");

                for (int i = 0; ja != null && i < ja.size(); i++) {
                    // A failing node is logged and skipped without stopping the rest; this
                    // includes an unknown type, where Node.parse returns null and node.id throws.
                    try {
                        JSONObject joo = ja.getJSONObject(i);
                        Node node = Node.parse(joo);
                        nodeMap.put(node.id, node);
                    } catch (Throwable e) {
                        LogUtils.error(TAG, e);
                    }
                }

                sm = new ServiceModel(sc, v, defaultTimeout, dslVersion, st, scope, input, nodeMap, dsl);
            }
        }

        return sm;
    }

    /**
     * Checks the service-level scope. It is null, so the result is false, for models built by the
     * JS or enhance branch.
     */
    public boolean isRemote() {
        return TextUtils.equals(scope, Node.SCOPE_REMOTE);
    }
}
