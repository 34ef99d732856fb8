/*
 * Holds five string values, kept as baseInfo by FaceVerifyResult2; all start null and nothing here
 * fills them.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CardInfo {
    public String channel;
    public String token;
    public String bizId;
    public String userId;
    public String appId;
}
