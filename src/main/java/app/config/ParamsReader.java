package app.config;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** Reads flags from a verify's parameters. */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ParamsReader {

    /**
     * Whether the verify runs the lite flow: zimMode "lite" (the client's speedy calls set it), read
     * as the pre-capture reads it; a null map is not.
     */
    public static boolean isEnableLite(Map<String, String> params) {
        return params != null && params.containsKey("zimMode") && TextUtils.equals(params.get("zimMode"), "lite");
    }
}
