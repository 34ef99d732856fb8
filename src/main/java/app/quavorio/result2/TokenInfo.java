/*
 * Holds a key together with a flag, false until set, that marks whether the key is valid.
 */
package app.quavorio.result2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TokenInfo {
    public boolean valid = false;
    public String key;
}
