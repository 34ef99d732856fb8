/*
 * Exposes one shared instance, created eagerly when the class initializes; the class holds no
 * instance state.
 */
package app.quavorio.alert;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PresentationSingleton {
    public static final PresentationSingleton instance = new PresentationSingleton();
    private static final String TAG = "f";
}
