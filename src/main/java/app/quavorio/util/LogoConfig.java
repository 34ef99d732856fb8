/*
 * Decides once, at construction, whether the logo is hidden: a capture config default is
 * overridden by a noLogo entry in the startup data's extra info.
 */
package app.quavorio.util;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class LogoConfig {
    public final boolean noLogo;

    public LogoConfig(StartupData bundle) {
        // 配置默认值
        boolean noLogo = !(boolean) BizConfig.getInstance().getConfig("capture", "buttonAliplayLogo", true);
        if (bundle != null) {
            Map<String, Object> extInfo = bundle.extInfo;
            if (extInfo != null) {
                Object val = extInfo.get("noLogo");
                if (val != null) {
                    if (val instanceof Boolean) {
                        noLogo = (boolean) val;
                    } else {
                        // Non-Boolean values are read through their string form, so only text
                        // equal to true (any case) gives true; a number such as 1 gives false.
                        noLogo = Boolean.parseBoolean(val.toString());
                    }
                }
            }
        }
        this.noLogo = noLogo;
        BioLog.d("isNoLogo = " + noLogo);
    }
}
