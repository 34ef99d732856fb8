package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * QR polling of a FaceVerifyRequest: the polled action (optional) and the polling interval.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SameFaceQrPollingRequest {
    public boolean hasAction;
    public String action;
    public int interval;
}
