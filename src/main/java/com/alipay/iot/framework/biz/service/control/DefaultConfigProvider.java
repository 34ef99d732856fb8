/*
 * Answers IConfigProvider queries by mapping a numeric type to one of ConfigManager's enable
 * checks; ConfigManager.setInterceptor registers it with ServiceManager.
 */
package com.alipay.iot.framework.biz.service.control;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.config.IConfigProvider;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 默认配置实现.
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DefaultConfigProvider implements IConfigProvider {

    public static ChangeQuickRedirect 支Asm;

    @Override
    public boolean isEnabled(int type, String name) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{type, name}, this, 支Asm, false,
                    "isEnabled(int,java.lang.String)", new Class[]{int.class, String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact values 1, 2, 4 and 8 are handled; any other type, including a sum such as
        // 3, falls to default and reports the name disabled. E.g. isEnabled(2, name) returns
        // ConfigManager's isServiceEnable(name).
        switch(type) {
            case 1:
                return ConfigManager.getInstance().isBundleEnable(name);
            case 2:
                return ConfigManager.getInstance().isServiceEnable(name);
            case 4:
                return ConfigManager.getInstance().isComponentEnable(name);
            case 8:
                return ConfigManager.getInstance().isSoldeTecComponentEnable(name);
            default:
                return false;
        }
    }

    /**
     * Returns true for every type and name, without the proxy check that isEnabled makes.
     */
    @Override
    public boolean isPreheatEnabled(int type, String name) {
        return true;
    }
}
