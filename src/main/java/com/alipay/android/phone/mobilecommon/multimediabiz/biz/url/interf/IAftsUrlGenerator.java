package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 包含类型匹配的生成接口
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface IAftsUrlGenerator extends IAftsUrlConvertor {
    /** 类型匹配 */
    public boolean matchType(String input);
}
