/*
 * Parses a log request from JSON into a log type, a required id, an optional eventBizType with a
 * presence flag and a list of key and value params. Field initializers give type 0 and an empty
 * list to instances built without fromJson.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.LogApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LogRequest {
    public LogApi.LogType logType = LogApi.LogType.of(0);
    public String eventBizType;
    public boolean hasEventBizType;
    public ArrayList<KeyValue2> params = new ArrayList<>();
    public String id;

    public static LogRequest fromJson(JSONObject obj) throws JSONException {
        LogRequest request = new LogRequest();
        // logType and id are required; either one missing throws before the optional fields are
        // touched.
        request.logType = LogApi.LogType.of(obj.getInt("logType"));
        request.id = obj.getString("id");
        request.hasEventBizType = obj.has("eventBizType");
        if (request.hasEventBizType) {
            request.eventBizType = obj.optString("eventBizType");
        }
        request.params = new ArrayList<>();
        // For example, {"logType":1,"id":"a"} parses to zero params, while a params entry lacking
        // value throws.
        JSONArray paramsArr = obj.optJSONArray("params");
        int paramsCnt = paramsArr != null ? paramsArr.length() : 0;
        for (int i = 0; i < paramsCnt; ++i) {
            request.params.add(KeyValue2.fromJson(paramsArr.getJSONObject(i)));
        }
        return request;
    }
}
