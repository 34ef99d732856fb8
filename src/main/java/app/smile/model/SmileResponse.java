package app.smile.model;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What a verify flow answers its caller: result code and sub code with message, the text
 * results (extInfo), the binary and object results (extInfo2, extInfo3), and how the flow ends.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileResponse {
    public int code;
    public String subCode;
    public String subCodeSeries;
    public String msg;
    public String type;
    public String bizId;
    public String smileStatusText;
    public boolean exit;
    public boolean responseOut;
    public Map<String, String> extInfo = new HashMap<>();
    public Map<String, Object> extInfo2 = new HashMap<>();
    public Map<String, Object> extInfo3 = new HashMap<>();
}
