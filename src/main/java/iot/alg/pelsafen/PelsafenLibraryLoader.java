/*
 * Keeps one shared loader in the public static instance; its only instance state is a
 * string-to-string HashMap created empty by the constructor.
 */
package iot.alg.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenLibraryLoader {
    private static final String TAG = "PelsafenLibraryLoader";
    public static PelsafenLibraryLoader instance = new PelsafenLibraryLoader();

    public Map<String, String> cache;

    public PelsafenLibraryLoader() {
        this.cache = new HashMap<String, String>();
    }
}
