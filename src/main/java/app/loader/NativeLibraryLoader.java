/*
 * Declares one operation that loads a native library named by the given id, leaving how it is
 * found to implementations.
 */
package app.loader;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface NativeLibraryLoader {
    void loadLibrary(String id);
}
