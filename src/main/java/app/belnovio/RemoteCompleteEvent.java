/*
 * Holder of sixteen public fields and no methods: ten strings, five booleans and one int, each set
 * and read directly.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Server verdict of a face-verify session as the mini-app sees it (QuavoRioEvent.remoteCompleteEvent).
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RemoteCompleteEvent {
    public String action;
    public String resultJson;
    public String fToken;
    public String retSubCode;
    public String retCode;
    public String retMessage;
    public String faceVerifyResultJson;
    /**
     * Unset fields keep Java defaults (null, false, 0), so a false or 0 here may simply mean never
     * set.
     */
    public boolean hasFactorText;
    public String factorText;
    public int factorType;
    public boolean needQueryDataPlugin;
    public boolean hasLogInfo;
    public String logInfo;
    public String zimId;
    public boolean isMask;
    public boolean allowFullAssistVerify;
}
