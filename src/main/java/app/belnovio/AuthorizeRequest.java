package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Authorization of a FaceVerifyRequest: the action handed on to the uid selection.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AuthorizeRequest {
    public String action;
}
