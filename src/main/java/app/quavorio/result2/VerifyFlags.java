/*
 * Plain holder for three boolean flags, all false by default, and a token string that stays null
 * until assigned.
 */
package app.quavorio.result2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VerifyFlags {
    public boolean enabled = false;
    public boolean required = false;
    public String token;
    public boolean checked = false;
}
