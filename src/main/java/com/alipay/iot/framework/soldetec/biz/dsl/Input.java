/*
 * Parses an input section into a context Bundle and a list of top-level InputParam entries, each
 * of which may hold its own nested fields. The constructor is private, so parse is the only way to
 * build one; ServiceModel, LocalServiceNode and RemoteNode all call it.
 */
package com.alipay.iot.framework.soldetec.biz.dsl;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * 入参,包含默认值
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class Input {
    public Bundle       context;    // 上下文
    public List<InputParam> params;     // 参数
    private Input(Bundle context, List<InputParam> params) {
        this.context = context;
        this.params = params;
    }

    public static Input parse(JSONObject jdata) {
        if (jdata == null) {
            return null;
        }

        // The context object goes through Converter.json2Bundle; when the "context" key is
        // missing, null is what gets passed.
        Bundle context = Converter.json2Bundle(jdata.getJSONObject("context"));
        // params is always a list here, empty when "params" is missing. Condition and RouteNode
        // leave their lists null in that case.
        List<InputParam> params = new ArrayList<InputParam>();

        JSONArray ja = jdata.getJSONArray("params");
        for (int i = 0; ja != null && i < ja.size(); i++) {
            // Each entry has its own try, so a bad entry is logged and skipped while the rest
            // still load; entries that parse to null are dropped.
            try {
                JSONObject jo = ja.getJSONObject(i);
                InputParam node = InputParam.parse(jo);
                if (node != null) {
                    params.add(node);
                }
            } catch (Throwable e) {
                LogUtils.error("Input", e);
            }
        }

        return new Input(context, params);
    }

    @Override
    public String toString() {
        return "{" +
                "context='" + context +
                ",params='" + params + "}";
    }
}
