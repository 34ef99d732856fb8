/*
 * Turns a JSON string into a SmileData with three string fields. It returns null for empty input
 * or when parsing fails.
 */
package quavorio.ads;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileData {

    private static final String TAG = "c";

    public String solutionExt;

    public String result;

    public String facePayInfo;

    public static SmileData parse(String jsonStr) {
        BioLog.i(TAG, "parse smileData=" + jsonStr);
        // Null or zero-length input returns null before any parsing, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            SmileData smileData = new SmileData();
            // Any throwable from parsing or reading is logged and gives a null result. A key
            // missing from the object only leaves its field null.
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            smileData.solutionExt = jsonObject.getString("solutionExt");
            // The result field is read from the key result_4_11, not from a key named result.
            smileData.result = jsonObject.getString("result_4_11");
            smileData.facePayInfo = jsonObject.getString("facePayInfo");
            return smileData;
        } catch (Throwable e) {
            BioLog.e(TAG, e);
            return null;
        }
    }
}
