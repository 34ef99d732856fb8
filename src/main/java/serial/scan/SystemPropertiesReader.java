/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * caching the class and its get(String) method in static fields on first use. getProperty returns
 * the property text, or null when reflection or the call fails; failures are printed, not thrown.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SystemPropertiesReader {
    private final static String TAG = "MySystemProperties";

    public static Class<?> systemPropertiesClass;
    public static Method getPropertyMethod;

    public static String getProperty(String key) {
        try {
            // Lookup runs only while the class field is null. If forName succeeds but
            // getDeclaredMethod fails, later calls skip the lookup and getPropertyMethod stays
            // null, so the invoke below throws, is caught, and null is returned.
            if (systemPropertiesClass == null) {
                // 通过反射获取隐藏的 android.os.SystemProperties
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                Method getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String value = null;
        try {
            // get is static, so reflection ignores the first argument passed to invoke.
            value = (String)getPropertyMethod.invoke(systemPropertiesClass, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
