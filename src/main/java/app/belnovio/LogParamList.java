/*
 * Builds a list of key and value pairs from a JSON object's optional params array, after requiring
 * an integer logType.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.LogApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LogParamList {
    public ArrayList<KeyValue2> params;

    public LogParamList() {
        // log type is evaluated but not kept
        LogApi.LogType.of(0);
        params = new ArrayList<>();
    }

    public static LogParamList fromJson(JSONObject obj) throws JSONException {
        LogParamList request = new LogParamList();
        // getInt makes logType mandatory: a missing or non-numeric value throws before any params
        // are read.
        LogApi.LogType.of(obj.getInt("logType"));
        request.params = new ArrayList<>();
        // A missing params array yields an empty list, but any element that is not an object or
        // lacks key or value aborts the whole parse.
        JSONArray paramsArr = obj.optJSONArray("params");
        int paramsCnt = paramsArr != null ? paramsArr.length() : 0;
        for (int i = 0; i < paramsCnt; ++i) {
            request.params.add(KeyValue2.fromJson(paramsArr.getJSONObject(i)));
        }
        return request;
    }
}
