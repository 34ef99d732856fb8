/*
 * Gives fastjson the generic type Map<String, Object> so loadParamsFromPrefs can parse the stored
 * JSON; the manager argument is ignored.
 */
package app.precapture;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class ParamsTypeReference extends TypeReference<Map<String, Object>> {
    public ParamsTypeReference(PreCaptureManager manager) {
    }
}
