/*
 * Mutable holder for one session's id, read through SessionHolder.getSessionId.
 */
package session;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SessionData {
    public String sessionId;
}
