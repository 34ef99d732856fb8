package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 分布式媒体资源的url连接 生成。
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface IMdnUrlGenerator extends IMdnConvertor{
    /** 类型匹配 */
    public boolean matchType(String input);
}
