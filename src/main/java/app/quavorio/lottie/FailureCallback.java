/*
 * Callback through which the Lottie loading code reports a failure, as a map of string keys to
 * values.
 */
package app.quavorio.lottie;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(
        BundleName = "iot-component-scanfaceui",
        ExportJarName = "unknown",
        Level = "product",
        Product = "业务组件"
)
public interface FailureCallback {
    void reportFailure(final Map<String, String> reportMap);
}
