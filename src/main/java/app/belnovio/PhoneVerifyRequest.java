package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The user's input of a fallback verify (phoneVerifyRequest of a FaceVerifyRequest).
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PhoneVerifyRequest {
    public String phoneNumber;
}
