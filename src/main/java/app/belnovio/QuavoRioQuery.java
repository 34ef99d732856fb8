/*
 * Holds a session id, a query type that defaults to code 0, and an optional result value exposed
 * through getResultValue.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import tiny.jsapi.FaceVerifyCoreApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class QuavoRioQuery {
    public String sessionId;
    public FaceVerifyCoreApi.QueryQuavoRioSessionType queryType;
    public boolean hasResultValue;
    public String resultValue;

    public QuavoRioQuery() {
        this.queryType = FaceVerifyCoreApi.QueryQuavoRioSessionType.of(0);
    }

    /**
     * Returns null whenever hasResultValue is false, even if resultValue holds a string.
     */
    public String getResultValue() {
        if (this.hasResultValue) {
            return this.resultValue;
        }
        return null;
    }
}
