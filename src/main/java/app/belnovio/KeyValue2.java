/*
 * Holds one key and value pair read from a JSON object.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class KeyValue2 {
    public String key;
    public String value;

    /**
     * Both keys are required: getString throws a JSONException if either is missing, and the list
     * parsers let it propagate.
     */
    public static KeyValue2 fromJson(JSONObject obj) throws JSONException {
        KeyValue2 request = new KeyValue2();
        request.key = obj.getString("key");
        request.value = obj.getString("value");
        return request;
    }
}
