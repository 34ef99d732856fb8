/*
 * Interface for marking the start and the end of a named trace section.
 */
package app.trace;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public interface Tracer {

    void beginSection(String method);

    void endSection();
}
