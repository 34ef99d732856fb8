/*
 * Six string fields of scan details, held as detailInfo by FaceVerifyResult2; all start null.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanResultInfo {
    public String name;
    public String faceId;
    public String address;
    public String phone;
    public String scanId;
    public String idNumber;
}
