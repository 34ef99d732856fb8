/*
 * Turns a JSON request into a list of group/item entries read from its "requestItems" array. A
 * missing array yields an empty list, while an entry that is not an object or lacks "group" makes
 * the parse fail with JSONException.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BatchRequest {
    public ArrayList<RequestItem> items = new ArrayList<RequestItem>();

    public static BatchRequest parse(JSONObject object) throws JSONException {

        BatchRequest request = new BatchRequest();
        request.items = new ArrayList<>();
        JSONArray jsonArray = object.optJSONArray("requestItems");
        int length = jsonArray != null ? jsonArray.length() : 0;
        JSONObject jsonObject;
        RequestItem item;
        // Example: {"requestItems":[{"group":"a"},{"group":"b","item":"x"}]} gives two entries;
        // the first has hasItem false and item null, the second has item "x".
        for (int j = 0; j < length; j++) {
            // getJSONObject and getString throw JSONException for a non-object element or a
            // missing "group"; getRemoteConfig turns that into a "{}" reply.
            jsonObject = jsonArray.getJSONObject(j);
            item = new RequestItem();
            item.group = jsonObject.getString("group");
            // The assignment inside the condition stores whether the key exists, so an absent item
            // stays distinguishable from an empty one.
            if (item.hasItem = jsonObject.has("item")) {
                item.item = jsonObject.optString("item");
            }
            request.items.add(item);
        }
        return request;
    }
}
