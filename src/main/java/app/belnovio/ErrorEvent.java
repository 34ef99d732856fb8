package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Error of a face-verify session as the mini-app sees it (QuavoRioEvent.errorEvent), copied from the alert.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ErrorEvent {
    public int type;
    public String title;
    public String subTitle;
    public int errorCode;
    public String subCode;
    public String subMsg;
    public String scene;
    public String retCode;
    public String result;
}
