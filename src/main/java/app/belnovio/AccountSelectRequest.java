/*
 * Plain mutable holder for an account selection: an account id, a click type and a flag for the
 * data-plugin query.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AccountSelectRequest {
    public String accountId;
    public boolean needQueryDataPlugin;
    public String clickType;
}
