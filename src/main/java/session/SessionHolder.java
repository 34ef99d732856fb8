/*
 * Process-wide holder of the current SessionData; getSessionId gives that session's id, or an
 * empty string when no session is set.
 */
package session;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SessionHolder {
    public static SessionHolder instance = new SessionHolder();
    public SessionData session = null;

    public String getSessionId() {
        // Reads the field once, so a concurrent reset to null cannot fall between the check and
        // the use.
        SessionData current = session;
        if (current != null) {
            return current.sessionId;
        }
        return "";
    }
}
