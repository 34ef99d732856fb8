/*
 * Request holding the session id that destroyQuavoRioSession reads from the required key
 * quavoRioSessionId.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DestroySessionRequest {
    public String quavoRioSessionId;
}
