/*
 * Pairs a key string with a value string, both set by the constructor and left public for direct
 * reads.
 */
package app.pair;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StringPair {
    public StringPair(int longVal, String key, String val) {
        mKey = key;
        mVal = val;
    }

    public String mKey, mVal;
}
