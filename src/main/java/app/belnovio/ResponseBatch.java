/*
 * Serialises a list of FaceVerifyInfo results into a JSON object holding a "responseItems" array.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResponseBatch {
    public ArrayList<FaceVerifyInfo> items = new ArrayList<FaceVerifyInfo>();

    /**
     * Each item's name goes under "result" and its value under "group", and "key" is written only
     * when hasExtra is true. An empty list still produces {"responseItems":[]}.
     */
    public final JSONObject toJson() throws JSONException {
        final JSONObject obj = new JSONObject();
        final JSONArray array = new JSONArray();
        FaceVerifyInfo item;
        JSONObject itemObj;
        for (int j = 0; j < this.items.size(); j++) {
            item = this.items.get(j);
            itemObj = new JSONObject();
            itemObj.put("result", item.name);
            itemObj.put("group", item.value);
            if (item.hasExtra) {
                itemObj.put("key", item.extra);
            }
            array.put(itemObj);
        }
        obj.put("responseItems", array);
        return obj;
    }
}
